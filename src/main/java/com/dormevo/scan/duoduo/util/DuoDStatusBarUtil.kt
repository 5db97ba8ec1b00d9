package com.dormevo.scan.duoduo.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View

object DuoDStatusBarUtil {

    /**
     * Moves the view's content below the status bar: its top padding grows by the status bar
     * height, and so does its height when that is fixed.
     */
    fun setPaddingSmart(context: Context, view: View) {
        // The platform's status bar height, or 0 when it is not found.
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
        val lp = view.layoutParams
        // Wrap and match sizes are negative, so only a fixed height grows; a fixed height left as
        // it was would lose content space to the padding.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight
            view.layoutParams = lp
        }
        view.setPadding(view.paddingLeft, view.paddingTop + statusBarHeight, view.paddingRight, view.paddingBottom)
    }

    /**
     * Dark status bar icons when dark is true, light ones otherwise.
     */
    fun darkMode(activity: Activity, dark: Boolean) {
        // The light status bar flag exists from API 23; older versions keep their default.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decorView = activity.window.decorView
        val flags = decorView.systemUiVisibility
        decorView.systemUiVisibility = if (dark) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // Clears only that flag and keeps the rest.
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
