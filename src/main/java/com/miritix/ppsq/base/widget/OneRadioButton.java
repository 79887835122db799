package com.miritix.ppsq.base.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/** A radio button that stands alone: each click flips it between checked and unchecked. */
public class OneRadioButton extends AppCompatRadioButton {
    public OneRadioButton(Context context) {
        super(context);
    }

    public OneRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }
}
