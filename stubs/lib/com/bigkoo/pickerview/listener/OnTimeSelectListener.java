// Stand-in for PickerView's time listener (library not served by Maven Central).
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** date is the picked time; v is the button that confirmed it. */
    void onTimeSelect(Date date, View v);
}
