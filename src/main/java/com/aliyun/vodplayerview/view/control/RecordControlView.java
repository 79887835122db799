/*
 * Overlay of playback controls for a record or clip screen, built as a RelativeLayout that
 * inflates its own layout and then finds its child views. Click handlers on the children pass each
 * click to an optional callback interface, so the host decides what every button does. State
 * setters store a value and then call the update methods that read it; updateAllViews reruns all
 * of them in one go. A HideHandler message hides the whole overlay after DELAY_TIME; the message
 * is cancelled while either seekbar is being dragged and posted again when the drag ends. In Small
 * mode a plain SeekBar is shown, and in Full mode a DoubleSlideSeekBar that also holds a low and a
 * big range value.
 */
package com.aliyun.vodplayerview.view.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.utils.VcPlayerLog;
import com.aliyun.vodplayer.R;
import com.aliyun.vodplayerview.constants.PlayParameter;
import com.aliyun.vodplayerview.theme.ITheme;
import com.aliyun.vodplayerview.theme.RecordTheme;
import com.aliyun.vodplayerview.utils.TimeFormater;
import com.aliyun.vodplayerview.view.interfaces.ViewAction;
import com.aliyun.vodplayerview.view.more.DoubleSlideSeekBar;
import com.aliyun.vodplayerview.view.quality.QualityItem;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.aliyun.vodplayerview.widget.RecordPlayerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ViewAction (show, hide, reset, screen mode) and both theme interfaces, so it can be
 * driven by either player view's theme enum.
 */
public class RecordControlView extends RelativeLayout implements ViewAction, ITheme , RecordTheme {

    /**
     * Used as the log tag in updateChangeQualityBtn.
     */
    private static final String TAG = RecordControlView.class.getSimpleName();

    //超过5秒隐藏
    private static final int DELAY_TIME = 5000;
    /**
     * 消息
     */
    private static final int WHAT_HIDE = 0;
    /**
     * record
     */
    private TextView tv1, tv2, tv3, tv4;

    /**
     * 顶部bar是否能显示
     */
    private boolean mTitleBarCanShow = true;
    /**
     * 底部bar是否可以显示
     */
    private boolean mControlBarCanShow = true;
    /**
     * Both bars are looked up by id and null-checked before use; their visibility is the matching
     * canShow flag combined with the screen lock.
     */
    private View mTitleBar;
    private View mControlBar;

    /**
     * 当前播放状态
     */
    private PlayState mPlayState = PlayState.NotPlaying;
    /**
     * 是否锁屏
     */
    private boolean mScreenLocked = false;
    /**
     * Decides which info bar and seekbar are visible, and which position text changes while a bar
     * is dragged; it starts as Small until setScreenModeStatus changes it.
     */
    private AliyunScreenMode mAliyunScreenMode = AliyunScreenMode.Small;
    /**
     * Playback position in milliseconds, as it is passed to TimeFormater.formatMs; it is written
     * to the seekbar progress only while no drag is in progress.
     */
    private int mVideoPosition = 0;
    /**
     * Drawn only as the small seekbar's secondary progress; the large bar never shows it.
     */
    private int mVideoBufferPosition;
    /**
     * True from a touch start to a touch stop on either seekbar; while true, position updates
     * leave the thumb and text alone and HideHandler does not hide the overlay.
     */
    private boolean isSeekbarTouching = false;
    /**
     * Null until setMediaInfo and again after reset; while null, durations show as zero, the
     * seekbar max is 0 and quality clicks are ignored.
     */
    private MediaInfo mAliyunMediaInfo;
    /**
     * Passed to QualityItem.getItem to build the button label and handed to the quality listener
     * on click.
     */
    private String mCurrentQuality;
    //是否是mts源
    private boolean isMtsSource;
    //是否强制清晰度
    private boolean mForceQuality = false;
    /**
     * Null at start; once hide(HideType.End) sets End it stays End until reset or setHideType, and
     * show keeps the view gone while it is End.
     */
    private HideType mHideType = null;
    /**
     * Created with the field initialisers, so it is bound to the Looper of the thread that builds
     * the view.
     */
    private HideHandler mHideHandler = new HideHandler(this);

    //显示后是否延时自动隐藏
    private boolean isShow = true;

    /**
     * Each constructor calls init, so the controls are ready whether the view is created in code
     * or inflated from XML.
     */
    public RecordControlView(Context context) {
        super(context);
        init();
    }

    public RecordControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * init 方法
     */
    private void init() {
        // Attaching to this layout (true) adds the inflated children here, which lets the
        // findViewById calls that follow work; the steps must keep this order because listeners
        // and updates dereference the found views.
        LayoutInflater.from(getContext()).inflate(R.layout.alivc_view_record_control, this, true);
        findAllViews();
        setViewListener();
        // Refreshes every widget from the default field values before the first call that changes
        // visibility.
        updateAllViews();
        // Starts in normal playback look: frame-step arrows and label hidden, play/pause button
        // shown.
        setUpPlay(true, 0);

    }

