/*
 * Keeps one RadioButton checked among buttons nested at any depth under this layout. After
 * inflation a recursive walk gives every RadioButton it finds one shared listener. When any button
 * turns on, that listener unchecks the rest, stores the id and passes it to the outside listener.
 */
package com.dormevo.scan.duoduo.ui.account

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton

/**
 * A LinearLayout whose RadioButtons may sit at any depth, e.g. in rows; one of them is checked at
 * a time.
 */
class DuoDMultiLineRadioGroup(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Filled once, in onFinishInflate, so only buttons inflated from the layout take part.
     */
    private val radioButtons = ArrayList<RadioButton>()

    /**
     * -1 until a button turns on or setMCheckedId stores an id.
     */
    private var checkedId = -1

    private var listener: OnCheckedChangeListener? = null

    /**
     * Only a turn-on acts. Unchecking the others calls this listener again with isChecked false,
     * which does nothing, so the outer listener hears once per pick.
     */
    private val childListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
        if (isChecked) {
            for (radioButton in radioButtons) {
                if (radioButton !== button && radioButton.isChecked) {
                    radioButton.isChecked = false
                }
            }
            checkedId = button.id
            listener?.onCheckedChanged(this, button.id)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        collectRadioButtons(this)
    }

    private fun collectRadioButtons(view: View) {
        if (view is RadioButton) {
            radioButtons.add(view)
            view.setOnCheckedChangeListener(childListener)
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                collectRadioButtons(view.getChildAt(i))
            }
        }
    }

    fun getMCheckedId(): Int {
        return checkedId
    }

    /**
     * Stores the id only: no button changes state and no listener is called.
     */
    fun setMCheckedId(id: Int) {
        checkedId = id
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {
        this.listener = listener
    }

    interface OnCheckedChangeListener {
        fun onCheckedChanged(group: DuoDMultiLineRadioGroup?, checkedId: Int)
    }
}
