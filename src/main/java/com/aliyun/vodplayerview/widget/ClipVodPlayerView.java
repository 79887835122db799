/*
 * Adds clip controls to the contrast player and hides its change-video button in every
 * constructor. The clip, left, right and range calls all go to the first child that is a
 * CControlView, found anew on each call by control(), while setTheme passes the theme to every
 * child implementing ClipTheme. The left and right listeners are wrapped into the control bar's
 * own listener types, so callers use ClipControlView's types.
 */
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.aliyun.vodplayerview.theme.ClipTheme;
import com.aliyun.vodplayerview.view.control.CControlView;
import com.aliyun.vodplayerview.view.control.ClipControlView;

/**
 * The clip player: the contrast player whose control bar has the clip button; the clip is the A-B
 * range of the bar.
 */
public class ClipVodPlayerView extends ContrastPlayerView {

    public interface OnOrientationChangeListener extends ContrastPlayerView.OnOrientationChangeListener {
    }

    public interface OnTimeExpiredErrorListener extends ContrastPlayerView.OnTimeExpiredErrorListener {
    }

    public ClipVodPlayerView(Context context) {
        super(context);
        setVideoChangeGone(true);
    }

    public ClipVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVideoChangeGone(true);
    }

    public ClipVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVideoChangeGone(true);
    }

    public void setTheme(Theme theme) {
        for (int i = 0, size = getChildCount(); i < size; i++) {
            View child = getChildAt(i);
            if (child instanceof ClipTheme) {
                ((ClipTheme) child).setTheme(theme);
            }
        }
    }

    public void setOnClipClickListener(ClipControlView.OnClipClickListener listener) {
        control().setOnClipClickListener(listener);
    }

    public void setOnLeftClickListener(final ClipControlView.OnLeftClickListener listener) {
        // Adapts the ClipControlView listener to the CControlView type the superclass takes; the
        // tap is passed on unchanged.
        super.setOnLeftClickListener(new CControlView.OnLeftClickListener() {
            @Override
            public void onClick() {
                listener.onClick();
            }
        });
    }

    public void setOnRightClickListener(final ClipControlView.OnRightClickListener listener) {
        super.setOnRightClickListener(new CControlView.OnRightClickListener() {
            @Override
            public void onClick() {
                listener.onClick();
            }
        });
    }

    /**
     * The end of the chosen range, in ms.
     */
    public int getBig() {
        return control().getBig();
    }

    /**
     * The start of the chosen range, in ms.
     */
    public int getLow() {
        return control().getLow();
    }

    /**
     * Same as the superclass's setCControlViewShow, under the clip player's name.
     */
    public void setClipControlViewShow(boolean show) {
        setCControlViewShow(show);
    }

    /**
     * Scans children in order and returns the first CControlView, throwing IllegalStateException
     * when there is none, so every method using it fails rather than doing nothing in that case.
     */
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
