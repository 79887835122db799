/*
 * A text panel over the player that lists the drag gestures. It appears the first time this view
 * is put into full-screen mode and hides on a tap or on a return to small mode.
 */
package com.aliyun.vodplayerview.view.guide;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.aliyun.vodplayerview.widget.AliyunScreenMode;

/**
 * Shows how the gestures work the first time the player goes full screen; a tap closes it.
 */
public class GuideView extends TextView {
    /**
     * Never reset, so a later entry into full screen on the same instance does not reopen the
     * panel.
     */
    private boolean shown;

    public GuideView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xAA000000);
        setText("左右滑动调节进度\n左侧上下滑动调节亮度\n右侧上下滑动调节音量");
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }

    public void setScreenMode(AliyunScreenMode mode) {
        // Once shown, later Full calls leave the visibility alone, so a panel closed by a tap
        // stays closed.
        if (mode == AliyunScreenMode.Full && !shown) {
            shown = true;
            setVisibility(VISIBLE);
        } else if (mode == AliyunScreenMode.Small) {
            setVisibility(GONE);
        }
    }
}
