package com.dormevo.scan.duoduo.ui.account

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/**
 * Watches the visible height of an activity's content and reports the soft keyboard showing or
 * hiding. With resizeContent the content is also fitted above the keyboard, which adjustResize
 * fails to do under a translucent status bar.
 */
class DuoDAndroidBugInputBoxAndSoftKeyboard private constructor(
    activity: Activity,
    private val resizeContent: Boolean,
    private val listener: OnChangeListener
) {

    /**
     * This is the activity's own layout, the first child of the content frame, so setContentView
     * must already have run.
     */
    private val content: View = (activity.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)

    private var isShow = false

    init {
        // The listener is never removed, so it lives as long as the view tree.
        content.viewTreeObserver.addOnGlobalLayoutListener { onLayout() }
    }

    private fun onLayout() {
        val visible = Rect()
        content.getWindowVisibleDisplayFrame(visible)
        val rootHeight = content.rootView.height
        // More than a quarter of the root hidden counts as the keyboard. Example: root 2000 px and
        // visible bottom 1400 give 600 > 500.
        val show = rootHeight - visible.bottom > rootHeight / 4
        if (resizeContent) {
            val location = IntArray(2)
            content.getLocationOnScreen(location)
            // The height runs from the content's top on screen to the visible bottom. MATCH_PARENT
            // restores it once the keyboard hides.
            val height = if (show) visible.bottom - location[1] else ViewGroup.LayoutParams.MATCH_PARENT
            // Relayout happens only on a change. Otherwise each requestLayout would fire this
            // listener again without end.
            if (content.layoutParams.height != height) {
                content.layoutParams.height = height
                content.requestLayout()
            }
        }
        // Reports only changes, not every layout pass.
        if (show != isShow) {
            isShow = show
            listener.showChange(show)
        }
    }

    interface OnChangeListener {
        fun showChange(isShow: Boolean)
    }

    companion object {
        fun assistActivity(activity: Activity, resizeContent: Boolean, listener: OnChangeListener) {
            DuoDAndroidBugInputBoxAndSoftKeyboard(activity, resizeContent, listener)
        }
    }
}
