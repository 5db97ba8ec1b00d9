// Stands in for the onCheckedChange listener helper of Anko (org.jetbrains.anko.sdk27.coroutines),
// an outside library that no package registry serves. Written from this app's call only.
package org.jetbrains.anko.sdk27.coroutines

import android.widget.RadioGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Sets the group's OnCheckedChangeListener. Each change runs [handler] in a new coroutine in
 * [context], the main thread unless told otherwise.
 */
@OptIn(DelicateCoroutinesApi::class)
fun RadioGroup.onCheckedChange(
    context: CoroutineContext = Dispatchers.Main,
    handler: suspend CoroutineScope.(group: RadioGroup?, checkedId: Int) -> Unit
) {
    setOnCheckedChangeListener { group, checkedId ->
        GlobalScope.launch(context, CoroutineStart.DEFAULT) {
            handler(group, checkedId)
        }
    }
}