    /**
     * Large widgets belong to the Full-mode info bar and small ones to the Small-mode bar; only
     * one set is visible at a time.
     */
    private TextView mLargePositionText, mLargeDurationText;
    private DoubleSlideSeekBar mLargeSeekbar;
    private SeekBar mSmallSeekbar;
    private Button mLargeChangeQualityBtn;
    private TextView mSmallPositionText, mSmallDurationText;
    private View mLargeInfoBar, mSmallInfoBar;
    /**
     * The lock button is shown only in Full mode; the play-state button switches between play and
     * pause images.
     */
    private ImageView mScreenLockBtn, mPlayStateBtn;
    /**
     * Frame-step arrows, shown only when setUpPlay is called with false.
     */
    private ImageView rightImg, leftImg;

    /**
     * Clip button whose click goes to OnClipClickListener.
     */
    private Button mClip;
    private ImageView mScreenModeBtn;

    /**
     * Every listener is optional; each click handler checks for null, so clicks with no listener
     * set do nothing.
     */
    private OnMenuClickListener mOnMenuClickListener;
    private OnDownloadClickListener onDownloadClickListener;
    private OnQualityBtnClickListener mOnQualityBtnClickListener;
    private OnScreenLockClickListener mOnScreenLockClickListener;
    private OnScreenModeClickListener mOnScreenModeClickListener;
    private OnBackClickListener mOnBackClickListener;
    private OnPlayStateClickListener mOnPlayStateClickListener;
    private OnSeekListener mOnSeekListener;

    private OnRightClickListener mOnRightClickListener;
    private OnLeftClickListener mOnLeftClickListener;
    private OnClipClickListener mOnClipClickListener;
    private OnRecordClickListener mOnRecordClickListener;
    private OnShowMoreClickListener mOnShowMoreClickListener;
    private OnShowListClickListener mOnShowListClickListener;
    private OnScreenShotClickListener mOnScreenShotClickListener;
    private OnScreenRecoderClickListener mOnScreenRecoderClickListener;

    /**
     * Label that shows the frame step count when the frame-step controls are visible.
     */
    private TextView tv;
    private ImageView mTitleMore;
    private ImageView mTitlebarBackBtn;
    private TextView mTitlebarText;
    private ImageView mTitleDownload;
    private LinearLayout lyPlay;

    private ImageView mPlayListBtn;
    private ImageView mScreenShot;
    private ImageView mScreenRecorder;

    /**
     * Must run after inflation; each field must match an id in alivc_view_record_control or it
     * stays null.
     */
    private void findAllViews() {
        mTitleBar = findViewById(R.id.titlebar);
        mControlBar = findViewById(R.id.controlbar);

        rightImg = findViewById(R.id.rightImg);
        leftImg = findViewById(R.id.leftImg);
        tv = findViewById(R.id.tv);
        mClip = findViewById(R.id.alivc_clip);

        mTitlebarBackBtn = findViewById(R.id.alivc_title_back);
        mTitlebarText = findViewById(R.id.alivc_title_title);

        mTitleDownload = findViewById(R.id.alivc_title_download);
        mTitleMore = findViewById(R.id.alivc_title_more);

        mScreenModeBtn = findViewById(R.id.alivc_screen_mode);

        //添加锁屏
        mScreenLockBtn = findViewById(R.id.alivc_screen_lock);
        mPlayStateBtn = findViewById(R.id.alivc_player_state);
        mPlayListBtn = findViewById(R.id.alivc_list);
        mScreenShot = findViewById(R.id.alivc_screen_shot);
        mScreenRecorder = findViewById(R.id.alivc_screen_recoder);

        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);

        mLargeInfoBar = findViewById(R.id.alivc_info_large_bar);
        mLargePositionText = findViewById(R.id.alivc_info_large_position);
        mLargeDurationText = findViewById(R.id.alivc_info_large_duration);
        mLargeSeekbar = findViewById(R.id.alivc_info_large_seekbar);
        mLargeChangeQualityBtn = findViewById(R.id.alivc_info_large_rate_btn);
        lyPlay = findViewById(R.id.lyPlay);

