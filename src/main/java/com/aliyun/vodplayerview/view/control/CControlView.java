/*
 * Control bar for the contrast player, built on the clip control. It adds a change-video button to
 * the title bar that passes taps to one listener. After each parent call that redraws for a screen
 * mode, shows the bar or resets it, it makes the full-screen button visible again. The contrast
 * theme is mapped to the player theme by constant name.
 */
package com.aliyun.vodplayerview.view.control;

import android.content.Context;
import android.view.View;

import com.aliyun.vodplayer.R;
import com.aliyun.vodplayerview.theme.CTheme;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.aliyun.vodplayerview.widget.ContrastPlayerView;

/**
 * The contrast player's control: the clip control with a change-video button in the title bar and
 * the full-screen button shown.
 */
public class CControlView extends ClipControlView implements CTheme {

    public interface ChangeVideoClickListener {
        void onClick();
    }

    /**
     * These listener types only re-export the parent types under this class's name; they add no
     * methods.
     */
    public interface OnLeftClickListener extends ClipControlView.OnLeftClickListener {
    }

    public interface OnRightClickListener extends ClipControlView.OnRightClickListener {
    }

    public interface OnScreenModeClickListener extends RecordControlView.OnScreenModeClickListener {
    }

    private final View changeVideo;
    private final View screenMode;
    private ChangeVideoClickListener changeVideoClickListener;

    public CControlView(Context context) {
        super(context);
        // Both ids must exist in the layout the parent inflates, otherwise the visibility calls
        // below fail on null.
        changeVideo = findViewById(R.id.alivc_change_video);
        screenMode = findViewById(R.id.alivc_screen_mode);
        changeVideo.setVisibility(VISIBLE);
        changeVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no listener set does nothing.
                if (changeVideoClickListener != null) {
                    changeVideoClickListener.onClick();
                }
            }
        });
        screenMode.setVisibility(VISIBLE);
    }

    public void setChangeVideoClickListener(ChangeVideoClickListener listener) {
        changeVideoClickListener = listener;
    }

    /**
     * Hides the button without removing its listener, so showing it again restores the old
     * behaviour.
     */
    public void setVideoChangeGone(boolean gone) {
        changeVideo.setVisibility(gone ? GONE : VISIBLE);
    }

    /**
     * Only the buffered position is drawn; the play position comes through setVideoPosition.
     */
    public void setVideoBufferPosition(int bufferPosition, int position) {
        // The second argument is ignored, and only the buffered position reaches the parent.
        setVideoBufferPosition(bufferPosition);
    }

    // The record control hides its full-screen button whenever it redraws; this one keeps it.
    @Override
    public void setScreenModeStatus(AliyunScreenMode mode) {
        super.setScreenModeStatus(mode);
        screenMode.setVisibility(VISIBLE);
    }

    @Override
    public void show() {
        // The button is shown only after super has run, so it wins over whatever the parent's show
        // or reset set.
        super.show();
        screenMode.setVisibility(VISIBLE);
    }

    @Override
    public void reset() {
        super.reset();
        screenMode.setVisibility(VISIBLE);
    }

    @Override
    public void setTheme(ContrastPlayerView.Theme theme) {
        // valueOf throws IllegalArgumentException if a contrast theme has no player theme with the
        // same name.
        setTheme(AliyunVodPlayerView.Theme.valueOf(theme.name()));
    }
}
