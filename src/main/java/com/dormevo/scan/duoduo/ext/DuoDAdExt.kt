package com.dormevo.scan.duoduo.ext

import android.app.Activity

/**
 * Stand-in for the ad shown before an action: the ad service is not part of this app, so the
 * action runs at once.
 */
fun loadGG(activity: Activity, callback: () -> Unit) {
    // The callback runs synchronously on the caller's thread, before loadGG returns.
    callback()
}

/**
 * Its own JVM name, because both functions would otherwise share one JVM signature.
 */
@JvmName("loadGGOn")
fun Activity.loadGG(callback: () -> Unit) = loadGG(this, callback)