        mSmallInfoBar = findViewById(R.id.alivc_info_small_bar);
        mSmallPositionText = findViewById(R.id.alivc_info_small_position);
        mSmallDurationText = findViewById(R.id.alivc_info_small_duration);
        mSmallSeekbar = findViewById(R.id.alivc_info_small_seekbar);
    }

    /**
     * 进入record模式后  隐藏播放器UI
     *
     * @param isShow  是否隐藏
     * @param frames  帧数
     */
    @SuppressLint("SetTextI18n")
    public void setUpPlay(boolean isShow, int frames) {
        // true shows the play/pause button and hides the arrows and label; false does the reverse
        // and writes frames into the label text, so frames 3 puts 3 between the label's fixed
        // prefix and suffix.
        if (isShow) {
            rightImg.setVisibility(GONE);
            leftImg.setVisibility(GONE);
            tv.setVisibility(GONE);
            mPlayStateBtn.setVisibility(VISIBLE);
        } else {
            rightImg.setVisibility(VISIBLE);
            leftImg.setVisibility(VISIBLE);
            tv.setVisibility(VISIBLE);
            tv.setText("每次调整" + frames + "帧");
            mPlayStateBtn.setVisibility(GONE);
        }
    }


    private void setViewListener() {

        // Arrow clicks carry no argument; the host decides what one step means.
        rightImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRightClickListener != null) {
                    mOnRightClickListener.onClick();
                }
            }
        });

        leftImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnLeftClickListener != null) {
                    mOnLeftClickListener.onClick();
                }
            }
        });

        mClip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClipClickListener != null) {
                    mOnClipClickListener.onClick();
                }
            }
        });

        // tv1 to tv4 report indices 0 to 3, the same indices upPlay uses to highlight the chosen
        // option.
        tv1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRecordClickListener != null) {
                    mOnRecordClickListener.onClick(0);
                }
            }
        });

        tv2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRecordClickListener != null) {
                    mOnRecordClickListener.onClick(1);
                }
            }
        });

        tv3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRecordClickListener != null) {
                    mOnRecordClickListener.onClick(2);
                }
            }
        });

        tv4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRecordClickListener != null) {
                    mOnRecordClickListener.onClick(3);
                }
            }
        });

        //返回按钮
        mTitlebarBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnBackClickListener != null) {
                    mOnBackClickListener.onClick();
                }
            }
        });

        mTitleDownload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDownloadClickListener != null) {
                    onDownloadClickListener.onDownloadClick();
                }
            }
        });

        // The button shows state but does not toggle it; the host must call setPlayState after
        // handling the click.
        mPlayStateBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnPlayStateClickListener != null) {
                    mOnPlayStateClickListener.onPlayStateClick();
                }
            }
        });

        mScreenLockBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnScreenLockClickListener != null) {
                    mOnScreenLockClickListener.onClick();
                }
            }
        });

        mScreenShot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnScreenShotClickListener != null) {
                    mOnScreenShotClickListener.onScreenShotClick();
                }
            }
        });
        mScreenRecorder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnScreenRecoderClickListener != null) {
                    mOnScreenRecoderClickListener.onScreenRecoderClick();
                }
            }
        });

        // No braces: only the listener call is guarded by the null check.
        mScreenModeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnScreenModeClickListener != null)
                    mOnScreenModeClickListener.onClick();
            }
        });

        // Shared listener, attached only to the small SeekBar; the large bar uses the range
        // listener below.
        SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user rewrite the text here; progress set from code is already
                // written by the update methods.
                if (fromUser) {
                    // The text for the current mode is the one updated, so a drag in Small mode
                    // never changes the large position text.
                    if (mAliyunScreenMode == AliyunScreenMode.Full) {
                        mLargePositionText.setText(TimeFormater.formatMs(progress));
                    } else if (mAliyunScreenMode == AliyunScreenMode.Small) {
                        mSmallPositionText.setText(TimeFormater.formatMs(progress));
                    }
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Cancels any pending hide so the overlay stays up for the whole drag.
                isSeekbarTouching = true;
                mHideHandler.removeMessages(WHAT_HIDE);
                if (mOnSeekListener != null)
                    mOnSeekListener.onSeekStart();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reports the final progress, which is in milliseconds because the bar's max is
                // set to the media duration.
                if (mOnSeekListener != null)
                    mOnSeekListener.onSeekEnd(seekBar.getProgress());
                isSeekbarTouching = false;
                // Remove and then send, so exactly one hide is pending and the DELAY_TIME
                // countdown starts again from the release.
                mHideHandler.removeMessages(WHAT_HIDE);
                mHideHandler.sendEmptyMessageDelayed(WHAT_HIDE, DELAY_TIME);
            }
        };
        // Range callback of the Full-mode bar: postion is the value under the thumb, while getLow
        // and getBig give the selected range.
        mLargeSeekbar.setOnRangeListener(new DoubleSlideSeekBar.onRangeListener() {
            @Override
            public void onRange(float LowValue, float BigValue, long postion) {
                if (mAliyunScreenMode == AliyunScreenMode.Full) {
                    mLargePositionText.setText(TimeFormater.formatMs(postion));
                    if (mAliyunMediaInfo != null) {
                        // Rewritten on every range change so the bracketed range follows the
                        // thumbs, giving text like /duration(low-big), each part run through
                        // formatMs.
                        mLargeDurationText.setText("/" + TimeFormater.formatMs(mAliyunMediaInfo.getDuration()) + "(" + TimeFormater.formatMs(mLargeSeekbar.getLow()) + "-" + TimeFormater.formatMs(mLargeSeekbar.getBig()) + ")");
                    }
                } else if (mAliyunScreenMode == AliyunScreenMode.Small) {
                    mSmallPositionText.setText(TimeFormater.formatMs(postion));
                }
            }

            @Override
            public void onStartTrackingTouch(DoubleSlideSeekBar seekBar) {
                // Same touch handling as the small bar: marks the drag and cancels the pending
                // hide.
                isSeekbarTouching = true;
                mHideHandler.removeMessages(WHAT_HIDE);
                if (mOnSeekListener != null)
                    mOnSeekListener.onSeekStart();
            }

            @Override
            public void onStopTrackingTouch(DoubleSlideSeekBar seekBar) {
                // Reports the double bar's current progress value as the seek target.
                if (mOnSeekListener != null)
                    mOnSeekListener.onSeekEnd(seekBar.getProgress());
                isSeekbarTouching = false;
                mHideHandler.removeMessages(WHAT_HIDE);
                // Restarts the hide countdown after the drag ends.
                mHideHandler.sendEmptyMessageDelayed(WHAT_HIDE, DELAY_TIME);
            }
        });

        mSmallSeekbar.setOnSeekBarChangeListener(seekBarListener);

        mLargeChangeQualityBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the listener and the media info are needed; with either missing, the click
                // is ignored.
                if (mOnQualityBtnClickListener != null && mAliyunMediaInfo != null) {
                    List<TrackInfo> res = new ArrayList<>();
                    List<TrackInfo> tracks = mAliyunMediaInfo.getTrackInfos();
                    // Only TYPE_VOD tracks are passed on; with no such track the listener gets an
                    // empty list.
                    for (TrackInfo trackInfo : tracks) {
                        if (trackInfo.getType() == TrackInfo.Type.TYPE_VOD) {
                            res.add(trackInfo);
                        }
                    }
                    mOnQualityBtnClickListener.onQualityBtnClick(view, res, mCurrentQuality);
                }
            }
        });
        mTitleMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnShowMoreClickListener != null) {
                    mOnShowMoreClickListener.showMore();
                }
            }
        });

        mPlayListBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnShowListClickListener != null) {
                    mOnShowListClickListener.showList();
                }
            }
        });
    }

    /**
     * Loop state is stored by the large bar itself; getEnableLoop reads it back from there.
     */
    public void setEnableLoop(boolean enable) {
        this.mLargeSeekbar.setEnableLoop(enable);
    }

    /**
     * 设置是否为MTS视频源
     */
    public void setIsMtsSource(boolean isMtsSource) {
        this.isMtsSource = isMtsSource;
    }


    /**
     * 设置当前清晰度
     */
    public void setCurrentQuality(String currentQuality) {
        // The large info bar also shows the quality name, so both it and the button are refreshed.
        this.mCurrentQuality = currentQuality;
        this.updateLargeInfoBar();
        updateChangeQualityBtn();
    }

    /**
     * 设置强制当前清晰度
     */
    public void setForceQuality(boolean forceQuality) {
        // Only the button is refreshed; the flag shows up in updateChangeQualityBtn's log line.
        this.mForceQuality = forceQuality;
        updateChangeQualityBtn();
    }

    /**
     * 设置顶部bar能否显示
     */
    public void setTitleBarCanShow(boolean titleBarCanShow) {
        // Takes effect at once; the title bar shows only if this flag is true and the screen is
        // not locked.
        this.mTitleBarCanShow = titleBarCanShow;
        updateAllTitleBar();
    }

    /**
     * 设置底部bar能否显示
     */
    public void setControlBarCanShow(boolean canShow) {
        this.mControlBarCanShow = canShow;
        updateAllControlBar();
    }

    /**
     * Each update here reads mAliyunScreenMode, so the field is set first; updateDownloadBtn runs
     * after updateShowMoreBtn, so its GONE wins over the VISIBLE that updateShowMoreBtn sets in
     * Small mode.
     */
    @Override
    public void setScreenModeStatus(AliyunScreenMode screenMode) {
        mAliyunScreenMode = screenMode;
        updateLargeInfoBar();
        updateSmallInfoBar();
        updateScreenLockBtn();
        updateScreenModeBtn();

        updateShowMoreBtn();
        updateScreenShotBtn();
        updateScreenRecorderBtn();
        updateDownloadBtn();
    }


    /**
     * Hides the download button in Full mode or when the play type is localSource; otherwise hides
     * it in Small mode or for vidsts; this method never makes it visible.
     */
    public void updateDownloadBtn() {


        if (mAliyunScreenMode == AliyunScreenMode.Full || "localSource".equals(PlayParameter.PLAY_PARAM_TYPE)) {
            mTitleDownload.setVisibility(GONE);
        } else {
            if (mAliyunScreenMode == AliyunScreenMode.Small || "vidsts".equals(PlayParameter.PLAY_PARAM_TYPE)) {
                mTitleDownload.setVisibility(GONE);
            }
        }
    }

    /**
     * Sets the recorder button to GONE whatever the mode or lock state.
     */
    private void updateScreenRecorderBtn() {
        mScreenRecorder.setVisibility(GONE);
    }

    /**
     * Sets the screenshot button to GONE whatever the mode or lock state.
     */
    private void updateScreenShotBtn() {
        mScreenShot.setVisibility(GONE);
    }

    /**
     * Sets the download button by mode; the last line leaves the more button GONE in both
     * branches, so only showMoreButton makes it visible.
     */
    private void updateShowMoreBtn() {
        if (mAliyunScreenMode == AliyunScreenMode.Full) {
            mTitleMore.setVisibility(View.VISIBLE);
            mTitleDownload.setVisibility(View.GONE);
        } else {
            mTitleMore.setVisibility(View.GONE);
            mTitleDownload.setVisibility(View.VISIBLE);
        }
        mTitleMore.setVisibility(GONE);
    }

    /**
     * The record theme has no colour choices, so the fixed blue style is applied.
     */
    @Override
    public void setTheme(RecordPlayerView.Theme theme) {
        updateSeekBarTheme(theme);
    }

    public enum PlayState {
        /**
         * 播放状态
         */
        Playing, NotPlaying
    }

    /**
     * 设置播放状态
     */
    public void setPlayState(PlayState playState) {
        // Only the button image changes; playback itself is driven by the host.
        mPlayState = playState;
        updatePlayStateBtn();
    }

    /**
     * 设置视频信息
     */
    public void setMediaInfo(MediaInfo mediaInfo, String currentQuality) {
        // Refreshes the large bar, quality button and title; the small bar picks up the new
        // duration on the next setVideoPosition, setVideoBufferPosition or setScreenModeStatus
        // call.
        mAliyunMediaInfo = mediaInfo;
        mCurrentQuality = currentQuality;
        updateLargeInfoBar();
        updateChangeQualityBtn();
        updateTitleView();
    }

    /**
     * Any later updateShowMoreBtn or updateScreenLockBtn call sets it back to GONE.
     */
    public void showMoreButton() {
        mTitleMore.setVisibility(VISIBLE);
    }

    public void hideMoreButton() {
        mTitleMore.setVisibility(GONE);
    }

    /**
     * Chooses the progress background by theme, with blue for any other value; the thumb is always
     * play_ball, and only the small SeekBar is styled.
     */
    private void updateSeekBarTheme(AliyunVodPlayerView.Theme theme) {
        int infoSeekBarDrawableId = R.drawable.alivc_info_seekbar_bg_blue;
        int seekBarDrawableId = R.drawable.alivc_info_seekbar_thumb_blue;
        if (theme == AliyunVodPlayerView.Theme.Blue) {
            infoSeekBarDrawableId = R.drawable.alivc_info_seekbar_bg_blue;
            seekBarDrawableId = R.drawable.alivc_seekbar_thumb_blue;
        } else if (theme == AliyunVodPlayerView.Theme.Green) {
            infoSeekBarDrawableId = R.drawable.alivc_info_seekbar_bg_green;
            seekBarDrawableId = R.drawable.alivc_info_seekbar_thumb_green;
        } else if (theme == AliyunVodPlayerView.Theme.Orange) {
            infoSeekBarDrawableId = R.drawable.alivc_info_seekbar_bg_orange;
            seekBarDrawableId = R.drawable.alivc_info_seekbar_thumb_orange;
        } else if (theme == AliyunVodPlayerView.Theme.Red) {
            infoSeekBarDrawableId = R.drawable.alivc_info_seekbar_bg_red;
            seekBarDrawableId = R.drawable.alivc_info_seekbar_thumb_red;
        }
        // ContextCompat loads the drawable in a way that works across API levels.
        Drawable infoSeekBarDrawable = ContextCompat.getDrawable(getContext(), infoSeekBarDrawableId);
        Drawable seekBarDrawable = ContextCompat.getDrawable(getContext(), R.drawable.play_ball);

        mSmallSeekbar.setProgressDrawable(infoSeekBarDrawable);
        mSmallSeekbar.setThumb(seekBarDrawable);
    }

    /**
     * Same styling as the player-view overload, with the blue background fixed.
     */
    private void updateSeekBarTheme(RecordPlayerView.Theme theme) {
        Drawable infoSeekBarDrawable = ContextCompat.getDrawable(getContext(), R.drawable.alivc_info_seekbar_bg_blue);
        Drawable seekBarDrawable = ContextCompat.getDrawable(getContext(), R.drawable.play_ball);

        mSmallSeekbar.setProgressDrawable(infoSeekBarDrawable);
        mSmallSeekbar.setThumb(seekBarDrawable);
    }

    /**
     * 设置锁屏
     */
    public void setScreenLockStatus(boolean isLocked) {
        // Locking sets both bars to INVISIBLE whatever their canShow flags are; unlocking brings
        // back the state those flags allow.
        mScreenLocked = isLocked;
        updateScreenLockBtn();
        updateAllTitleBar();
        updateAllControlBar();
        updateShowMoreBtn();
        updateScreenShotBtn();
        updateScreenRecorderBtn();
        updateDownloadBtn();

    }

    /**
     * 设置视频当前位置
     */
    public void setVideoPosition(int position) {
        // Both bars are refreshed, but each one writes progress only when its mode is active and
        // no drag is in progress.
        mVideoPosition = position;
        updateSmallInfoBar();
        updateLargeInfoBar();
    }

    public boolean getEnableLoop() {
        return mLargeSeekbar.getEnableLoop();
    }

    /**
     * Lower end of the range chosen on the large bar; getBig gives the upper end.
     */
    public int getLow() {
        return this.mLargeSeekbar.getLow();
    }

    public int getBig() {
        return this.mLargeSeekbar.getBig();
    }

    /**
     * Moves the range ends on the large bar; the duration text with the range is rewritten on the
     * next range callback or large bar update.
     */
    public void setLow(float Low) {
        mLargeSeekbar.setLow(Low);
    }

    public void setBig(float Big) {
        mLargeSeekbar.setBig(Big);
    }

    public void setTitle(String title) {
        mTitlebarText.setText(title);
    }

    public int getVideoPosition() {
        return mVideoPosition;
    }


    /**
     * Full refresh used at init, by reset and before show; each step reads the current fields, so
     * the order only matters where two steps set the same view.
     */
    private void updateAllViews() {
        updateTitleView();
        updateScreenLockBtn();
        updatePlayStateBtn();
        updateLargeInfoBar();
        updateSmallInfoBar();
        updateChangeQualityBtn();
        updateScreenModeBtn();
        updateAllTitleBar();
        updateAllControlBar();
        updateShowMoreBtn();
        updateScreenShotBtn();
        updateScreenRecorderBtn();
        updateDownloadBtn();
    }

    /**
     * Builds the label from the current quality and source type, then sets the button to GONE.
     */
    private void updateChangeQualityBtn() {
        if (mLargeChangeQualityBtn != null) {
            VcPlayerLog.d(TAG, "mCurrentQuality = " + mCurrentQuality + " , isMts Source = " + isMtsSource + " , mForceQuality = " + mForceQuality);
            QualityItem item = QualityItem.getItem(getContext(), mCurrentQuality, isMtsSource);
            mLargeChangeQualityBtn.setText(item.getName());
            mLargeChangeQualityBtn.setVisibility(GONE);
        }
    }

    /**
     * INVISIBLE keeps the bar's space in the layout; for example, canShow true with the screen
     * locked gives INVISIBLE.
     */
    private void updateAllControlBar() {
        boolean canShow = (mControlBarCanShow && !mScreenLocked);
        if (mControlBar != null) {
            mControlBar.setVisibility(canShow ? VISIBLE : INVISIBLE);
        }
    }

    private void updateAllTitleBar() {
        boolean canShow = (mTitleBarCanShow && !mScreenLocked);
        if (mTitleBar != null) {
            mTitleBar.setVisibility(canShow ? VISIBLE : INVISIBLE);
        }

    }

    private void updateTitleView() {
        if (mAliyunMediaInfo != null) {
            if (mAliyunMediaInfo.getTitle() != null) {
                if (!"null".equals(mAliyunMediaInfo.getTitle())) {

                } else {

                }
            } else {

            }

        } else {

        }

    }

    /**
     * Full mode makes the bar INVISIBLE; Small mode fills it in; any other mode leaves it as it
     * is.
     */
    private void updateSmallInfoBar() {
        if (mAliyunScreenMode == AliyunScreenMode.Full) {
            mSmallInfoBar.setVisibility(View.INVISIBLE);
        } else if (mAliyunScreenMode == AliyunScreenMode.Small) {

            if (mAliyunMediaInfo != null) {
                mSmallDurationText.setText("/" + TimeFormater.formatMs(mAliyunMediaInfo.getDuration()));
                // Max is the duration in milliseconds cast to int, so progress and position use
                // the same scale.
                mSmallSeekbar.setMax((int) mAliyunMediaInfo.getDuration());
            } else {
                mSmallDurationText.setText("/" + TimeFormater.formatMs(0));
                mSmallSeekbar.setMax(0);
            }

            // Skipped during a drag so an incoming position does not pull the thumb out from under
            // the finger.
            if (!isSeekbarTouching) {
                mSmallSeekbar.setSecondaryProgress(mVideoBufferPosition);
                mSmallSeekbar.setProgress(mVideoPosition);
                mSmallPositionText.setText(TimeFormater.formatMs(mVideoPosition));
            }

            mSmallInfoBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Mirror of updateSmallInfoBar: Small mode hides the bar and its seekbar, and Full mode fills
     * both in and shows them.
     */
    private void updateLargeInfoBar() {
        if (mAliyunScreenMode == AliyunScreenMode.Small) {
            mLargeInfoBar.setVisibility(View.INVISIBLE);
            mLargeSeekbar.setVisibility(INVISIBLE);
        } else if (mAliyunScreenMode == AliyunScreenMode.Full) {

            if (mAliyunMediaInfo != null) {
                mLargeSeekbar.setMax((int) mAliyunMediaInfo.getDuration());
                // The range ends are read back from the bar after setMax, so the text shows its
                // current low and big values.
                mLargeDurationText.setText("/" + TimeFormater.formatMs(mAliyunMediaInfo.getDuration()) + "(" + TimeFormater.formatMs(mLargeSeekbar.getLow()) + "-" + TimeFormater.formatMs(mLargeSeekbar.getBig()) + ")");
            } else {
                mLargeDurationText.setText("/" + TimeFormater.formatMs(0));
                mLargeSeekbar.setMax(0);
            }

            if (!isSeekbarTouching) {
                mLargeSeekbar.setProgress(mVideoPosition);
                mLargePositionText.setText(TimeFormater.formatMs(mVideoPosition));
            }

            // The quality name is refreshed here too, so the label stays right after a screen mode
            // change.
            QualityItem item = QualityItem.getItem(getContext(), mCurrentQuality, isMtsSource);
            mLargeChangeQualityBtn.setText(item.getName());
            mLargeInfoBar.setVisibility(View.VISIBLE);
            mLargeSeekbar.setVisibility(VISIBLE);
        }

    }

    /**
     * 更新全屏 小屏状态
     */
    private void updateScreenModeBtn() {
        // The same image is used in both modes, and both buttons end up GONE after the if.
        if (mAliyunScreenMode == AliyunScreenMode.Full) {
            mScreenModeBtn.setImageResource(R.drawable.play_q);
            mPlayListBtn.setVisibility(VISIBLE);
        } else {
            mScreenModeBtn.setImageResource(R.drawable.play_q);
            mPlayListBtn.setVisibility(GONE);
        }

        mPlayListBtn.setVisibility(GONE);
        mScreenModeBtn.setVisibility(GONE);
    }

    /**
     * The icon follows the lock state; the button is visible only in Full mode, and the more
     * button is set to GONE in both branches.
     */
    private void updateScreenLockBtn() {
        if (mScreenLocked) {
            mScreenLockBtn.setImageResource(R.drawable.alivc_screen_lock);
        } else {
            mScreenLockBtn.setImageResource(R.drawable.alivc_screen_unlock);
        }
        if (mAliyunScreenMode == AliyunScreenMode.Full) {
            mScreenLockBtn.setVisibility(VISIBLE);
            mTitleMore.setVisibility(GONE);
        } else {
            mScreenLockBtn.setVisibility(View.GONE);
            mTitleMore.setVisibility(View.GONE);
        }
    }

    /**
     * The play image is shown while not playing and the pause image while playing.
     */
    private void updatePlayStateBtn() {
        if (mPlayState == PlayState.NotPlaying) {
            mPlayStateBtn.setImageResource(R.drawable.alivc_playstate_play);
        } else if (mPlayState == PlayState.Playing) {
            mPlayStateBtn.setImageResource(R.drawable.alivc_playstate_pause);
        }
    }

    /**
     * Static, with a weak reference, so a queued hide message does not keep a detached view alive;
     * a collected view makes the message a no-op.
     */
    private static class HideHandler extends Handler {
        private WeakReference<RecordControlView> controlViewWeakReference;

        public HideHandler(RecordControlView controlView) {
            controlViewWeakReference = new WeakReference<>(controlView);
        }

        @Override
        public void handleMessage(Message msg) {
            RecordControlView view = controlViewWeakReference.get();
            if (view != null) {
                // A hide that arrives during a drag is dropped; the touch-stop handler posts a new
                // one.
                if (!view.isSeekbarTouching) {
                    view.hide(HideType.Normal);
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Each time the view becomes visible with isShow true, the countdown restarts; hide sets GONE,
     * so it posts nothing.
     */
    @Override
    protected void onVisibilityChanged(@Nullable View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            if (isShow) {
                hideDelayed();
            }
        }
    }

    /**
     * Lets the host set or clear End directly, which hide on its own cannot do once End is set.
     */
    public void setHideType(HideType hideType) {
        mHideType = hideType;
    }

    @Override
    public void setTheme(AliyunVodPlayerView.Theme theme) {
        updateSeekBarTheme(theme);
    }

    /**
     * True means the overlay hides itself DELAY_TIME after it is shown or touched.
     */
    public boolean isShow() {
        return isShow;
    }

    /**
     * false cancels the pending hide and forces the overlay visible; since onVisibilityChanged
     * checks isShow, no new hide is posted.
     */
    public void setShow(boolean show) {
        isShow = show;
        if (isShow) {
            hideDelayed();
        } else {
            mHideHandler.removeMessages(WHAT_HIDE);
            setVisibility(VISIBLE);
        }
    }

    /**
     * 设置选项
     */
    public void upPlay(int position) {
        initTv();
        switch (position) {
            case 0:
                // The highlight colour is parsed from the string at each call.
                tv1.setTextColor(Color.parseColor("#FF71BB3F"));
                break;

            case 1:
                tv2.setTextColor(Color.parseColor("#FF71BB3F"));
                break;

            case 2:
                tv3.setTextColor(Color.parseColor("#FF71BB3F"));
                break;

            case 3:
                tv4.setTextColor(Color.parseColor("#FF71BB3F"));
                break;
        }

    }

    /**
     * 初始化
     */
    private void initTv() {
        // Base colour for the options not selected.
        tv1.setTextColor(Color.WHITE);
        tv2.setTextColor(Color.WHITE);
        tv3.setTextColor(Color.WHITE);
        tv4.setTextColor(Color.WHITE);
    }

    /**
     * hide handler
     */
    private void hideDelayed() {
        mHideHandler.removeMessages(WHAT_HIDE);
        mHideHandler.sendEmptyMessageDelayed(WHAT_HIDE, DELAY_TIME);
    }

    /**
     * Clears the hide type, media, position, play state and drag flag, then refreshes; quality,
     * buffer position, lock and screen mode keep their values.
     */
    @Override
    public void reset() {
        mHideType = null;
        mAliyunMediaInfo = null;
        mVideoPosition = 0;
        mPlayState = PlayState.NotPlaying;
        isSeekbarTouching = false;

        updateAllViews();
    }

    /**
     * With End set the view stays GONE and the quality picker is closed; otherwise a full refresh
     * runs before VISIBLE, which starts the hide countdown through onVisibilityChanged.
     */
    @Override
    public void show() {

        if (mHideType == HideType.End) {
            setVisibility(View.GONE);
            hideQualityDialog();
        } else {
            updateAllViews();
            setVisibility(View.VISIBLE);
        }

    }

    /**
     * End is sticky: hide(End) then hide(Normal) leaves End, and show keeps the view gone until
     * reset or setHideType.
     */
    @Override
    public void hide(HideType type) {
        if (mHideType != HideType.End) {
            mHideType = type;
        }
        setVisibility(View.GONE);
        hideQualityDialog();
    }

    /**
     * The host is told to close its quality picker whenever the overlay hides.
     */
    private void hideQualityDialog() {
        if (mOnQualityBtnClickListener != null) {
            mOnQualityBtnClickListener.onHideQualityView();
        }
    }

    /**
     * Only the small bar draws the buffer, but both bars are refreshed.
     */
    public void setVideoBufferPosition(int bufferPosition) {
        mVideoBufferPosition = bufferPosition;
        updateSmallInfoBar();
        updateLargeInfoBar();
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.mOnMenuClickListener = onMenuClickListener;
    }

    public void setOnDownloadClickListener(OnDownloadClickListener onDownloadClickListener) {
        this.onDownloadClickListener = onDownloadClickListener;
    }

    public void setOnQualityBtnClickListener(OnQualityBtnClickListener onQualityBtnClickListenerClickListener) {
        this.mOnQualityBtnClickListener = onQualityBtnClickListenerClickListener;
    }

    public void setOnScreenLockClickListener(OnScreenLockClickListener onScreenLockClickListener) {
        this.mOnScreenLockClickListener = onScreenLockClickListener;
    }

    public void setOnScreenModeClickListener(OnScreenModeClickListener onScreenModeClickListener) {
        this.mOnScreenModeClickListener = onScreenModeClickListener;
    }

    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.mOnBackClickListener = onBackClickListener;
    }

    public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
        this.mOnRightClickListener = onRightClickListener;
    }

    public void setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
        this.mOnLeftClickListener = onLeftClickListener;
    }

    public void setOnClipClickListener(OnClipClickListener clipClickListener) {
        this.mOnClipClickListener = clipClickListener;
    }

    public void setOnRecordClickListener(OnRecordClickListener recordClickListener) {
        this.mOnRecordClickListener = recordClickListener;
    }

    public void setOnSeekListener(OnSeekListener seekListener) {
        this.mOnSeekListener = seekListener;
    }

    public void setOnPlayStateClickListener(OnPlayStateClickListener onPlayStateClickListener) {
        this.mOnPlayStateClickListener = onPlayStateClickListener;
    }

    public void setOnShowMoreClickListener(OnShowMoreClickListener onShowMoreClickListener) {
        this.mOnShowMoreClickListener = onShowMoreClickListener;
    }

    public void setOnShowListClickListener(OnShowListClickListener onShowListClickListener) {
        this.mOnShowListClickListener = onShowListClickListener;
    }

    public void setOnScreenShotClickListener(OnScreenShotClickListener onScreenShotClickListener) {
        this.mOnScreenShotClickListener = onScreenShotClickListener;
    }

    public void setOnScreenRecoderClickListener(OnScreenRecoderClickListener onScreenRecoderClickListener) {
        this.mOnScreenRecoderClickListener = onScreenRecoderClickListener;
    }

    /**
     * The host gets a start call before a drag and the final position in milliseconds after it.
     */
    public interface OnSeekListener {
        /**
         * seek开始回调
         */
        void onSeekStart();

        /**
         * seek结束回调
         */
        void onSeekEnd(int position);
    }


    public interface OnMenuClickListener {
        /**
         * 点击菜单按钮回调
         */
        void onMenuClick();
    }


    public interface OnDownloadClickListener {
        void onDownloadClick();
    }


    /**
     * Gets the clicked view, the VOD tracks filtered from the media info and the current quality
     * string.
     */
    public interface OnQualityBtnClickListener {
        /**
         * 点击清晰度按钮回调
         */
        void onQualityBtnClick(View v, List<TrackInfo> trackInfo, String currentQuality);

        /**
         * 隐藏清晰度选项回调
         */
        void onHideQualityView();
    }


    public interface OnScreenLockClickListener {
        /**
         * 点击锁屏按钮回调
         */
        void onClick();
    }


    public interface OnScreenModeClickListener {
        /**
         * 点击屏幕模式切换按钮
         */
        void onClick();
    }



    public interface OnBackClickListener {
        /**
         * 点击返回按钮回调
         */
        void onClick();
    }


    public interface OnPlayStateClickListener {
        /**
         * 点击播放暂停按钮回调
         */
        void onPlayStateClick();
    }


    public interface OnRightClickListener {
        /**
         * 点击右侧
         */
        void onClick();
    }

    public interface OnLeftClickListener {
        /**
         * 点击左侧
         */
        void onClick();
    }


    public interface OnClipClickListener {

        void onClick();
    }

    /**
     * position is 0 to 3, matching tv1 to tv4.
     */
    public interface OnRecordClickListener {
        /**
         * record点击
         */
        void onClick(int position);
    }


    public interface OnShowMoreClickListener {
        void showMore();
    }

    public interface OnShowListClickListener {
        void showList();
    }

    public interface OnScreenShotClickListener {
        void onScreenShotClick();
    }

    public interface OnScreenRecoderClickListener {
        void onScreenRecoderClick();
    }

    /**
     * Takes View visibility constants, one for each option, in tv1 to tv4 order.
     */
    public void upTv(int visibility1, int visibility2, int visibility3, int visibility4) {
        tv1.setVisibility(visibility1);
        tv2.setVisibility(visibility2);
        tv3.setVisibility(visibility3);
        tv4.setVisibility(visibility4);
    }
}
