package com.dormevo.scan.duoduo.ui.account

/**
 * Stateless no-op callback; being an object, every caller shares one instance.
 */
object DuoDAppendBillActivityInitData2Action : () -> Unit {
    override fun invoke() {
        // Nothing to do for this callback
    }
}
