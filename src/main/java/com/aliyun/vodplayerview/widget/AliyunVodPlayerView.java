package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.aliyun.vodplayerview.theme.ITheme;
import com.aliyun.vodplayerview.view.control.CControlView;
import com.aliyun.vodplayerview.view.control.RecordControlView;

/**
 * The single video player: the contrast player's picture, gestures, tips and control bar, without
 * the change-video button, with its own themes and listener names.
 */
public class AliyunVodPlayerView extends ContrastPlayerView {

    public interface NetConnectedListener extends ContrastPlayerView.NetConnectedListener {
    }

    public interface OnPlayStateBtnClickListener extends ContrastPlayerView.OnPlayStateBtnClickListener {
    }

    public interface OnSeekStartListener extends ContrastPlayerView.OnSeekStartListener {
    }

    public interface OnTimeExpiredErrorListener extends ContrastPlayerView.OnTimeExpiredErrorListener {
    }

    public interface OnOrientationChangeListener extends ContrastPlayerView.OnOrientationChangeListener {
    }

    public AliyunVodPlayerView(Context context) {
        super(context);
        setVideoChangeGone(true);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVideoChangeGone(true);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVideoChangeGone(true);
    }

    /**
     * Passed to the children that take this player's themes.
     */
    public void setTheme(Theme theme) {
        for (int i = 0, size = getChildCount(); i < size; i++) {
            View child = getChildAt(i);
            if (child instanceof ITheme) {
                ((ITheme) child).setTheme(theme);
            }
        }
    }

    /**
     * Puts the caller's action in place of the control bar's back button.
     */
    public void changeOnBackClickListener(RecordControlView.OnBackClickListener listener) {
        for (int i = 0, size = getChildCount(); i < size; i++) {
            if (getChildAt(i) instanceof CControlView) {
                ((CControlView) getChildAt(i)).setOnBackClickListener(listener);
            }
        }
    }

    public void setControlViewShow(boolean show) {
        setCControlViewShow(show);
    }

    /*
     * 主题,主题可以使view具有不同的样式和颜色。
     */
    public enum Theme {
        Blue, Green, Orange, Red
    }
}
