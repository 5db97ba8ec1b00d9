/*
 * Handles the finish button. While it shows "=", the button asks the activity to calculate the
 * pending number and changes its label to "完成". Otherwise it passes a save action to loadGG.
 */
package com.dormevo.scan.duoduo.ui.account

import android.view.View
import android.widget.TextView

import com.dormevo.scan.duoduo.R
import com.dormevo.scan.duoduo.ext.loadGG

class DuoDAppendBillFinishClickListener(val activity: DuoDAppendBillActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.findViewById<TextView>(R.id.tv_finish).text == "=") {
            activity.calculateNumber()
            activity.findViewById<TextView>(R.id.tv_finish).text = "完成"
        } else {
            loadGG(activity,DuoDAppendBillSaveAction(this))
        }


    }
}
