/*
 * Shows a centred message over a translucent dark background with three buttons below it. Each
 * button only forwards its tap to the matching listener and does nothing while that listener is
 * null. The setters and updateTips are package-private, so the view is filled and wired through
 * TipsView in the same package.
 */
package com.aliyun.vodplayerview.view.tipsview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The error tip: what went wrong, with retry, change-video and back buttons.
 */
public class ErrorView extends LinearLayout {

    public interface OnBackClickListener {
        void onBackClick();
    }

    public interface ChangeVideoClickListener {
        void onClick();
    }

    /**
     * Package-private, unlike the other two interfaces, so only code in this package can register
     * a retry action.
     */
    interface OnRetryClickListener {
        void onRetryClick();
    }

    private final TextView message;
    private OnBackClickListener backClickListener;
    private ChangeVideoClickListener changeVideoClickListener;
    private OnRetryClickListener retryClickListener;

    public ErrorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xCC000000);
        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setGravity(Gravity.CENTER);
        addView(message);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        addView(buttons);
        // The buttons are added left to right in this order: retry, change video, back.
        buttons.addView(button("重试", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryClickListener != null) {
                    retryClickListener.onRetryClick();
                }
            }
        }));
        buttons.addView(button("切换视频", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeVideoClickListener != null) {
                    changeVideoClickListener.onClick();
                }
            }
        }));
        buttons.addView(button("返回", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backClickListener != null) {
                    backClickListener.onBackClick();
                }
            }
        }));
    }

    /**
     * Builds an unstyled button with the given label and click action; the caller decides where it
     * goes.
     */
    private Button button(String text, OnClickListener click) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(click);
        return button;
    }

    /**
     * The message, then the code in decimal and the event (the code in hex).
     */
    void updateTips(int code, String event, String msg) {
        // Example: msg "Timeout", code 4001 and event "0xFA1" give "Timeout" on the first line,
        // then the label, 4001 and "(0xFA1)" on the second.
        message.setText(msg + "\n错误码:" + code + " (" + event + ")");
    }

    void setOnBackClickListener(OnBackClickListener listener) {
        backClickListener = listener;
    }

    void setChangeVideoClickListener(ChangeVideoClickListener listener) {
        changeVideoClickListener = listener;
    }

    void setOnRetryClickListener(OnRetryClickListener listener) {
        retryClickListener = listener;
    }
}
