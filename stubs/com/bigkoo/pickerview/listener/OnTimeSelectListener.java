// Stands in for the OnTimeSelectListener of Android-PickerView (com.bigkoo.pickerview), an
// outside library that no package registry serves. Written from this app's calls only.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Told the date the user confirmed in a TimePickerView, and the confirm view that was clicked. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
