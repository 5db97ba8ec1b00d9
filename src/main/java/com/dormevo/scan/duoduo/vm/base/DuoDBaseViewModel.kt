package com.dormevo.scan.duoduo.vm.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Base of the app's view models: launchUI runs a block in viewModelScope, on the main dispatcher,
 * and the block is cancelled when the view model is cleared.
 */
open class DuoDBaseViewModel : ViewModel() {

    /**
     * Returns the Job, so a caller can cancel one block early.
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch { block() }
}
