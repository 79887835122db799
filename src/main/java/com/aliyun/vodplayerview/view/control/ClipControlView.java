/*
 * Control bar for clip playback: the record control with four title-bar items hidden when it is
 * built. Its clip button is visible exactly while a clip listener is set. Clip themes are mapped
 * to player themes by constant name.
 */
package com.aliyun.vodplayerview.view.control;

import android.content.Context;
import android.view.View;

import com.aliyun.vodplayer.R;
import com.aliyun.vodplayerview.theme.ClipTheme;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.aliyun.vodplayerview.widget.ClipVodPlayerView;

/**
 * The record control without the camera tabs; its clip button shows once someone listens to it.
 */
public class ClipControlView extends RecordControlView implements ClipTheme {

    public interface OnShowMoreClickListener extends RecordControlView.OnShowMoreClickListener {
    }

    public interface OnClipClickListener extends RecordControlView.OnClipClickListener {
    }

    public interface OnLeftClickListener extends RecordControlView.OnLeftClickListener {
    }

    public interface OnRightClickListener extends RecordControlView.OnRightClickListener {
    }

    public ClipControlView(Context context) {
        super(context);
        upTv(GONE, GONE, GONE, GONE);
    }

    @Override
    public void setOnClipClickListener(RecordControlView.OnClipClickListener clipClickListener) {
        super.setOnClipClickListener(clipClickListener);
        // Passing null both removes the listener and hides the clip button again.
        findViewById(R.id.alivc_clip).setVisibility(clipClickListener != null ? View.VISIBLE : View.GONE);
    }

    /**
     * The clip themes look like the player's.
     */
    @Override
    public void setTheme(ClipVodPlayerView.Theme theme) {
        // valueOf throws IllegalArgumentException if a clip theme name has no player theme
        // counterpart.
        setTheme(AliyunVodPlayerView.Theme.valueOf(theme.name()));
    }
}
