package com.dormevo.scan.duoduo.util

import android.os.SystemClock
import android.view.View

object DuoDRxUtils {

    private const val INTERVAL_MS = 1000L

    /**
     * Runs the event on a click, and drops any further click that comes within a second of the
     * last one taken.
     */
    fun doubleClick(view: View, onEvent: OnEvent) {
        // Starting one interval back lets the first click through even when elapsedRealtime is
        // still under a second.
        var lastClick = -INTERVAL_MS
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            // Uptime clock, so changing the wall clock cannot block or release clicks.
            if (now - lastClick >= INTERVAL_MS) {
                lastClick = now
                onEvent.onEventClick()
            }
        }
    }

    interface OnEvent {
        fun onEventClick()
    }
}
