package com.miritix.ppsq.base.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The drawer's traffic meter: the plain progress bar, without text. */
public class ProgressViewTest extends MyProgressView {
    public ProgressViewTest(Context context) {
        super(context);
    }

    public ProgressViewTest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
