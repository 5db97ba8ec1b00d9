/*
 * Shows a long toast through the application instance, so callers need no Activity.
 */
package com.dormevo.scan.duoduo.util

import android.widget.Toast

import com.dormevo.scan.duoduo.DuoDApplication

object DuoDToastUtils {
    fun showLong(msg: String) {
        Toast.makeText(DuoDApplication.instance, msg, Toast.LENGTH_LONG).show()
    }
}
