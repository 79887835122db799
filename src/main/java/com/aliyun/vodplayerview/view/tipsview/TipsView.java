/*
 * Lays five tips over the picture, each centred and gone until its show method runs: a
 * mobile-network warning with continue and stop buttons, the error view, a loading spinner, a
 * buffering spinner with a percentage, and a replay button. Button taps reach OnTipClickListener,
 * except the error view's back and change-video buttons, whose listeners are passed straight to
 * ErrorView. Showing the network warning or the error first hides every tip, while the other show
 * methods leave the rest as they are.
 */
package com.aliyun.vodplayerview.view.tipsview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The tips over the picture: mobile-network warning, error, loading, buffering and replay. Only
 * the tips showing take touches; the rest of the layer lets them through.
 */
public class TipsView extends RelativeLayout {

    public interface OnTipClickListener {
        void onContinuePlay();

        void onStopPlay();

        void onRetryPlay();

        void onReplay();

        void onRefreshSts();
    }

    /**
     * May stay null; every button checks it before calling, so taps then do nothing.
     */
    private OnTipClickListener tipClickListener;
    private final LinearLayout netChangeTip;
    private final ErrorView errorView;
    private final LinearLayout netLoadingTip;
    private final LinearLayout bufferLoadingTip;
    private final TextView bufferPercent;
    private final LinearLayout replayTip;

    public TipsView(Context context) {
        super(context);
        netChangeTip = tip();
        netChangeTip.addView(text("当前为移动网络，继续播放将消耗流量"));
        netChangeTip.addView(button("继续播放", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipClickListener != null) {
                    tipClickListener.onContinuePlay();
                }
            }
        }));
        netChangeTip.addView(button("停止播放", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipClickListener != null) {
                    tipClickListener.onStopPlay();
                }
            }
        }));

        // ErrorView builds its own buttons; only its retry is routed into OnTipClickListener here.
        errorView = new ErrorView(context);
        errorView.setOnRetryClickListener(new ErrorView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                if (tipClickListener != null) {
                    tipClickListener.onRetryPlay();
                }
            }
        });
        // MATCH_PARENT makes the error tip cover the whole layer, so while it shows it takes every
        // touch on the layer.
        addTip(errorView, LayoutParams.MATCH_PARENT);

        netLoadingTip = tip();
        netLoadingTip.addView(new ProgressBar(context));
        netLoadingTip.addView(text("加载中..."));

        bufferLoadingTip = tip();
        bufferLoadingTip.addView(new ProgressBar(context));
        bufferPercent = text("缓冲中");
        bufferLoadingTip.addView(bufferPercent);

        replayTip = tip();
        replayTip.addView(button("重播", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipClickListener != null) {
                    tipClickListener.onReplay();
                }
            }
        }));
    }

    /**
     * Creates a vertical, padded, translucent container and registers it as a hidden, centred
     * child through addTip before the caller fills it.
     */
    private LinearLayout tip() {
        LinearLayout tip = new LinearLayout(getContext());
        tip.setOrientation(LinearLayout.VERTICAL);
        tip.setGravity(Gravity.CENTER);
        tip.setPadding(30, 20, 30, 20);
        tip.setBackgroundColor(0x99000000);
        addTip(tip, LayoutParams.WRAP_CONTENT);
        return tip;
    }

    /**
     * size is used for both width and height. Every tip goes through here, which is why hideAll
     * can reach them all by walking the children.
     */
    private void addTip(View tip, int size) {
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(CENTER_IN_PARENT);
        tip.setVisibility(GONE);
        // Taps on a tip stay on it.
        tip.setClickable(true);
        addView(tip, lp);
    }

    private TextView text(String value) {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setText(value);
        return text;
    }

    private Button button(String value, OnClickListener click) {
        Button button = new Button(getContext());
        button.setText(value);
        button.setOnClickListener(click);
        return button;
    }

    public void setOnTipClickListener(OnTipClickListener listener) {
        tipClickListener = listener;
    }

    public void setOnBackClickListener(ErrorView.OnBackClickListener listener) {
        errorView.setOnBackClickListener(listener);
    }

    public void setChangeVideoClickListener(ErrorView.ChangeVideoClickListener listener) {
        errorView.setChangeVideoClickListener(listener);
    }

    /**
     * hideAll runs first, so this warning replaces any error, loading, buffering or replay tip.
     */
    public void showNetChangeTipView() {
        hideAll();
        netChangeTip.setVisibility(VISIBLE);
    }

    public void hideNetErrorTipView() {
        netChangeTip.setVisibility(GONE);
    }

    public void showErrorTipView(int code, String event, String msg) {
        hideAll();
        errorView.updateTips(code, event, msg);
        errorView.setVisibility(VISIBLE);
    }

    public void hideErrorTipView() {
        errorView.setVisibility(GONE);
    }

    /**
     * Checks the error tip's own flag only; it stays true while the whole layer is hidden by
     * changeVis.
     */
    public boolean isErrorShow() {
        return errorView.getVisibility() == VISIBLE;
    }

    public void showNetLoadingTipView() {
        netLoadingTip.setVisibility(VISIBLE);
    }

    public void hideNetLoadingTipView() {
        netLoadingTip.setVisibility(GONE);
    }

    public void showBufferLoadingTipView() {
        // Resets the label so a percentage left from an earlier buffering does not show before the
        // next update.
        bufferPercent.setText("缓冲中");
        bufferLoadingTip.setVisibility(VISIBLE);
    }

    public void updateLoadingPercent(int percent) {
        // Example: 45 turns the label into the buffering text followed by " 45%".
        bufferPercent.setText("缓冲中 " + percent + "%");
    }

    public void hideBufferLoadingTipView() {
        bufferLoadingTip.setVisibility(GONE);
    }

    public void showReplayTipView() {
        replayTip.setVisibility(VISIBLE);
    }

    /**
     * Hides each tip but leaves the layer's own visibility, which changeVis controls, unchanged.
     */
    public void hideAll() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }

    /**
     * Shows or hides the whole tips layer.
     */
    public void changeVis() {
        // Tips keep their own visibility, so tips shown before the layer was hidden reappear when
        // it is shown again.
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }
}
