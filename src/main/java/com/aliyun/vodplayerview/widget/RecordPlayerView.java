/*
 * Forwards record-control calls to the contrast player's control bar and hides the change-video
 * button in each constructor. control() finds the first CControlView child on every call and
 * throws IllegalStateException without one, so the record, tab, visibility and control-bar back
 * calls all depend on it. setTheme reaches each child implementing RecordTheme, and
 * setOnBackClickListener each TipsView child, so both touch every match rather than only the
 * first.
 */
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.aliyun.vodplayerview.theme.RecordTheme;
import com.aliyun.vodplayerview.view.control.CControlView;
import com.aliyun.vodplayerview.view.control.RecordControlView;
import com.aliyun.vodplayerview.view.tipsview.ErrorView;
import com.aliyun.vodplayerview.view.tipsview.TipsView;

/**
 * The recording player: the contrast player with the four camera tabs of its record control.
 */
public class RecordPlayerView extends ContrastPlayerView {

    public RecordPlayerView(Context context) {
        super(context);
        setVideoChangeGone(true);
    }

    public RecordPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVideoChangeGone(true);
    }

    public RecordPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVideoChangeGone(true);
    }

    public void setTheme(Theme theme) {
        for (int i = 0, size = getChildCount(); i < size; i++) {
            View child = getChildAt(i);
            if (child instanceof RecordTheme) {
                ((RecordTheme) child).setTheme(theme);
            }
        }
    }

    public void setOnRecordClickListener(RecordControlView.OnRecordClickListener listener) {
        control().setOnRecordClickListener(listener);
    }

    /**
     * Highlights the camera tab now playing (0..3).
     */
    public void upPlay(int position) {
        control().upPlay(position);
    }

    /**
     * Passes the four visibility values unchanged and in order to the control bar's upTv.
     */
    public void upTv(int visibility1, int visibility2, int visibility3, int visibility4) {
        control().upTv(visibility1, visibility2, visibility3, visibility4);
    }

    /**
     * Puts the caller's action in place of the control bar's back button.
     */
    public void changeOnBackClickListener(RecordControlView.OnBackClickListener listener) {
        // Targets the control bar; the error tip's back button is set separately through
        // setOnBackClickListener.
        control().setOnBackClickListener(listener);
    }

    /**
     * The back button of the error tip.
     */
    public void setOnBackClickListener(ErrorView.OnBackClickListener listener) {
        // Loops over all children, so every TipsView child gets the same listener, which it passes
        // on to its error view.
        for (int i = 0, size = getChildCount(); i < size; i++) {
            if (getChildAt(i) instanceof TipsView) {
                ((TipsView) getChildAt(i)).setOnBackClickListener(listener);
            }
        }
    }

    private CControlView control() {
        for (int i = 0, size = getChildCount(); i < size; i++) {
            if (getChildAt(i) instanceof CControlView) {
                return (CControlView) getChildAt(i);
            }
        }
        throw new IllegalStateException("no control view");
    }

    public enum Theme {
        Blue, Green, Orange, Red
    }
}
