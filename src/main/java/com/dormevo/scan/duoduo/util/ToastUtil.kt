/*
 * Shows a short toast through the application instance, so no Activity is needed.
 */
package com.dormevo.scan.duoduo.util

import android.widget.Toast

import com.dormevo.scan.duoduo.DuoDApplication

object ToastUtil {
    fun show(msg: String) {
        Toast.makeText(DuoDApplication.instance, msg, Toast.LENGTH_SHORT).show()
    }
}
