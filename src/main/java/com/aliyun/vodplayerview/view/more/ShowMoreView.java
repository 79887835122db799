/*
 * Builds the more panel from alivc_dialog_more and passes its controls to the host through seven
 * optional listeners: three clickable views and four radio groups. upConfigure copies a configure
 * object into the groups, checking the mode by TAG and speed, routine, loop and frame choices by
 * index, and shows the groups that belong to the mode. It runs once in the constructor, before any
 * change listener is attached, and may be called again later. While it runs, the updating flag
 * keeps its own checks from reaching the listeners, so only user choices are reported.
 */
package com.aliyun.vodplayerview.view.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.aliyun.vodplayer.R;
import com.aliyun.vodplayerview.widget.AliyunPlayConfigure;

/**
 * The more menu: the three modes (routine, loop, frame step) and, below, the choices of the mode
 * in use. It reports choices and shows the configure object it is given; the host applies them.
 */
public class ShowMoreView extends LinearLayout {

    public interface OnDownloadButtonClickListener {
        void onDownloadClick();
    }

    public interface OnScreenCastButtonClickListener {
        void onScreenCastClick();
    }

    public interface OnBarrageButtonClickListener {
        void onBarrageClick();
    }

    public interface OnSpeedCheckedChangedListener {
        void onSpeedChanged(RadioGroup group, int checkedId);
    }

    public interface OnRoutineButtonClickListener {
        void onRoutineChanged(RadioGroup group, int checkedId);
    }

    public interface OnLoopButtonClickListener {
        void onLoopChanged(RadioGroup group, int checkedId);
    }

    public interface OnFrameButtonClickListener {
        void onFrameChanged(RadioGroup group, int checkedId);
    }

    /**
     * The routine, loop and frame groups come from the ids rbTag1, rbTag2 and rbTag3; the mode
     * group has no change listener here, so checking another mode does not by itself change which
     * groups are visible.
     */
    private final RadioGroup modeGroup, speedGroup, routineGroup, loopGroup, frameGroup;
    private OnDownloadButtonClickListener downloadListener;
    private OnScreenCastButtonClickListener screenCastListener;
    private OnBarrageButtonClickListener barrageListener;
    private OnSpeedCheckedChangedListener speedListener;
    private OnRoutineButtonClickListener routineListener;
    private OnLoopButtonClickListener loopListener;
    private OnFrameButtonClickListener frameListener;
    /** Set while upConfigure checks buttons, so its own checks are not reported as choices. */
    private boolean updating;

    /**
     * A null configure leaves the layout's default checks and visibilities in place.
     */
    public ShowMoreView(Context context, AliyunPlayConfigure configure) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.alivc_dialog_more, this, true);
        modeGroup = findViewById(R.id.radioGroup);
        speedGroup = findViewById(R.id.alivc_rg_speed);
        routineGroup = findViewById(R.id.rbTag1);
        loopGroup = findViewById(R.id.rbTag2);
        frameGroup = findViewById(R.id.rbTag3);
        upConfigure(configure);
        // The view with id tv_routine drives the download callback, tv_loop the screen-cast
        // callback and tv_frame the barrage callback.
        findViewById(R.id.tv_routine).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadListener != null) {
                    downloadListener.onDownloadClick();
                }
            }
        });
        findViewById(R.id.tv_loop).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (screenCastListener != null) {
                    screenCastListener.onScreenCastClick();
                }
            }
        });
        findViewById(R.id.tv_frame).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (barrageListener != null) {
                    barrageListener.onBarrageClick();
                }
            }
        });
        speedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // RadioGroup also fires this for programmatic check calls, which is why updating
                // is tested first.
                if (!updating && speedListener != null) {
                    speedListener.onSpeedChanged(group, checkedId);
                }
            }
        });
        routineGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!updating && routineListener != null) {
                    routineListener.onRoutineChanged(group, checkedId);
                }
            }
        });
        loopGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!updating && loopListener != null) {
                    loopListener.onLoopChanged(group, checkedId);
                }
            }
        });
        frameGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!updating && frameListener != null) {
                    frameListener.onFrameChanged(group, checkedId);
                }
            }
        });
    }

    /**
     * Checks the buttons the configure object names and shows the groups of its mode: routine
     * shows speed and routine, loop shows speed and loop end, frame step shows the step size.
     */
    public void upConfigure(AliyunPlayConfigure configure) {
        if (configure == null) {
            return;
        }
        // Raised before the first check, because each group.check call below fires that group's
        // change listener.
        updating = true;
        // TAG 1 is routine, 2 loop and 3 frame step; any other value checks no mode button and
        // hides all four groups below.
        int tag = configure.getTAG();
        check(modeGroup, tag - 1);
        SpeedValue speed = configure.getSPEED_VALUE();
        // A null speed falls back to OneQuartern, ordinal 1, the second button; speed buttons must
        // follow the enum order, so Twice, ordinal 3, checks the fourth.
        check(speedGroup, speed == null ? SpeedValue.OneQuartern.ordinal() : speed.ordinal());
        // These values are used directly as zero-based child indexes, so 0 checks the first button
        // of each group.
        check(routineGroup, configure.getPLAY());
        check(loopGroup, configure.getPLAY_LOOP());
        check(frameGroup, configure.getFPS());
        // Speed shows for routine and loop and hides for frame step, as the spec in the method
        // comment requires.
        speedGroup.setVisibility(tag == 1 || tag == 2 ? VISIBLE : GONE);
        routineGroup.setVisibility(tag == 1 ? VISIBLE : GONE);
        loopGroup.setVisibility(tag == 2 ? VISIBLE : GONE);
        frameGroup.setVisibility(tag == 3 ? VISIBLE : GONE);
        // Lowered only after every check and visibility change, so the user's next tap is reported
        // normally.
        updating = false;
    }

    private static void check(RadioGroup group, int index) {
        // An index out of range, such as -1 or 4 in a group of four, leaves the group's current
        // check unchanged.
        if (index >= 0 && index < group.getChildCount()) {
            // Indexes count every direct child, so each child must be a button with an id, placed
            // in order.
            group.check(group.getChildAt(index).getId());
        }
    }

    /**
     * Each setter replaces the previous listener, and passing null silences that control.
     */
    public void setOnDownloadButtonClickListener(OnDownloadButtonClickListener listener) {
        downloadListener = listener;
    }

    public void setOnScreenCastButtonClickListener(OnScreenCastButtonClickListener listener) {
        screenCastListener = listener;
    }

    public void setOnBarrageButtonClickListener(OnBarrageButtonClickListener listener) {
        barrageListener = listener;
    }

    public void setOnSpeedCheckedChangedListener(OnSpeedCheckedChangedListener listener) {
        speedListener = listener;
    }

    public void setOnRoutineButtonClickListener(OnRoutineButtonClickListener listener) {
        routineListener = listener;
    }

    public void setOnLoopButtonClickListener(OnLoopButtonClickListener listener) {
        loopListener = listener;
    }

    public void setOnFrameButtonClickListener(OnFrameButtonClickListener listener) {
        frameListener = listener;
    }
}
