/*
 * Wraps one AliPlayer in a RelativeLayout that stacks a SurfaceView, a cover image, a gesture
 * layer, a control bar and popup, thumbnail, guide and tips views, and routes user input and
 * player events between them. Sources (VidAuth, VidSts or UrlSource) are stored in exactly one
 * field, after which the player is prepared; on a 4G connection preparation is deferred until the
 * tips view's continue action. Player callbacks reach the view through static weak-reference
 * listener classes, which update shared fields such as mPlayerState, mCurrentPosition and inSeek
 * and then forward to optional outer listeners. A-B loop bounds live in the control view and are
 * enforced both when a drag ends and on each position report. The host is expected to call
 * onResume, onStop and onDestroy from its lifecycle.
 */
package com.aliyun.vodplayerview.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.Thumbnail;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.aliyun.player.source.VidSts;
import com.aliyun.svideo.common.utils.DensityUtils;
import com.aliyun.thumbnail.ThumbnailBitmapInfo;
import com.aliyun.thumbnail.ThumbnailHelper;
import com.aliyun.utils.VcPlayerLog;
import com.aliyun.vodplayer.R;
import com.aliyun.vodplayerview.constants.PlayParameter;
import com.aliyun.vodplayerview.listener.LockPortraitListener;
import com.aliyun.vodplayerview.listener.OnAutoPlayListener;
import com.aliyun.vodplayerview.listener.OnChangeQualityListener;
import com.aliyun.vodplayerview.listener.OnScreenCostingSingleTagListener;
import com.aliyun.vodplayerview.listener.OnStoppedListener;
import com.aliyun.vodplayerview.theme.CTheme;
import com.aliyun.vodplayerview.utils.FixedToastUtils;
import com.aliyun.vodplayerview.utils.ImageLoader;
import com.miritix.ppsq.base.utils.listener.NetWatchdog;
import com.aliyun.vodplayerview.utils.OrientationWatchDog;
import com.aliyun.vodplayerview.utils.ScreenUtils;
import com.aliyun.vodplayerview.utils.TimeFormater;
import com.aliyun.vodplayerview.view.control.CControlView;
import com.aliyun.vodplayerview.view.gesture.GestureDialogManager;
import com.aliyun.vodplayerview.view.gesture.GestureView;
import com.aliyun.vodplayerview.view.guide.GuideView;
import com.aliyun.vodplayerview.view.interfaces.ViewAction;
import com.aliyun.vodplayerview.view.more.SpeedValue;
import com.aliyun.vodplayerview.view.quality.QualityView;
import com.aliyun.vodplayerview.view.speed.SpeedView;
import com.aliyun.vodplayerview.view.thumbnail.ThumbnailView;
import com.aliyun.vodplayerview.view.tipsview.ErrorView;
import com.aliyun.vodplayerview.view.tipsview.TipsView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 播放器VideoView,封装了有关播放器的一系列事件。
 */
public class ContrastPlayerView extends RelativeLayout implements CTheme {
    /**
     * Tag passed to every VcPlayerLog call in this class.
     */
    private static final String TAG = ContrastPlayerView.class.getSimpleName();
    //三个子View, 第一个显示视频，第二个实现声音和亮度的调节，第三个为触摸之后控制栏view,在相应位置设置显示或者不可见。
    private SurfaceView mSurfaceView;
    /**
     * Receives swipes and taps; it stays hidden until a prepare completes or start() is called.
     */
    private GestureView mGestureView;
    /**
     * Holds the seek-bar position, the A-B loop bounds read through getLow and getBig, and the
     * play/pause button state, so several methods treat it as the source of truth for the dragged
     * position.
     */
    private CControlView mCControlView;
    //没开始播放时候的背景图片。
    private ImageView mCoverView;
    /**
     * Media info fetched when the player reports prepared; its duration is overwritten there, and
     * the same object is used as the key in hasLoadEnd.
     */
    private MediaInfo mAliyunMediaInfo;
    /**
     * Centered preview that shows a thumbnail and time while the seek bar or a horizontal swipe is
     * dragged.
     */
    private ThumbnailView mThumbnailView;
    /**
     * Built anew on each prepare from the first thumbnail URL of the media, and answers bitmap
     * requests asynchronously.
     */
    private ThumbnailHelper mThumbnailHelper;
    /**
     * Reset to false at each prepare and set true only by the thumbnail helper's success callback;
     * it gates both bitmap requests and showing the preview.
     */
    private boolean mThumbnailPrepareSuccess;
    /**
     * Popup listing the available tracks, whose click selects a track on the player.
     */
    private QualityView mQualityView;
    /**
     * Popup for choosing a playback rate from the menu button.
     */
    private SpeedView mSpeedView;

    /**
     * Created only when the context is an Activity; while it is null, the brightness, volume and
     * swipe-seek gesture handlers do nothing.
     */
    private GestureDialogManager mGestureDialogManager;
    //检测设备方向
    private OrientationWatchDog mOrientationWatchDog;
    //播放器实例
    private AliPlayer mAliyunVodPlayer;
    //网络变化检测,网络状态监听
    private NetWatchdog mNetWatchdog;
    //提示view
    private TipsView mTipsView;

    //在启动网络播放的时候，使用StsSource数据源，设置VidSts
    private VidSts mAliyunVidSts;
    //在进行网络播放的时候，使用AuthInfo数据源， 设置VidAuth播放地址
    private VidAuth mAliyunPlayAuth;
    //使用AilyunLocalSource数据源的时候，设置UrlSource播放地址
    private UrlSource mAliyunLocalSource;
    //当前的播放进度
    private long mCurrentPosition;

    /**
     * Marks media whose loading has ended; an entry is put on each loading end and removed by
     * stop(), which reads the media info before stopping so the matching key is found.
     */
    private Map<MediaInfo, Boolean> hasLoadEnd = new HashMap<>();
    //竖屏锁定监听
    private LockPortraitListener mLockPortraitListener = null;
    //当前屏幕模式, 默认是小屏
    private AliyunScreenMode mCurrentScreenMode = AliyunScreenMode.Small;
    private static final int ACCURATE = 300000;

    /**
     * True while a drag, swipe or seek is pending; while set, position reports from the player do
     * not move the seek bar. Cleared by seek completion, playback completion, retry, replay and
     * reset.
     */
    private boolean inSeek = false;
    /**
     * Duration read from the player when it is prepared and copied into the media info.
     */
    private long mSourceDuration;
    /**
     * When true, the end of a seek-bar drag drops the seek instead of issuing it.
     */
    private boolean isCompleted = false;
    //屏幕亮度
    private int mScreenBrightness;
    private int currentScreenBrigtness;
    //播放器底部控制栏部分
    private CControlView.OnLeftClickListener mOnLeftClickListener;
    private CControlView.OnRightClickListener mOnRightClickListener;
    private CControlView.OnShowListClickListener mOutOnShowListClickListener;
    private CControlView.ChangeVideoClickListener mChangeVideoClickListener;
    private CControlView.OnShowMoreClickListener mOutOnShowMoreClickListener;
    private CControlView.OnScreenModeClickListener mOnScreenModeClickListener;
    /**
     * Host listener told about single taps after the control bar has been toggled.
     */
    private MyGestureListener mOnGestureListener;
    /**
     * Host listener told true when A-B end handling pauses playback and false when it resumes.
     */
    private MyPauseListener myPauseListener;
    /**
     * Host listener called each time the player reports the stopped state.
     */
    private OnStoppedListener mOnStoppedListener;
    /**
     * Last volume applied through setCurrentVolume or a right-side swipe; getCurrentVolume reads
     * the player instead of this field.
     */
    private float currentVolume;
    /**
     * Rate last chosen through changeSpeed or setCurrentSpeed; the speed popup sets the player
     * rate without updating it.
     */
    private float currentSpeed;
    /**
     * Overlay whose layout follows the screen mode through changeScreenMode.
     */
    private GuideView mGuideView;
    /**
     * Behaviour when playback passes the A-B end bound, set by setRePlay: -1 (default) just jumps
     * back to the low bound, 1 pauses and rewinds, and 2 and 3 alternate between pausing and
     * replaying.
     */
    private int type = -1;
    private OnScreenCostingSingleTagListener mOnScreenCostingSingleTagListener = null;
    /**
     * Callback for pauses and resumes made automatically by the A-B loop handling.
     */
    public interface MyPauseListener{
        void onPause(boolean isPause);
    }
    /**
     * Main-thread handler that turns loading-end notifications into a deferred pause of the whole
     * view.
     */
    private static class VodPlayerLoadEndHandler extends Handler {
        /**
         * Weak so queued messages do not keep a destroyed view reachable.
         */
        private WeakReference<ContrastPlayerView> weakReference;
        /**
         * Armed by a message with what 0 and consumed by the next message with what 1, so at most
         * one onStop follows each arming.
         */
        private boolean intentPause;

        public VodPlayerLoadEndHandler(ContrastPlayerView contrastPlayerView) {
            this.weakReference = new WeakReference<ContrastPlayerView>(contrastPlayerView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A 0 message only arms the flag; nothing is paused yet.
            if (msg.what == 0) {
                intentPause = true;
            }

            // A 1 message is sent by sourceVideoPlayerLoadingEnd after every loading end, but acts
            // only while the flag is armed.
            if (msg.what == 1) {
                ContrastPlayerView playerView = weakReference.get();
                // onStop stops both watchdogs and pauses; the flag is cleared so later loading
                // ends do not pause again.
                if (playerView != null && intentPause) {
                    playerView.onStop();
                    intentPause = false;
                }
            }
        }
    }
    /**
     * Mirrors the last state reported by the player; start, pause, switchPlayerState, seek
     * gestures and the A-B checks all gate on it.
     */
    private int mPlayerState = IPlayer.idle;

    /**
     * Every constructor ends in initVideoView, so the child views and the player exist as soon as
     * the view is built.
     */
    public ContrastPlayerView(Context context) {
        super(context);
        initVideoView();
    }

    public ContrastPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView();
    }

    public ContrastPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView();
    }

    /**
     * 初始化点播播放器View,打底，不消失。
     */
    private void initVideoView() {
        // The surface must exist before initAliVcPlayer, which hands its holder to the player.
        // Children are stacked in the order added here, so the surface sits lowest and the tips
        // view is drawn on top.
        initSurfaceView();
        // The player is created before the control, gesture and tips views, whose listeners call
        // into it.
        initAliVcPlayer();
        initCoverView();
        initGestureView();
        initCControlView();
        initQualityView();
        initThumbnailView();
        initSpeedView();
        initGuideView();
        // Added last among the overlays so error, loading and 4G prompts cover every other child.
        initTipsView();
        // Only registers listeners; watching begins in onResume.
        initNetWatchdog();
        //初始化重力感应获取屏幕方向
        initOrientationWatchdog();
        //初始化亮度，音量弹出层
        initGestureDialogManager();
        // Runs after all children are added, so every themed child receives the theme.
        setTheme(Theme.Blue);

        //默认隐藏手势操作区域和控制区域
        hideGestureAndCControlViews();

    }

    @Override
    public void setTheme(Theme theme) {
        // Only direct children that implement CTheme are styled; nested views must forward the
        // theme themselves.
        for (int i = 0, size = getChildCount(); i < size; i++) {
            View child = getChildAt(i);
            if (child instanceof CTheme) {
                ((CTheme) child).setTheme(theme);
            }
        }
    }
    /**
     * 初始化进度导航view.
     */
    private void initGuideView() {
        // Fills the whole view like the other overlays.
        mGuideView = new GuideView(getContext());
        addSubView(mGuideView);
    }
    /**
     * 改变播放速度，在滑动选择播放速度的时候需要用到。
     */
    public void changeSpeed(SpeedValue speedValue) {
        //更改播放器播放速度
        if (speedValue == SpeedValue.One) {
            currentSpeed = 0.5f;
        } else if (speedValue == SpeedValue.OneQuartern) {
            currentSpeed = 1f;
        } else if (speedValue == SpeedValue.OneHalf) {
            currentSpeed = 1.5f;
        } else if (speedValue == SpeedValue.Twice) {
            currentSpeed = 2f;
        }
        // The rate is stored in currentSpeed so getCurrentSpeed reports it; a value outside the
        // four listed cases keeps and re-sends the previous rate.
        mAliyunVodPlayer.setSpeed(currentSpeed);
    }

    /**
     * Only records the value; the player rate is left unchanged.
     */
    public void setCurrentSpeed(float speed) {
        currentSpeed = speed;
    }

    public float getCurrentSpeed() {
        return currentSpeed;
    }

    /**
     * Stores the value and applies it to the player at once, on the player's own volume scale.
     */
    public void setCurrentVolume(float volume) {
        currentVolume = volume;
        mAliyunVodPlayer.setVolume(currentVolume);
    }

    public float getCurrentVolume() {
        // Reports the player's live volume rather than currentVolume, and 0 once onDestroy has
        // released the player.
        if (mAliyunVodPlayer != null) {
            return mAliyunVodPlayer.getVolume();
        }
        return 0;
    }

    public void updateScreenShow() {
        // Asks the control bar to refresh its download button.
        mCControlView.updateDownloadBtn();
    }

    /**
     * 默认隐藏手势操作区域和控制区域
     */
    private void hideGestureAndCControlViews() {
        // Null checks allow the call before or after the views exist or after onDestroy cleared
        // them.
        if (mGestureView != null) {
            mGestureView.hide(ViewAction.HideType.Normal);
        }
        if (mCControlView != null) {
            mCControlView.hide(ViewAction.HideType.Normal);
        }
    }

    /**
     * 初始化网络状态监测类
     */
    private void initNetWatchdog() {
        // Watching is started and stopped by onResume, onStop and onDestroy, not here.
        mNetWatchdog = new NetWatchdog(getContext());
        //网络变化监听回调
        mNetWatchdog.setNetChangeListener(new MyNetChangeListener(this));
        //网络链接监听回调
        mNetWatchdog.setNetConnectedListener(new MyNetConnectedListener(this));
    }

    /**
     * 网络变化监听
     */
    private static class MyNetChangeListener implements NetWatchdog.NetChangeListener {
        /**
         * Weak so the watchdog cannot keep a destroyed view alive; each callback is dropped once
         * the view is collected.
         */
        private WeakReference<ContrastPlayerView> viewWeakReference;

        public MyNetChangeListener(ContrastPlayerView playerView) {
            viewWeakReference = new WeakReference<ContrastPlayerView>(playerView);
        }

        @Override
        public void onWifiTo4G() {
            //wifi切换到4G
            ContrastPlayerView playerView = viewWeakReference.get();
            if (playerView != null) {
                // Forwards to the view, which pauses network playback and shows the 4G prompt.
                playerView.onWifiTo4G();
            }
        }

        @Override
        public void on4GToWifi() {
            //4g切换到wifi
            ContrastPlayerView playerView = viewWeakReference.get();
            if (playerView != null) {
                // Forwards to the view, which hides the network tip.
                playerView.on4GToWifi();
            }
        }

        @Override
        public void onNetDisconnected() {
            //网络断开
            ContrastPlayerView playerView = viewWeakReference.get();
            if (playerView != null) {
                // Forwards to the view, which only logs the event.
                playerView.onNetDisconnected();
            }
        }
    }

    /**
     * 网络连接监听，转发给外部监听
     */
    private class MyNetConnectedListener implements NetWatchdog.NetConnectedListener {
        /**
         * Non-static, so each callback reads the current mNetConnectedListener, and a listener set
         * later through setNetConnectedListener still receives events.
         */
        public MyNetConnectedListener(ContrastPlayerView playerView) {
        }

        @Override
        public void onReNetConnected(boolean isReconnect) {
            // Reconnection events are passed on only when the host registered a listener;
            // otherwise they are dropped.
            if (mNetConnectedListener != null) {
                mNetConnectedListener.onReNetConnected(isReconnect);
            }
        }

        @Override
        public void onNetUnConnected() {
            if (mNetConnectedListener != null) {
                mNetConnectedListener.onNetUnConnected();
            }
        }
    }

    /**
     * wifi切换4G时的回调
     */
    private void onWifiTo4G() {
        // Runs when the network moves from Wi-Fi to 4G.
        VcPlayerLog.d(TAG, "onWifiTo4G");
        // An error prompt already on screen has priority, so the network prompt is not stacked
        // over it.
        if (mTipsView.isErrorShow()) {
            //当前存在错误信息弹出框，则不显示网络变化弹出框
            return;
        }
        //不用本地视频的时候 就暂停播放 提示用户网络的更换
        if(!isLocalSource()){
            // Whether the source counts as local is decided from PlayParameter, not from the
            // stored source fields.
            pause();
        }
        // Both overlays are hidden so the prompt is the only interactive element.
        mGestureView.hide(ViewAction.HideType.Normal);
        mCControlView.hide(ViewAction.HideType.Normal);
        if (!isLocalSource()) {
            if (mTipsView != null) {
                 // The prompt's continue action is handled in initTipsView's onContinuePlay, which
                 // resumes or prepares the stored source.
                 mTipsView.showNetChangeTipView();
            }
        }
    }

    /**
     * 4G切换到wifi的回调
     */
    private void on4GToWifi() {
        VcPlayerLog.d(TAG, "on4GToWifi");
        // As on the opposite switch, an error prompt on screen suppresses network handling.
        if (mTipsView.isErrorShow()) {
            //当前存在错误信息弹出框，则不显示网络变化弹出框
            return;
        }
        if (mTipsView != null) {
            //隐藏网络变化的view
            mTipsView.hideNetErrorTipView();
        }
    }

    /**
     * 网络断开回调
     */
    private void onNetDisconnected() {
        // Disconnection only logs; playback state and the tips are left as they are.
        VcPlayerLog.d(TAG, "onNetDisconnected");
    }

    private void initThumbnailView() {
        // Hidden until a seek-bar drag or swipe shows it, and centered instead of filling the
        // view.
        mThumbnailView = new ThumbnailView(getContext());
        mThumbnailView.setVisibility(GONE);
        addSubViewByCenter(mThumbnailView);
    }

    /**
     * 根据回调指定当前屏幕显示方向
     */
    private void initOrientationWatchdog() {
        // Orientation events arrive only between startWatch in onResume and stopWatch in onStop.
        mOrientationWatchDog = new OrientationWatchDog(getContext());
        mOrientationWatchDog.setOnOrientationListener(new InnerOrientationListener(this));
    }

    /**
     * 方向监听器
     */
    private static class InnerOrientationListener implements OrientationWatchDog.OnOrientationListener {
        /**
         * Weak so the sensor listener cannot keep the view alive.
         */
        private WeakReference<ContrastPlayerView> playerViewWeakReference;

        public InnerOrientationListener(ContrastPlayerView playerView) {
            playerViewWeakReference = new WeakReference<ContrastPlayerView>(playerView);
        }

        @Override
        public void changedToLandForwardScape(boolean isForce) {
            ContrastPlayerView playerView = playerViewWeakReference.get();
            if (playerView != null) {
                playerView.changedToLandForwardScape(isForce);
            }
        }

        @Override
        public void changedToLandReverseScape(boolean isForce) {
            ContrastPlayerView playerView = playerViewWeakReference.get();
            if (playerView != null) {
                playerView.changedToLandReverseScape(isForce);
            }
        }

        @Override
        public void changedToPortrait(boolean isForce) {
            ContrastPlayerView playerView = playerViewWeakReference.get();
            if (playerView != null) {
                playerView.changedToPortrait(isForce);
            }
        }
    }

    /**
     * 变成横屏
     *
     * @param isForce
     */
    private void changedToLandForwardScape(boolean isForce) {
        // Only forced orientation changes switch the view; unforced ones are ignored and the
        // listener is not told.
        if (!isForce) {
            return;
        }
        // isLand false requests normal landscape in changeScreenMode.
        changeScreenMode(AliyunScreenMode.Full, false);
        if (orientationChangeListener != null) {
            orientationChangeListener.orientationChange(isForce, mCurrentScreenMode);
        }

    }

    /**
     * 变成反向横屏
     *
     * @param isForce
     */
    private void changedToLandReverseScape(boolean isForce) {
        if (!isForce) {
            return;
        }
        // isLand true requests reverse landscape in changeScreenMode.
        changeScreenMode(AliyunScreenMode.Full, true);
        if (orientationChangeListener != null) {
            orientationChangeListener.orientationChange(isForce, mCurrentScreenMode);
        }

    }

    /**
     * 变成竖屏
     *
     * @param isForce
     */
    private void changedToPortrait(boolean isForce) {
        // While locked in full screen, rotating to portrait does nothing, and the outer listener
        // is not notified.
        if (mIsFullScreenLocked) {
            //锁屏状态直接返回。
            return;
        }
        if (mCurrentScreenMode == AliyunScreenMode.Full) {
            // Returns to small mode only when no portrait-lock listener is set and the change is
            // forced, for example by the back key through onKeyDown.
            if (getLockPortraitMode() == null && isForce) {
                changeScreenMode(AliyunScreenMode.Small, false);
            }
        }
        // The listener is called even when the mode did not change, with the mode in force after
        // this method.
        if (orientationChangeListener != null) {
            orientationChangeListener.orientationChange(isForce, mCurrentScreenMode);
        }

    }


    /**
     * 初始化调节音量和亮度弹出层
     */
    private void initGestureDialogManager() {
        // The dialogs need an Activity; with any other context the field stays null and gestures
        // only toggle the control bar.
        Context context = getContext();
        if (context instanceof Activity) {
            mGestureDialogManager = new GestureDialogManager(((Activity) context));
        }
    }
    private void initTipsView() {
        // One tips view carries the error, loading, buffering, replay and 4G prompts; its
        // callbacks are wired below.
        mTipsView = new TipsView(getContext());
        mTipsView.setOnBackClickListener(new ErrorView.OnBackClickListener() {
            @Override
            public void onBackClick() {
                // Back from an error leaves full screen first, and only in small mode finishes the
                // host Activity.
                if (mCurrentScreenMode == AliyunScreenMode.Full) {
                    changeScreenMode(AliyunScreenMode.Small, false);
                } else if (mCurrentScreenMode == AliyunScreenMode.Small) {
                    Context context = getContext();
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
                // Checked again after the mode change, so the more button is hidden whenever the
                // view ends up small.
                if (mCurrentScreenMode == AliyunScreenMode.Small) {
                    mCControlView.hideMoreButton();
                }
            }
        });
        mTipsView.setChangeVideoClickListener(new ErrorView.ChangeVideoClickListener(){

            @Override
            public void onClick() {
                if (mChangeVideoClickListener != null) {
                    mChangeVideoClickListener.onClick();
                }
            }
        });
        mTipsView.setOnTipClickListener(new TipsView.OnTipClickListener() {
            @Override
            public void onContinuePlay() {
                // Continue resumes a paused or prepared player; otherwise it prepares whichever
                // source is stored, checking auth, then STS, then local. This is the path taken
                // after the 4G prompt stopped a setter before it prepared.
                VcPlayerLog.d(TAG, "playerState = " + mPlayerState);
                mTipsView.hideAll();
                if (mPlayerState == IPlayer.paused || mPlayerState == IPlayer.prepared) {
                    start();
                } else {
                    if(mAliyunPlayAuth != null){
                        prepareAuth(mAliyunPlayAuth);
                    }else if (mAliyunVidSts != null) {
                        prepareVidsts(mAliyunVidSts);
                    } else if (mAliyunLocalSource != null) {
                        prepareLocalSource(mAliyunLocalSource);
                    }
                }
            }

            @Override
            public void onStopPlay() {
                //隐藏所有其他提示控件
                mTipsView.hideAll();
                // Playback is stopped before the Activity is finished.
                stop();
                Context context = getContext();
                if (context instanceof  Activity) {
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onRetryPlay() {
                //重试播放
                reTry();
            }

            @Override
            public void onReplay() {
                //重新播放
                rePlay();
            }

            @Override
            public void onRefreshSts() {
                // Asks the host for fresh STS credentials; nothing is replayed here, so the host
                // must set a new source itself.
                if (mOutTimeExpiredErrorListener != null) {
                    //回调到界面，重新获取sts，然后调用vidsts播放
                    mOutTimeExpiredErrorListener.onTimeExpiredError();
                }
            }

        });
        // Fills the whole view on top of the children added before it.
        addSubView(mTipsView);
    }

    /**
     * 重试
     */
    public void reTry() {
        // Flags are cleared first so the coming seek and the position reports are not ignored.
        isCompleted = false;
        inSeek = false;
        // The position is read before the control view is reset, which would otherwise lose it; it
        // is then written back so the bar does not jump to zero.
        int currentPosition = mCControlView.getVideoPosition();
        VcPlayerLog.d(TAG, " currentPosition = " + currentPosition);
        if (mTipsView != null) {
            mTipsView.hideAll();
        }
        if (mCControlView != null) {
            mCControlView.reset();
            mCControlView.setVideoPosition(currentPosition);
        }
        if (mGestureView != null) {
            mGestureView.reset();
        }
        if (mAliyunVodPlayer != null) {
            if (mTipsView != null) {
                mTipsView.showNetLoadingTipView();
            }

            // The stored source is replayed: auth, then local or URL, then STS. The setters clear
            // the others, so only one is set. The seek to the saved position is issued right after
            // prepare().
            if (mAliyunPlayAuth != null) {
                mAliyunVodPlayer.setDataSource(mAliyunPlayAuth);
                mAliyunVodPlayer.prepare();
            } else if (mAliyunLocalSource != null) {
                mAliyunVodPlayer.setDataSource(mAliyunLocalSource);
                mAliyunVodPlayer.prepare();
            } else {
                mAliyunVodPlayer.setDataSource(mAliyunVidSts);
                mAliyunVodPlayer.prepare();
            }

            // Seeks in accurate mode to the saved position, for example 42000 ms when playback
            // failed there.
            isAutoAccurate(currentPosition);
        }
    }

    /**
     * 重新播放
     */
    public void rePlay() {
        // Unlike reTry, no data source is set here: the one already on the player is prepared
        // again and no seek is issued.
        isCompleted = false;
        inSeek = false;
        if (mTipsView != null) {
            mTipsView.hideAll();
        }
        if (mCControlView != null) {
            mCControlView.reset();
        }
        if (mGestureView != null) {
            mGestureView.reset();
        }

        if (mAliyunVodPlayer != null) {
            if (mTipsView != null) {
                mTipsView.showNetLoadingTipView();
            }
            // Guarded so that a call after onDestroy only resets the overlays.
            mAliyunVodPlayer.prepare();
        }
    }

    /**
     * 重置界面状态并停止播放
     */
    private void reset() {
        // Called by every source setter before the new source is stored, so the old position,
        // buffer mark and overlays do not leak into the new playback.
        isCompleted = false;
        inSeek = false;

        mCurrentPosition = 0;
        mVideoBufferedPosition = 0;

        if (mTipsView != null) {
            mTipsView.hideAll();
        }
        if (mCControlView != null) {
            mCControlView.reset();
        }
        if (mGestureView != null) {
            mGestureView.reset();
        }
        // stop() also drops the hasLoadEnd entry for the current media.
        stop();
    }

    /**
     * 对封面进行初始设置
     */
    private void initCoverView() {
        mCoverView = new ImageView(getContext());
        // Gets a fixed resource id so other code or layouts can find the cover.
        mCoverView.setId(R.id.custom_id_min);
        addSubView(mCoverView);
    }

    /**
     * 初始化底部展示层
     */
    private void initCControlView() {
        // Added after the gesture view, so taps on its buttons reach it before the gesture layer
        // beneath.
        mCControlView = new CControlView(getContext());
        addSubView(mCControlView);
        //设置播放按钮的回调监听
        mCControlView.setOnPlayStateClickListener(new CControlView.OnPlayStateClickListener() {
            @Override
            public void onPlayStateClick() {
                // Play/pause toggles according to mPlayerState.
                switchPlayerState();
            }
        });
        //seeker拖动监听
        mCControlView.setOnSeekListener(new CControlView.OnSeekListener() {
            @Override
            public void onSeekEnd(int position) {
                if (mCControlView != null) {
                    //A-B循环时限制在循环区间内
                    if(mCControlView.getEnableLoop()){
                        // With A-B loop on, the drop point is clamped into the loop; a bound of 0
                        // counts as unset. Example: low 10000, big 20000 and a drop at 25000 give
                        // 20000; a drop at 5000 gives 10000.
                        if (position < mCControlView.getLow() && mCControlView.getLow() != 0) {
                            position = mCControlView.getLow();
                        }
                        if (position > mCControlView.getBig() && mCControlView.getBig() != 0) {
                            position = mCControlView.getBig();
                        }
                    }
                    // The bar shows the clamped position before the seek is issued.
                    mCControlView.setVideoPosition(position);
                }
                // After completion the drag is only cleared; no seek is sent.
                if (isCompleted) {
                    inSeek = false;
                } else {
                    // Seeks accurately, then tells the host and hides the preview.
                    seekTo2(position);
                    if (onSeekStartListener != null) {
                        onSeekStartListener.onSeekStart(position);
                    }
                    hideThumbnailView();
                }
            }

            @Override
            public void onSeekStart() {
                // Set at drag start so position reports from the player do not pull the thumb back
                // while it is held.
                inSeek = true;
                // The preview appears only if the thumbnail helper finished preparing for this
                // media.
                if(mThumbnailPrepareSuccess){
                    showThumbnailView();
                }
            }
        });
        mCControlView.setChangeVideoClickListener(new CControlView.ChangeVideoClickListener(){
            @Override
            public void onClick() {
                // The change-video button is simply forwarded to the host.
                if (mChangeVideoClickListener != null) {
                    mChangeVideoClickListener.onClick();
                }
            }
        });

        //返回按钮监听
        mCControlView.setOnBackClickListener(new CControlView.OnBackClickListener() {
            @Override
            public void onClick() {
                Context context = getContext();
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });


        //左侧按钮监听
        mCControlView.setOnLeftClickListener(new CControlView.OnLeftClickListener() {
            @Override
            public void onClick() {
                // The left, right, list and more buttons are forwarded to host listeners and do
                // nothing when none is set.
                if(mOnLeftClickListener != null){
                    mOnLeftClickListener.onClick();
                }
            }
        });

        //右侧按钮监听
        mCControlView.setOnRightClickListener(new CControlView.OnRightClickListener() {
            @Override
            public void onClick() {
                if(mOnRightClickListener !=null){
                    mOnRightClickListener.onClick();
                }
            }
        });
        //进入用户播放更多对话框
        mCControlView.setOnShowMoreClickListener(new CControlView.OnShowMoreClickListener() {
            @Override
            public void showMore() {
                if(mOutOnShowMoreClickListener != null){
                    mOutOnShowMoreClickListener.showMore();
                }
            }
        });
        //进入列表界面
        mCControlView.setOnShowListClickListener(new CControlView.OnShowListClickListener() {
            @Override
            public void showList() {
                if(mOutOnShowListClickListener != null){
                    mOutOnShowListClickListener.showList();
                }
            }
        });

        //显示倍速选择
        mCControlView.setOnMenuClickListener(new CControlView.OnMenuClickListener() {
            @Override
            public void onMenuClick() {
                // Opens the speed popup laid out for the current screen mode.
                mSpeedView.show(mCurrentScreenMode);
            }
        });

        //是否下载视频
        mCControlView.setOnDownloadClickListener(new CControlView.OnDownloadClickListener() {
            @Override
            public void onDownloadClick() {
                // Download is refused for the local source type configured in PlayParameter;
                // otherwise the host decides, told the current mode.
                if ("localSource".equals(PlayParameter.PLAY_PARAM_TYPE)) {
                    FixedToastUtils.show(getContext(), getResources().getString(R.string.alivc_video_not_support_download));
                } else {
                    if (mOnPlayerViewClickListener != null) {
                        mOnPlayerViewClickListener.onClick(mCurrentScreenMode, PlayViewType.Download);
                    }
                }
            }
        });

        //点击清晰度按钮 显示清晰度选择列表
        mCControlView.setOnQualityBtnClickListener(new CControlView.OnQualityBtnClickListener() {
            @Override
            public void onQualityBtnClick(View anchor, List<TrackInfo> trackInfos, String currentQuality) {
                // The popup is filled with the track list before it is placed at the top of the
                // anchor button.
                mQualityView.setQuality(trackInfos, currentQuality);
                mQualityView.showAtTop(anchor);
            }

            @Override
            public void onHideQualityView() {
                mQualityView.hide();
            }
        });

        //锁屏
        mCControlView.setOnScreenLockClickListener(new CControlView.OnScreenLockClickListener() {
            @Override
            public void onClick() {
                // Toggles the lock; the new state is pushed to both the control and gesture views.
                lockScreen(!mIsFullScreenLocked);
            }
        });
        //切换全屏 非全屏
        mCControlView.setOnScreenModeClickListener(new CControlView.OnScreenModeClickListener() {
            @Override
            public void onClick() {
                // The button always asks for the opposite mode; changeScreenMode may still keep
                // full screen while locked.
                AliyunScreenMode targetMode = mCurrentScreenMode == AliyunScreenMode.Small
                        ? AliyunScreenMode.Full
                        : AliyunScreenMode.Small;
                changeScreenMode(targetMode, false);

                if (mCurrentScreenMode != AliyunScreenMode.Full) {
                    if (mCurrentScreenMode == AliyunScreenMode.Small) {
                        // In small mode the more button is hidden.
                        mCControlView.hideMoreButton();

                    }
                }
                // Host is told after the mode has changed.
                if (mOnScreenModeClickListener != null) {
                    mOnScreenModeClickListener.onClick();
                }

            }
        });
        //点击返回按钮事件
        mCControlView.setOnBackClickListener(new CControlView.OnBackClickListener() {
            @Override
            public void onClick() {
                // Back leaves full screen first; only in small mode is the host Activity finished.
                if (mCurrentScreenMode == AliyunScreenMode.Full) {
                    changeScreenMode(AliyunScreenMode.Small, false);
                } else if (mCurrentScreenMode == AliyunScreenMode.Small) {
                    Context context = getContext();
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
                // Checked after the change, so a return to small mode also hides the more button.
                if (mCurrentScreenMode == AliyunScreenMode.Small) {
                    mCControlView.hideMoreButton();
                }

            }
        });
        mCControlView.setOnShowMoreClickListener(new CControlView.OnShowMoreClickListener() {
            @Override
            public void showMore() {
                if(mOutOnShowMoreClickListener != null){
                    mOutOnShowMoreClickListener.showMore();
                }
            }
        });
        //点击截图事件
        mCControlView.setOnScreenShotClickListener(new CControlView.OnScreenShotClickListener() {
            @Override
            public void onScreenShotClick() {
                // While the screen is locked the button gives no feedback at all.
                if (!mIsFullScreenLocked) {
                    FixedToastUtils.show(getContext(), "功能正在开发中, 敬请期待....");
                }
            }
        });
        //点击录屏事件
        mCControlView.setOnScreenRecoderClickListener(new CControlView.OnScreenRecoderClickListener() {
            @Override
            public void onScreenRecoderClick() {
                // Same rule as screenshot: nothing is shown while locked.
                if (!mIsFullScreenLocked) {
                    FixedToastUtils.show(getContext(), "功能正在开发中, 敬请期待....");
                }
            }
        });
    }
    /**
     * Requests a bitmap asynchronously; the result reaches the thumbnail view through the listener
     * set in sourceVideoPlayerPrepared.
     */
    private void requestBitmapByPosition(int position) {
        if (mThumbnailHelper != null && mThumbnailPrepareSuccess) {
            mThumbnailHelper.requestBitmapAtPosition(position);
        }
    }

    private void hideThumbnailView() {
        // Hiding is allowed even when thumbnails never prepared.
        if (mThumbnailView != null) {
            mThumbnailView.hideThumbnailView();
        }
    }
    private void showThumbnailView() {
        // Shown only when thumbnails were prepared for the current media.
        if (mThumbnailView != null&&mThumbnailPrepareSuccess) {
            mThumbnailView.showThumbnailView();
            //重新设置缩略图大小
            ImageView thumbnailImageView = mThumbnailView.getThumbnailImageView();
            if (thumbnailImageView != null) {
                ViewGroup.LayoutParams params = thumbnailImageView.getLayoutParams();
                // The preview is sized from the screen width: a 1080 px wide screen gives 360 px
                // width and 180 px less the converted 10 as height.
                int screenWidth = ScreenUtils.getWidth(getContext());
                params.width = screenWidth/3;
                params.height = params.width/2 - DensityUtils.px2dip(getContext(), 10);
                thumbnailImageView.setLayoutParams(params);
            }
        }
    }

    /**
     * Scales a swipe offset down for longer media and clamps the result into 0..duration.
     */
    public int getTargetPosition(long duration, long currentPosition, long offsetPosition) {
        // Example: 20 min = 1200000 ms gives 1200 s and 20 min, so hour 0 and minute 20 fall into
        // the "over 10" case and the offset is divided by 3.
        long totalSecond = duration/1000;
        long totalMinute = totalSecond/60;
        int hour = (int) (totalMinute/60);
        int minute = (int) (totalMinute%60);
        //视频越长，手势滑动的偏移量缩放越多
        if (hour >= 1) {
            // Media of one hour or more divides the offset by 10; media of 3 minutes or less keeps
            // it unchanged.
            offsetPosition = offsetPosition/10;
        } else if (minute > 30){
            offsetPosition = offsetPosition/5;
        } else if (minute > 10) {
            offsetPosition = offsetPosition/3;
        } else if (minute > 3){
            offsetPosition = offsetPosition/2;
        }
        // Continuing the example: a current 100000 ms plus a 60000 ms offset scaled to 20000 gives
        // 120000 ms.
        long targetPosition = currentPosition + offsetPosition;
        // A backward swipe past the start stops at 0, and one past the end stops at the duration.
        if (targetPosition < 0) {
            targetPosition = 0;
        }
        if (targetPosition > duration) {
            targetPosition = duration;
        }
        // Narrowed to int for the control view, which handles positions as int milliseconds.
        return (int) targetPosition;
    }

    /**
     * Callback interface stored by setCreateSuccessListener.
     */
    public interface createSuccessListener{
        void createSuccess();
    }
    private createSuccessListener mListener;

    public void setCreateSuccessListener(createSuccessListener listener) {
        mListener = listener;
    }
    /**
     * 锁屏
     * @param fullScreenLocked
     */
    public void lockScreen(boolean fullScreenLocked) {
        // Stored state is read by changeScreenMode, changedToPortrait, onKeyDown, onResume and the
        // screenshot and recorder buttons.
        mIsFullScreenLocked = fullScreenLocked;
        if (mCControlView != null) {
            mCControlView.setScreenLockStatus(mIsFullScreenLocked);
        }
        if (mGestureView != null) {
            mGestureView.setScreenLockStatus(mIsFullScreenLocked);
        }
    }

    /**
     * 选择清晰度
     */
    private void initQualityView() {
        // Fills the view and is shown on demand through the quality button.
        mQualityView = new QualityView(getContext());
        addSubView(mQualityView);
        mQualityView.setOnQualityClickListener(new QualityView.OnQualityClickListener() {
            @Override
            public void onQualityClick(TrackInfo trackInfo) {
                // The outcome comes back through the track-changed listener, which updates the
                // quality label or stops playback.
                mAliyunVodPlayer.selectTrack(trackInfo.getIndex());
            }
        });
    }

    /**
     * 初始化AlivcSpeedView，并设置点击监听变速时间
     */
    private void initSpeedView() {
        // The chosen rate is applied here directly; currentSpeed is not updated.
        mSpeedView = new SpeedView(getContext());
        addSubView(mSpeedView);
        mSpeedView.setOnSpeedClickListener(new SpeedView.OnSpeedClickListener() {
            @Override
            public void onSpeedClick(SpeedView.SpeedValue mSpeedValue) {
                // Normal and any value not listed keep 1.0; for example OneHalf gives 1.5 and
                // Twice gives 2.0.
                float speed = 1.0f;
                if (mSpeedValue != SpeedView.SpeedValue.Normal) {
                    if (mSpeedValue == SpeedView.SpeedValue.OneQuartern) {
                        speed = 1.25f;
                    } else if (mSpeedValue == SpeedView.SpeedValue.OneHalf) {
                        speed = 1.5f;
                    } else if (mSpeedValue == SpeedView.SpeedValue.Twice) {
                        speed = 2.0f;
                    }
                }
                //切换完成速率后刷新UI
                if (mAliyunVodPlayer != null) {
                    // Skipped after onDestroy, but the popup still marks the chosen value.
                    mAliyunVodPlayer.setSpeed(speed);
                }
                // The popup is updated after the player so its selection reflects the rate just
                // applied.
                mSpeedView.setSpeed(mSpeedValue);
            }

            @Override
            public void onHide() {
            }
        });
    }

    /**
     * 根据播放器状态，启动或暂停播放器
     */
    private void switchPlayerState() {
        // Only started, paused and prepared states act; in idle, stopped or error the click does
        // nothing except notify the listener.
        if (mPlayerState == IPlayer.started) {
            pause();
        } else if (mPlayerState == IPlayer.paused || mPlayerState == IPlayer.prepared) {
            start();
        }
        if (onPlayStateBtnClickListener != null) {
            // The listener receives mPlayerState as read right after the call, which is updated by
            // the player's state callback.
            onPlayStateBtnClickListener.onPlayBtnClick(mPlayerState);
        }
    }
    /**
     * isPlay means the caller sees playback as running, so true pauses and false starts, without
     * consulting mPlayerState first.
     */
    public void switchPlayerState(boolean isPlay) {
        if (isPlay) {
            pause();
        } else{
            start();
        }
        if (onPlayStateBtnClickListener != null) {
            onPlayStateBtnClickListener.onPlayBtnClick(mPlayerState);
        }
    }

    /**
     * 初始化手势操作view
     */
    private void initGestureView() {
        // Fills the view beneath the control bar and reports swipe distances relative to where the
        // touch began.
        mGestureView = new GestureView(getContext());
        addSubView(mGestureView);
        mGestureView.setOnGestureListener(new GestureView.GestureListener() {
            @Override
            public void onHorizontalDistance(float startX, float endX) {
                //左右滑动 快放 获取当前播放的总时长
                long duration = mAliyunVodPlayer.getDuration();
                // Uses the last position reported by the player rather than querying it.
                long currentPosition = mCurrentPosition;
                //左右滑动time 快进/快退 设置播放位置 seek
                //只有当播放器处于Prepared,Started,Paused中时，才能seek
                int time = 0;
                // Outside these states time stays 0, so the preview and the later seek target
                // position 0.
                if (mPlayerState == IPlayer.started || mPlayerState == IPlayer.paused ||
                        mPlayerState == IPlayer.prepared) {
                    // The pixel distance is turned into time in proportion to the view width: 540
                    // px on a 1080 px view of 600000 ms media gives 300000 ms, then halved to
                    // 150000 by getTargetPosition because the media is 10 minutes long.
                    long offset = (long) (endX - startX) * duration / getWidth();
                    time = getTargetPosition(duration, currentPosition, offset);
                }
                if (mGestureDialogManager != null) {
                    // Only the bar and preview move here; the real seek waits for onGestureEnd.
                    inSeek = true;
                    mCControlView.setVideoPosition(time);
                    requestBitmapByPosition(time);
                    showThumbnailView();
                }
            }

            @Override
            public void onLeftVerticalDistance(float startY, float endY) {
                //左侧上下滑动 改变屏幕亮度
                int moveDistance = (int) ((endY - startY) * 100 / getHeight());
                // moveDistance is the swipe as a percentage of the view height, so 200 px on a
                // 1000 px view gives 20.
                if (mGestureDialogManager != null) {
                    //设置亮度值改变
                    mGestureDialogManager.showBrightnessDialog(ContrastPlayerView.this, mScreenBrightness);
                    //更换亮度值显示
                    int scale = mGestureDialogManager.updateBrightnessDialog(moveDistance);
                    //通过回调通知亮度变化
                    if (mOnScreenBrightnessListener != null) {
                        mOnScreenBrightnessListener.onScreenBrightness(scale);
                    }
                    // The new value seeds the next brightness dialog and is returned by
                    // getScreenBrightness.
                    mScreenBrightness = scale;
                }
            }

            @Override
            public void onRightVerticalDistance(float startY, float endY) {
                //右侧上下滑动 改变音量
                float currentVolume = mAliyunVodPlayer.getVolume();
                // Same percentage scaling as the brightness swipe.
                int moveDistance = (int) ((endY - startY) * 100 / getHeight());
                if (mGestureDialogManager != null) {
                    //通过触摸事件启动Dialog
                    mGestureDialogManager.showVolumeDialog(ContrastPlayerView.this, currentVolume * 100);
                    //更改音量大小显示
                    float scale = mGestureDialogManager.updateVolumeDialog(moveDistance);
                    // The dialog works on a 0-100 scale; the player receives the same value
                    // divided by 100.
                    ContrastPlayerView.this.currentVolume = scale;
                    mAliyunVodPlayer.setVolume(scale / 100);
                }
            }


            @Override
            public void onGestureEnd() {
                // Both dialogs are dismissed whichever one was open.
                if (mGestureDialogManager != null) {
                    mGestureDialogManager.dismissBrightnessDialog();
                    mGestureDialogManager.dismissVolumeDialog();
                    // Only a horizontal swipe sets inSeek, so vertical swipes end here without a
                    // seek.
                    if (inSeek) {
                        int position = mCControlView.getVideoPosition();
                        // A target at or past the end is pulled back one second: with 60000 ms
                        // media, 60000 becomes 59000.
                        if (position >= mAliyunVodPlayer.getDuration()) {
                            position = (int) (mAliyunVodPlayer.getDuration() - 1000);
                        }
                        // A negative target, possible when the media is shorter than one second,
                        // cancels the seek and clears the flag.
                        if (position >= 0) {
                            seekTo2(position);
                            hideThumbnailView();
                        } else {
                            inSeek = false;
                        }
                    }
                }
            }

            @Override
            public void onSingleTap() {
                //单击可以使控制栏出现或者消失。
                if (mCControlView != null) {
                    // A tap toggles the control bar before the host is told.
                    if (mCControlView.getVisibility() != VISIBLE) {
                        mCControlView.show();
                    } else {
                        mCControlView.hide(ViewAction.HideType.Normal);
                    }
                }
                //用于主页面
                if(mOnGestureListener != null){
                    mOnGestureListener.onSingleTap();
                }
            }

            @Override
            public void onDoubleTap() {
            }
        });

    }

    /**
     * 初始化播放窗口
     */
    //初始化SurfaceView添加到VideoView中，并在Surface变化时更新播放器的显示。
    private void initSurfaceView() {
        // Built with the application context.
        mSurfaceView = new SurfaceView(getContext().getApplicationContext());
        addSubView(mSurfaceView);
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                VcPlayerLog.d(TAG, " surfaceCreated = surfaceHolder = " + surfaceHolder);
                // A new surface is attached to the player and redrawn, which also covers a surface
                // recreated after the view returns to the screen.
                if (mAliyunVodPlayer != null) {
                    mAliyunVodPlayer.setDisplay(surfaceHolder);
                    mAliyunVodPlayer.redraw();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                VcPlayerLog.d(TAG, " surfaceChanged surfaceHolder = " + surfaceHolder + " ,  width = "+width +" , height = " + height);
                if (mAliyunVodPlayer != null) {
                    // Size changes only need a redraw on the existing display.
                    mAliyunVodPlayer.redraw();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                VcPlayerLog.d(TAG, " surfaceDestroyed = surfaceHolder = " + surfaceHolder);
                if (mAliyunVodPlayer != null) {
                    // The display is detached so the player holds no destroyed surface.
                    mAliyunVodPlayer.setDisplay(null);
                }
            }
        });
    }

    /**
     * 阿里播放器内部状态监听
     */
    private void initAliVcPlayer() {
        //初始化AliyunVodPlayer
        mAliyunVodPlayer = AliPlayerFactory.createAliPlayer(getContext().getApplicationContext());
        // Native logging starts off; enableNativeLog and disableNativeLog toggle it later.
        mAliyunVodPlayer.enableLog(false);
        //播放准备完成事件
        mAliyunVodPlayer.setOnPreparedListener(new VideoPlayerPreparedListener(this));
        //播放错误事件
        mAliyunVodPlayer.setOnErrorListener(new VideoPlayerErrorListener(this));
        //视频缓冲监听
        mAliyunVodPlayer.setOnLoadingStatusListener(new VideoPlayerLoadingStatusListener(this));
        //主要状态改变事件
        mAliyunVodPlayer.setOnStateChangedListener(new VideoPlayerStateChangedListener(this));

        //播放结束
        mAliyunVodPlayer.setOnCompletionListener(new VideoPlayerCompletionListener(this));
        //播放主要状态信息监听，包括 当前播放进度位置，当前缓冲位置...
        mAliyunVodPlayer.setOnInfoListener(new VideoPlayerInfoListener(this));
        //第一帧显示出来事件
        mAliyunVodPlayer.setOnRenderingStartListener(new VideoPlayerRenderingStartListener(this));
        //视频轨道切换事件。
        mAliyunVodPlayer.setOnTrackChangedListener(new VideoPlayerTrackChangedListener(this));
        //视频拖动完成事件。
        mAliyunVodPlayer.setOnSeekCompleteListener(new VideoPlayerOnSeekCompleteListener(this));
        //sei数据事件
        mAliyunVodPlayer.setOnSeiDataListener(new VideoPlayerOnSeiDataListener(this));
        //设置显示
        mAliyunVodPlayer.setDisplay(mSurfaceView.getHolder());
    }


    /**
     * Prefers the title of the stored local, then auth, then STS source; an empty or null title
     * falls back to defaultTitle.
     */
    private String getTitle(String defaultTitle) {
        String title = defaultTitle;
        if (mAliyunLocalSource != null) {
            title = mAliyunLocalSource.getTitle();
        } else if (mAliyunPlayAuth != null) {
            title = mAliyunPlayAuth.getTitle();
        } else if (mAliyunVidSts != null) {
            title = mAliyunVidSts.getTitle();
        }
        if (TextUtils.isEmpty(title)) {
            return defaultTitle;
        }
        return title;
    }

    /**
     * Only a local source can supply a cover path; any other case, or an empty path, returns the
     * default.
     */
    private String getPostUrl(String defaultPostUrl) {
        String postUrl = defaultPostUrl;
        if (mAliyunLocalSource != null) {
            postUrl = mAliyunLocalSource.getCoverPath();
        }
        if (TextUtils.isEmpty(postUrl)) {
            return defaultPostUrl;
        }
        return postUrl;
    }

    /**
     * Decided from PlayParameter alone: the vidsts type is never local, the localSource type is
     * local when its URL has no scheme, and any other type counts as local.
     */
    private boolean isLocalSource() {
        if ("vidsts".equals(PlayParameter.PLAY_PARAM_TYPE)) {
            return false;
        }
        String scheme = null;
        if ("localSource".equals(PlayParameter.PLAY_PARAM_TYPE)) {
            Uri uri = Uri.parse(PlayParameter.PLAY_PARAM_URL);
            // A plain file path has no scheme and yields true; a value starting with a scheme such
            // as https: yields false.
            scheme = uri.getScheme();
        }
        return scheme == null;
    }

    /**
     * Also driven by PlayParameter, but parses the URL for every type except vidsts, true whenever
     * a scheme is present.
     */
    private boolean isUrlSource() {
        if ("vidsts".equals(PlayParameter.PLAY_PARAM_TYPE)) {
            return false;
        }
        String scheme = null;
        Uri uri = Uri.parse(PlayParameter.PLAY_PARAM_URL);
        scheme = uri.getScheme();
        return scheme != null;
    }

    /**
     *  获取时长
     * @return int Duration
     */
    public int getDuration() {
        // Narrowed from long to int; 0 when the player has been released.
        return mAliyunVodPlayer != null ? (int) mAliyunVodPlayer.getDuration(): 0 ;
    }
    //展示错误提示
    public void showErrorTipView(int errorCode, String errorEvent, String errorMsg) {
        // Pause and stop are issued before the error is shown, so playback cannot continue behind
        // the prompt.
        pause();
        stop();
        if (mCControlView != null) {
            mCControlView.setPlayState(CControlView.PlayState.NotPlaying);
        }
        //隐藏头尾部提示栏
        if (mTipsView != null) {
            // Overlays are hidden with the End animation type, and the cover is removed so the
            // error view is visible.
            mGestureView.hide(ViewAction.HideType.End);
            mCControlView.hide(ViewAction.HideType.End);
            mCoverView.setVisibility(View.GONE);
            mTipsView.showErrorTipView(errorCode, errorEvent, errorMsg);
        }
    }


    /**
     * 隐藏错误信息界面
     */
    private void hideErrorTipView() {
        // Hides only the error prompt; other tips stay as they are.
        if (mTipsView != null) {
            mTipsView.hideErrorTipView();
        }
    }

    //添加铺满父布局的子View
    private void addSubView(View view) {
        // Children added this way fill the whole player view.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view, lp);
    }

    //居中显示
    private void addSubViewByCenter(View subView) {
        // Children added this way keep their own size and are centered.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(subView, lp);
    }

    //放在指定View的下方
    private void addSubViewBelow(final View subView, final View belowView) {
        // Posted so belowView has been measured when its height is read for the top margin.
        belowView.post(new Runnable() {
            @Override
            public void run() {
                LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = belowView.getMeasuredHeight();
                addView(subView, lp);
            }
        });
    }

    //切换屏幕模式
    public void changeScreenMode(AliyunScreenMode fullScreen, boolean isLand) {
        VcPlayerLog.d(TAG, "mIsFullScreenLocked = " + mIsFullScreenLocked + " ， targetMode = " +fullScreen);
        // While locked, full screen is kept whatever is requested.
        AliyunScreenMode targetMode = mIsFullScreenLocked ? AliyunScreenMode.Full : fullScreen;
        // The comparison uses the requested mode, not targetMode: locked in Full with Small
        // requested sets Full again, while unlocked Small to Full sets Full.
        if (fullScreen != mCurrentScreenMode) {
            mCurrentScreenMode = targetMode;
        }
        if (mCControlView != null) {
            // Child views always receive targetMode, even when the stored mode did not change.
            mCControlView.setScreenModeStatus(targetMode);
        }
        if (mSpeedView != null) {
            mSpeedView.setScreenMode(targetMode);
        }
        if (mGuideView != null) {
            mGuideView.setScreenMode(targetMode);
        }

        Context context = getContext();

        // Orientation and size are changed only when the context is an Activity.
        if (context instanceof Activity) {
            if (targetMode == AliyunScreenMode.Full) {
                // Without a portrait-lock listener the Activity is rotated; with one, the view's
                // own layout parameters are edited instead and the Activity keeps its orientation.
                if (getLockPortraitMode() == null) {
                    if (isLand) {
                        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    } else {
                        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }

                } else {
                    ViewGroup.LayoutParams lp = getLayoutParams();
                    lp.height = LayoutParams.MATCH_PARENT;
                    lp.width = LayoutParams.MATCH_PARENT;
                }

            } else {
                if (targetMode == AliyunScreenMode.Small) {
                    if (getLockPortraitMode() == null) {
                        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        ViewGroup.LayoutParams lp = getLayoutParams();
                        //小屏时按16:9设置高度
                        float width = ScreenUtils.getWidth(context);
                        // The small view keeps 16:9: a 1080 px wide screen gives height 9 * 1080 /
                        // 16 = 607 px after truncation.
                        lp.height = (int) (9.0f * width / 16);
                        lp.width = LayoutParams.MATCH_PARENT;
                    }
                }
            }
        }

    }

    /**
     * 获取当前播放模式
     *
     * @return
     */
    public AliyunScreenMode getScreenMode() {
        // Reflects the last mode stored by changeScreenMode.
        return mCurrentScreenMode;
    }

    /**
     * Host listeners like this one are only stored here; the player holds the weak-reference
     * wrappers, and the matching sourceVideoPlayer method calls the host after its own handling.
     */
    private IPlayer.OnPreparedListener mOutPreparedListener = null;

    /**
     * 设置准备播放监听
     *
     * @param listener
     */
    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        mOutPreparedListener = listener;
    }

    private IPlayer.OnErrorListener mOutErrorListener = null;

    /**
     * 播放错误监听
     *
     * @param listener
     */
    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
        mOutErrorListener = listener;
    }

    private IPlayer.OnInfoListener mOutInfoListener = null;

    /**
     * 设置播放状态信息监听
     *
     * @param listener
     */
    public void setOnInfoListener(IPlayer.OnInfoListener listener) {
        mOutInfoListener = listener;
    }

    private IPlayer.OnCompletionListener mOutCompletionListener = null;

    /**
     * 设置播放完成监听
     *
     * @param listener
     */
    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        mOutCompletionListener = listener;
    }

    /**
     * 清晰度切换监听
     */
    private OnChangeQualityListener mOutChangeQualityListener = null;

    /**
     * Told when a VOD track switch succeeds or fails.
     */
    public void setOnChangeQualityListener(OnChangeQualityListener onChangeQualityListener) {
        mOutChangeQualityListener = onChangeQualityListener;
    }

    private OnAutoPlayListener mOutAutoPlayListener = null;

    /**
     * Told when the player reports that auto-play started.
     */
    public void setOnAutoPlayListener(OnAutoPlayListener onAutoPlayListener) {
        mOutAutoPlayListener = onAutoPlayListener;
    }

    private OnTimeExpiredErrorListener mOutTimeExpiredErrorListener = null;

    /**
     * Called from the tips view's refresh action so the host can fetch new credentials.
     */
    public void setOnTimeExpiredErrorListener(OnTimeExpiredErrorListener onTimeExpiredErrorListener) {
        mOutTimeExpiredErrorListener = onTimeExpiredErrorListener;
    }

    private IPlayer.OnRenderingStartListener mOutFirstFrameStartListener = null;

    /**
     * Called after the cover has been hidden on the first rendered frame.
     */
    public void setOnFirstFrameStartListener(IPlayer.OnRenderingStartListener onFirstFrameStartListener) {
        mOutFirstFrameStartListener = onFirstFrameStartListener;
    }

    private IPlayer.OnSeekCompleteListener mOuterSeekCompleteListener = null;

    /**
     * Called after inSeek has been cleared on seek completion.
     */
    public void setOnSeekCompleteListener(IPlayer.OnSeekCompleteListener listener) {
        mOuterSeekCompleteListener = listener;
    }

    public void setOnStoppedListener(OnStoppedListener onStoppedListener) {
        mOnStoppedListener = onStoppedListener;
    }

    public void setOnLoadingListener(IPlayer.OnLoadingStatusListener loadingListener) {
        // Hands the listener straight to the player instead of storing it beside the internal
        // loading listener registered in initAliVcPlayer.
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.setOnLoadingStatusListener(loadingListener);
        }
    }

    private IPlayer.OnSeiDataListener mOutSeiDataListener = null;

    /**
     * Receives SEI payloads exactly as the player delivers them.
     */
    public void setSeiDataListener(IPlayer.OnSeiDataListener listener) {
        mOutSeiDataListener = listener;
    }

    public void setOnVideoSizeChangedListener(IPlayer.OnVideoSizeChangedListener listener) {
        // Also goes straight to the player; this view keeps no size listener of its own.
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.setOnVideoSizeChangedListener(listener);
        }
    }

    /**
     * 视频轨道切换监听类
     */
    private static class VideoPlayerTrackChangedListener implements IPlayer.OnTrackChangedListener {

        /**
         * Weak reference keeps the track callbacks from holding the view alive.
         */
        private WeakReference<ContrastPlayerView> weakReference;

        public VideoPlayerTrackChangedListener(ContrastPlayerView contrastPlayerView) {
            this.weakReference = new WeakReference<ContrastPlayerView>(contrastPlayerView);
        }

        @Override
        public void onChangedSuccess(TrackInfo trackInfo) {
            ContrastPlayerView playerView = weakReference.get();
            if (playerView != null) {
                playerView.sourceVideoPlayerTrackInfoChangedSuccess(trackInfo);
            }
        }

        @Override
        public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {
            ContrastPlayerView playerView = weakReference.get();
            if (playerView != null) {
                playerView.sourceVideoPlayerTrackInfoChangedFail(trackInfo, errorInfo);
            }
        }
    }

    /**
     * 使用Auth播放的时候，设置资源
     * 设置VidAuth
     *
     * @param aliyunPlayAuth
     */
    public void setAuthInfo(VidAuth aliyunPlayAuth) {
        // Ignored once onDestroy has released the player.
        if (mAliyunVodPlayer == null) {
            return;
        }
        // Clearing all sources first keeps only one of the three source fields set, which the
        // retry and continue paths rely on.
        clearAllSource();
        // reset() stops the previous playback before the new source is stored.
        reset();
        this.mAliyunPlayAuth = aliyunPlayAuth;
        //播放画质
        if (mCControlView != null) {
            // The control view learns whether quality is forced for this source.
            mCControlView.setForceQuality(mAliyunPlayAuth.isForceQuality());
        }
        // Non-local playback on 4G shows the prompt and returns without preparing; continue in the
        // tips view prepares the stored source later.
        if (!isLocalSource()) {
            if (NetWatchdog.is4GConnected(getContext())) {
                if (mTipsView != null) {
                    mTipsView.showNetChangeTipView();
                }
                return;
            }
        }
        // Prepares immediately on Wi-Fi or for local sources.
        prepareAuth(this.mAliyunPlayAuth);
    }

    /**
     * Shows the loading tip and marks the source as non-MTS in both the control and quality views
     * before preparing.
     */
    private void prepareAuth(VidAuth vidAuth) {
        if (mTipsView != null) {
            mTipsView.showNetLoadingTipView();
        }
        if (mCControlView != null) {
            mCControlView.setIsMtsSource(false);
        }
        if (mQualityView != null) {
            mQualityView.setIsMtsSource(false);
        }
        mAliyunVodPlayer.setDataSource(vidAuth);
        mAliyunVodPlayer.prepare();
    }

    /**
     * 清空数据源
     */
    private void clearAllSource() {
        // Clears the auth, STS and local fields together.
        mAliyunPlayAuth = null;
        mAliyunVidSts = null;
        mAliyunLocalSource = null;
    }

    /**
     * Follows the same stop, store and 4G check order as setAuthInfo.
     */
    public void setLocalSource(UrlSource aliyunLocalSource) {
        if (mAliyunVodPlayer == null) {
            return;
        }
        clearAllSource();
        reset();
        this.mAliyunLocalSource = aliyunLocalSource;
        //播放画质
        if (mCControlView != null) {
            // Quality is always forced for a URL source.
            mCControlView.setForceQuality(true);
        }
        if (!isLocalSource()) {
            if (NetWatchdog.is4GConnected(getContext())) {
                if (mTipsView != null) {
                    mTipsView.showNetChangeTipView();
                }
                return;
            }
        }
        prepareLocalSource(mAliyunLocalSource);
    }

    /**
     * Repeats the forced-quality flag so the continue and retry paths, which skip the setter,
     * still apply it.
     */
    private void prepareLocalSource(UrlSource Source) {
        if (mCControlView != null) {
            mCControlView.setForceQuality(true);
        }
        if (mCControlView != null) {
            mCControlView.setIsMtsSource(false);
        }
        if (mQualityView != null) {
            mQualityView.setIsMtsSource(false);
        }
        // A URL source is prepared with auto-play on, so playback starts once prepared.
        mAliyunVodPlayer.setAutoPlay(true);
        mAliyunVodPlayer.setDataSource(Source);
        mAliyunVodPlayer.prepare();
    }

    /**
     * 使用VidSts进行播放的时候，设置资源
     * 设置VidSts
     *
     * @param vidSts
     */
    public void setVidSts(VidSts vidSts) {
        // Ignored once onDestroy has released the player.
        if (mAliyunVodPlayer == null) {
            return;
        }
        clearAllSource();
        reset();
        this.mAliyunVidSts = vidSts;
        //播放画质
        if (mCControlView != null) {
            mCControlView.setForceQuality(mAliyunVidSts.isForceQuality());
        }
        // Unlike the other setters there is no local-source check: any 4G connection defers
        // preparation to the tips view.
        if (NetWatchdog.is4GConnected(getContext())) {
            if (mTipsView != null) {
                mTipsView.showNetChangeTipView();
            }
            return;
        }
        // The cache configuration is applied before preparing, so it is in place for this source.
        setCatch();
        prepareVidsts(mAliyunVidSts);
    }

    /**
     * Configures play-while-caching for up to one hour of media and 300 MB in a folder on external
     * storage.
     */
    public void setCatch() {
        //设置缓存。
        CacheConfig cacheConfig = new CacheConfig();
        cacheConfig.mEnable = true;//允许播放器设置边播边存
        cacheConfig.mMaxDurationS = 60*60;//设置缓存的文件最大时长为1小时
        cacheConfig.mDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ppsq";//设置文件的路径
        cacheConfig.mMaxSizeMB = 300;//设置缓存文件最大为300M
        // Applied to the current player; the values are fixed rather than taken from
        // setPlayingCache.
        mAliyunVodPlayer.setCacheConfig(cacheConfig);
    }

    /**
     * Also used by the tips view's continue action, so it checks the player itself.
     */
    private void prepareVidsts(VidSts aliyunVidSts) {
        if (mTipsView != null) {
            mTipsView.showNetLoadingTipView();
        }
        if (mCControlView != null) {
            mCControlView.setIsMtsSource(false);
        }
        if (mQualityView != null) {
            mQualityView.setIsMtsSource(false);
        }
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.setDataSource(aliyunVidSts);
            mAliyunVodPlayer.prepare();
        }
    }

    /**
     * 设置封面
     * @param coverUri
     */
    public void setCoverUri(String coverUri) {
        // An empty or null URI leaves the current cover untouched.
        if (mCoverView != null && !TextUtils.isEmpty(coverUri)) {
            // The image loads asynchronously, so the cover may stay blank briefly.
            new ImageLoader(mCoverView).loadAsync(coverUri);
            // Visible only while not playing; the first rendered frame hides it again.
            mCoverView.setVisibility(isPlaying() ? GONE : VISIBLE);
        }
    }

    /**
     * 设置封面
     * @param resID
     */
    public void setCoverResource(int resID) {
        // Same visibility rule as setCoverUri, with a local drawable.
        if (mCoverView != null) {
            mCoverView.setImageResource(resID);
            mCoverView.setVisibility(isPlaying() ? GONE : VISIBLE);
        }
    }

    /**
     * 在线播放缓存设置，当前不做任何处理
     *
     * @param enable
     * @param dir
     * @param maxSizeMB
     * @param maxDurationS
     */
    public void setPlayingCache(boolean enable, String dir, int maxSizeMB, long maxDurationS) {
    }

    /**
     * 设置显示模式
     *
     * @param mode
     */
    public void setVideoScalingMode(IPlayer.ScaleMode mode) {
        // Passes the scale mode straight to the player; a no-op after onDestroy.
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.setScaleMode(mode);
        }
    }

    /**
     * Host should call this from its own onResume.
     */
    public void onResume() {
        if (mIsFullScreenLocked) {
            // While locked, the mode is re-applied to match the current configuration, since the
            // rotation callbacks ignore portrait changes while locked.
            int ori = getResources().getConfiguration().orientation; //获取屏幕方向
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                changeScreenMode(AliyunScreenMode.Full, false);
            } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                changeScreenMode(AliyunScreenMode.Small, false);
            }
        }

        // Both watchdogs are restarted; onStop stops them.
        if (mNetWatchdog != null) {
            mNetWatchdog.startWatch();
        }
        if (mOrientationWatchDog != null) {
            mOrientationWatchDog.startWatch();
        }
        //恢复播放器状态。
        resumePlayerState();

    }

    /**
     * Host should call this from its own onStop; it is also reached through the load-end handler.
     */
    public void onStop() {
        if (mNetWatchdog != null) {
            mNetWatchdog.stopWatch();
        }
        if (mOrientationWatchDog != null) {
            mOrientationWatchDog.stopWatch();
        }
        //暂停播放器
        savePlayerState();
    }

    /**
     * 恢复播放器状态，本地视频或非4G网络时继续播放
     */
    private void resumePlayerState() {
        // Returns early after onDestroy.
        if (mAliyunVodPlayer == null) {
            return;
        }
        // Non-local playback on 4G is not resumed automatically; the user must continue through
        // the prompt.
        if (!isLocalSource()) {
            if (NetWatchdog.is4GConnected(getContext())) {
                return;
            }
        }
        // start() acts only in paused or prepared states, so other states just show the controls.
        start();
    }

    //暂停播放器
    private void savePlayerState() {
        // Only pauses; position and source are kept for resumePlayerState.
        if (mAliyunVodPlayer == null) {
            return;
        }
        pause();
    }
    /**
     * Asks the player for fresh media info; null after onDestroy.
     */
    public MediaInfo getMediaInfo() {
        if (mAliyunVodPlayer != null) {
            return mAliyunVodPlayer.getMediaInfo();
        }
        return null;
    }
    /**
     * 释放
     */
    public void onDestroy() {
        //停止播放器
        stop();
        // The player is released and nulled, so the null checks in other methods turn them into
        // no-ops.
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.release();
            mAliyunVodPlayer = null;

        }
        // View references are dropped; methods that dereference them without a check must not run
        // after this.
        mSurfaceView = null;
        mGestureView = null;
        mCControlView = null;
        mCoverView = null;
        mGestureDialogManager = null;
        if (mNetWatchdog != null) {
            // The network watchdog is stopped before the reference is dropped.
            mNetWatchdog.stopWatch();
        }
        mNetWatchdog = null;
        mTipsView = null;
        mAliyunMediaInfo = null;

        if (mOrientationWatchDog != null) {
            // The orientation watchdog is destroyed, not just stopped.
            mOrientationWatchDog.destroy();
        }
        mOrientationWatchDog = null;
        // Clears every load-end mark.
        if (hasLoadEnd != null) {
            hasLoadEnd.clear();
        }
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        // True only in the started state, as last reported by the player.
        return mPlayerState == IPlayer.started;
    }

    /**
     * Returns the IPlayer state constant last reported.
     */
    public int getPlayerState() {
        return mPlayerState;
    }

    /**
     * 开始播放
     */
    public void start() {
        //更改底部播放/暂停键的状态
        if (mCControlView != null) {
            // The controls show Playing even when no player remains or the state does not allow
            // starting.
            mCControlView.show();
            mCControlView.setPlayState(CControlView.PlayState.Playing);
        }
        if (mAliyunVodPlayer == null) {
            return;
        }

        if (mGestureView != null) {
            // The gesture layer is shown only while a player exists.
            mGestureView.show();
        }
        // In idle, started, stopped or error states the player is not started.
        if (mPlayerState == IPlayer.paused || mPlayerState == IPlayer.prepared) {
            mAliyunVodPlayer.start();
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // The button shows NotPlaying before any state check.
        if (mCControlView != null) {
            mCControlView.setPlayState(CControlView.PlayState.NotPlaying);
        }
        if (mAliyunVodPlayer == null) {
            return;
        }
        // A prepared player can be paused too, which keeps auto-play from starting it.
        if (mPlayerState == IPlayer.started || mPlayerState == IPlayer.prepared) {
            mAliyunVodPlayer.pause();
        }
    }

    private void stop() {
        MediaInfo mediaInfo = null;
        // The media info is read before stopping so the hasLoadEnd entry can still be found.
        if (mAliyunVodPlayer != null && hasLoadEnd != null) {
            mediaInfo = mAliyunVodPlayer.getMediaInfo();
        }
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.stop();
        }
        if (mCControlView != null) {
            mCControlView.setPlayState(CControlView.PlayState.NotPlaying);
        }
        if (hasLoadEnd != null) {
            // With no player the key is null; the map then removes only a null-keyed entry, if
            // any.
            hasLoadEnd.remove(mediaInfo);
        }
    }

    /**
     * Unlike seekTo2, this also starts playback after the seek.
     */
    public void seekTo(int position) {
        if (mAliyunVodPlayer == null) {
            return;
        }
        // inSeek is set before seeking so position reports do not move the bar until the seek
        // completes.
        inSeek = true;
        realySeekToFunction(position);
    }

    /**
     *  精确跳转到指定位置
     * @param position
     */
    public void seekTo2(int position) {
        // Seeks in accurate mode and leaves the playing or paused state as it is.
        if (mAliyunVodPlayer == null) {
            return;
        }
        inSeek = true;
        mAliyunVodPlayer.seekTo(position, IPlayer.SeekMode.Accurate);
    }
    public void seekTo3(int position1, int position2) {
        if (mAliyunVodPlayer == null) {
            return;
        }
        inSeek = true;
        // Seeks accurately to position1.
        mAliyunVodPlayer.seekTo(position1, IPlayer.SeekMode.Accurate);
    }

    //传入需要seekTo的具体位置。
    private void realySeekToFunction(int position) {
        // Accurate seek first, then start, so a paused player resumes from the new position.
        isAutoAccurate(position);
        mAliyunVodPlayer.start();
        //更改底部播放/暂停键的状态
        if (mCControlView != null) {
            // The button is switched to Playing without waiting for the player's state callback.
            mCControlView.setPlayState(CControlView.PlayState.Playing);
        }
    }

    private void isAutoAccurate(int position) {
        // Every internal seek goes through accurate mode.
        mAliyunVodPlayer.seekTo(position, IPlayer.SeekMode.Accurate);
    }

    /**
     * 设置titleBar是否显示
     *
     * @param enable
     */
    public void setTitleBarCanShow(boolean enable) {
        // Delegates title-bar permission to the control view.
        if (mCControlView != null) {
            mCControlView.setTitleBarCanShow(enable);
        }
    }

    /**
     * 设置BottomBar是否显示
     *
     * @param enable
     */
    public void setControlBarCanShow(boolean enable) {
        // Delegates bottom-bar permission to the control view.
        if (mCControlView != null) {
            mCControlView.setControlBarCanShow(enable);
        }
    }

    /**
     * 通知播放SDK开启log输出到控制台
     */
    public void enableNativeLog() {
        // Turns on native SDK logging; disableNativeLog turns it off again.
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.enableLog(true);
        }
    }

    /**
     * 通知播放SDK关闭log输出到控制台
     */
    public void disableNativeLog() {
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.enableLog(false);
        }
    }
    public String getSDKVersion() {
        // Static call, so it works even after onDestroy.
        return AliPlayerFactory.getSdkVersion();
    }
    public SurfaceView getPlayerView() {
        // Null after onDestroy.
        return mSurfaceView;
    }
    public void setAutoPlay(boolean isAuto) {
        // Changes whether the next prepare starts playback automatically; prepareLocalSource turns
        // it on regardless.
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.setAutoPlay(isAuto);
        }
    }
    public Map<String, String> getAllDebugInfo() {
        return null;
    }

    /*----------------竖屏锁,全屏锁是否锁屏,以及锁屏监听----------------*/
    /**
     * 设置竖屏锁监听
     * @param listener
     */
    public void setLockPortraitMode(LockPortraitListener listener) {
        // A non-null listener makes changeScreenMode resize the view instead of rotating the
        // Activity, and stops changedToPortrait from leaving full screen.
        mLockPortraitListener = listener;
    }

    public LockPortraitListener getLockPortraitMode() {
        return mLockPortraitListener;
    }

    /**
     * Full-screen lock flag set through lockScreen and cleared when an error is shown.
     */
    private boolean mIsFullScreenLocked = false;

    /**
     * 物理按键处理
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In full screen, any key except home and the volume keys asks to return to portrait and
        // is not consumed; for example back in full screen returns false.
        if (mCurrentScreenMode == AliyunScreenMode.Full && keyCode != KeyEvent.KEYCODE_HOME && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            changedToPortrait(true);
            return false;
        }
        // Otherwise the key is consumed unless the screen is locked, with home always consumed: an
        // unlocked back key in small mode returns true, a locked one returns false.
        return !mIsFullScreenLocked || keyCode == KeyEvent.KEYCODE_HOME;
    }

    /**
     * 截图
     */
    public void snapShot() {
        if(mAliyunVodPlayer!=null){
            // The snapshot result is delivered by the player, not returned here.
            mAliyunVodPlayer.snapshot();
        }
    }

    /**
     * 循环播放设置开关，传入true则打开循环，传入false则关闭。
     * @param enable
     */
    public void setCirclePlay(boolean enable) {
        if(mAliyunVodPlayer != null){
            // Loops the whole media, independent of the A-B loop in the control view.
            mAliyunVodPlayer.setLoop(enable);
        }
    }

    public void setRenderMirrorMode(IPlayer.MirrorMode mirrorMode) {
        // Mirror and rotation settings go straight to the player.
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.setMirrorMode(mirrorMode);
        }
    }

    public void setRenderRotate(IPlayer.RotateMode rotateMode) {
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.setRotateMode(rotateMode);
        }
    }

    /*----I播放信息事件回调监听开始-----*/

    /**
     * 播放准备事件的监听类
     */
    public static class VideoPlayerPreparedListener implements IPlayer.OnPreparedListener {
        /**
         * Weak reference so the player's prepared callback does not keep the view alive; the same
         * pattern is repeated by each wrapper below.
         */
        private WeakReference<ContrastPlayerView> weakReference;

        public VideoPlayerPreparedListener(ContrastPlayerView contrastPlayerView) {
            weakReference = new WeakReference<ContrastPlayerView>(contrastPlayerView);
        }

        @Override
        public void onPrepared() {
            ContrastPlayerView playerView = weakReference.get();
            if (playerView != null) {
                // All prepared handling, including the host callback, is in
                // sourceVideoPlayerPrepared.
                playerView.sourceVideoPlayerPrepared();
            }
        }
    }

    /**
     * 播放失败的监听类
     */
    private static class VideoPlayerErrorListener implements IPlayer.OnErrorListener {
        private WeakReference<ContrastPlayerView> weakReference;

        public VideoPlayerErrorListener(ContrastPlayerView contrastPlayerView) {
            this.weakReference = new WeakReference<ContrastPlayerView>(contrastPlayerView);
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            ContrastPlayerView playerView = weakReference.get();
            if (playerView != null) {
                // Errors go to sourceVideoPlayerError, which shows the error prompt before telling
                // the host.
                playerView.sourceVideoPlayerError(errorInfo);
            }
        }
    }

    /**
     * 视频缓冲监听类
     */
    private static class VideoPlayerLoadingStatusListener implements IPlayer.OnLoadingStatusListener {
        private WeakReference<ContrastPlayerView> weakReference;

        public VideoPlayerLoadingStatusListener(ContrastPlayerView contrastPlayerView) {
            this.weakReference = new WeakReference<ContrastPlayerView>(contrastPlayerView);
        }

        @Override
        public void onLoadingBegin() {
            ContrastPlayerView playerView = weakReference.get();
            if (playerView != null) {
                playerView.sourceVideoPlayerLoadingBegin();
            }
        }

        @Override
        public void onLoadingProgress(int percent, float kbps) {
            ContrastPlayerView playerView = weakReference.get();
            if (playerView != null) {
                // Only the percentage is passed on; the reported speed is dropped.
                playerView.sourceVideoPlayerLoadingProgress(percent);
            }
        }

        @Override
        public void onLoadingEnd() {
            ContrastPlayerView playerView = weakReference.get();
            if (playerView != null) {
                playerView.sourceVideoPlayerLoadingEnd();
            }
        }
    }


    /**
     * 主要状态改变事件
     */
    private static class VideoPlayerStateChangedListener implements IPlayer.OnStateChangedListener {
        private WeakReference<ContrastPlayerView> weakReference;

        public VideoPlayerStateChangedListener(ContrastPlayerView contrastPlayerView) {
            this.weakReference = new WeakReference<ContrastPlayerView>(contrastPlayerView);
        }

        @Override
        public void onStateChanged(int playerState) {
            ContrastPlayerView playerView = weakReference.get();
            if (playerView != null) {
                // Every state change passes through here and updates mPlayerState.
                playerView.sourceVideoPlayerStateChanged(playerState);
            }
        }
    }

    /**
     * 播放结束
     */
    private static class VideoPlayerCompletionListener implements IPlayer.OnCompletionListener {
        private WeakReference<ContrastPlayerView> weakReference;

        public VideoPlayerCompletionListener(ContrastPlayerView contrastPlayerView) {
            this.weakReference = new WeakReference<ContrastPlayerView>(contrastPlayerView);
        }

        @Override
        public void onCompletion() {
            ContrastPlayerView playerView = weakReference.get();
            if (playerView != null) {
                // Completion handling shows the replay prompt for local sources and then tells the
                // host.
                playerView.sourceVideoPlayerCompletion();
            }
        }
    }

    /**
     * 主要状态信息监听
     */
    private static class VideoPlayerInfoListener implements IPlayer.OnInfoListener {
        private WeakReference<ContrastPlayerView> weakReference;

        public VideoPlayerInfoListener(ContrastPlayerView contrastPlayerView) {
            this.weakReference = new WeakReference<ContrastPlayerView>(contrastPlayerView);
        }

        @Override
        public void onInfo(InfoBean info) {
            ContrastPlayerView playerView = weakReference.get();
            if (playerView != null) {
                // Info events carry the position and buffer updates that drive the seek bar.
                playerView.sourceVideoPlayerInfo(info);
            }
        }
    }

    /**
     * Last buffered position reported by the player; reset to 0 by reset().
     */
    private long mVideoBufferedPosition = 0l;

    /**
     * 获取当前的进度
     *
     * @return
     */
    public int getCurrentPosition() {
        // Narrowed from the long kept from info reports; 0 after a reset.
        return (int) mCurrentPosition;
    }

    /**
     * 视频渲染的第一帧显示监听
     */
    private static class VideoPlayerRenderingStartListener implements IPlayer.OnRenderingStartListener {
        private WeakReference<ContrastPlayerView> weakReference;

        public VideoPlayerRenderingStartListener(ContrastPlayerView contrastPlayerView) {
            this.weakReference = new WeakReference<ContrastPlayerView>(contrastPlayerView);
        }

        @Override
        public void onRenderingStart() {
            ContrastPlayerView playerView = weakReference.get();
            if (playerView != null) {
                // The first rendered frame hides the cover.
                playerView.sourceVideoPlayerOnVideoRenderingStart();
            }
        }
    }

    /**
     * 视频拖动完成事件。
     */
    private static class VideoPlayerOnSeekCompleteListener implements IPlayer.OnSeekCompleteListener {
        private WeakReference<ContrastPlayerView> weakReference;

        public VideoPlayerOnSeekCompleteListener(ContrastPlayerView contrastPlayerView) {
            this.weakReference = new WeakReference<ContrastPlayerView>(contrastPlayerView);
        }

        @Override
        public void onSeekComplete() {
            ContrastPlayerView playerView = weakReference.get();
            if (playerView != null) {
                // Seek completion clears inSeek.
                playerView.sourceVideoPlayerSeekComplete();
            }
        }
    }

    /**
     * sei数据事件
     */
    private static class VideoPlayerOnSeiDataListener implements IPlayer.OnSeiDataListener {
        private WeakReference<ContrastPlayerView> weakReference;

        public VideoPlayerOnSeiDataListener(ContrastPlayerView contrastPlayerView) {
            this.weakReference = new WeakReference<ContrastPlayerView>(contrastPlayerView);
        }

        @Override
        public void onSeiData(int type, byte[] data) {
            ContrastPlayerView playerView = weakReference.get();
            if (playerView != null) {
                // The SEI type and bytes are passed on unchanged.
                playerView.sourceVideoPlayerSeiData(type, data);
            }
        }
    }

    /*----I播放信息事件回调监听结束-----*/
    private void sourceVideoPlayerPrepared() {
        // Thumbnail state is cleared before anything else, so a failed or missing thumbnail list
        // leaves seeking without previews.
        mThumbnailPrepareSuccess = false;
        if (mThumbnailView != null) {
            mThumbnailView.setThumbnailPicture(null);
        }
        // Returns early if the player was released before the callback ran.
        if (mAliyunVodPlayer == null) {
            return;
        }
        mAliyunMediaInfo = mAliyunVodPlayer.getMediaInfo();
        // Without media info the controls are not filled and the loading tip stays.
        if (mAliyunMediaInfo == null) {
            return;
        }
        List<Thumbnail> thumbnailList = mAliyunMediaInfo.getThumbnailList();
        if (thumbnailList != null && thumbnailList.size() > 0) {
            // Only the first thumbnail URL is used.
            String url = thumbnailList.get(0).mURL;
            mThumbnailHelper = new ThumbnailHelper(url);
            //设置缩略图监听
            mThumbnailHelper.setOnPrepareListener(new ThumbnailHelper.OnPrepareListener() {
                // Success and failure arrive asynchronously after prepare(), so showThumbnailView
                // and requestBitmapByPosition stay inactive until success.
                @Override
                public void onPrepareSuccess() {
                    // 缩略图信息准备成功
                    mThumbnailPrepareSuccess = true;
                }

                @Override
                public void onPrepareFail() {
                    // 缩略图信息准备失败
                    mThumbnailPrepareSuccess = false;
                }
            });
            //准备
            mThumbnailHelper.prepare();
            mThumbnailHelper.setOnThumbnailGetListener(new ThumbnailHelper.OnThumbnailGetListener() {
                @Override
                public void onThumbnailGetSuccess(long requestPositionMs, ThumbnailBitmapInfo bitmap) {
                    // Empty results are ignored; the preview keeps its previous picture.
                    if (bitmap != null && bitmap.getThumbnailBitmap() != null) {
                        Bitmap thumbnailBitmap = bitmap.getThumbnailBitmap();
                        mThumbnailView.setTime(TimeFormater.formatMs(requestPositionMs));
                        mThumbnailView.setThumbnailPicture(thumbnailBitmap);
                    }
                }

                @Override
                public void onThumbnailGetFail(long requestPositionMs, String reason) {

                }
            });
        }
        //设置播放的时长
        mSourceDuration = mAliyunVodPlayer.getDuration();
        // The player's duration, narrowed to int, replaces the one in the media info.
        mAliyunMediaInfo.setDuration((int) mSourceDuration);
        TrackInfo trackInfo = mAliyunVodPlayer.currentTrack(TrackInfo.Type.TYPE_VOD);
        // Falls back to the label "FD" when no VOD track is current.
        String currentQuality = trackInfo != null ? trackInfo.getVodDefinition() : "FD";
        //设置底部控制栏的媒体信息和清晰度
        mCControlView.setMediaInfo(mAliyunMediaInfo, currentQuality);
        //底部辅助控制view和手势辅助view隐藏时的动画效果
        mCControlView.setHideType(ViewAction.HideType.Normal);
        // Both overlays use the Normal hide type again, undoing the End type set by error or
        // completion handling.
        mGestureView.setHideType(ViewAction.HideType.Normal);
        //显示手势调节view
        mGestureView.show();

        if (mTipsView != null) {
            //隐藏加载提示
            mTipsView.hideNetLoadingTipView();
        }
        // The surface is made visible only once prepared.
        mSurfaceView.setVisibility(VISIBLE);

        // Host is called last, after the controls are filled.
        if (mOutPreparedListener != null) {
            //回调出去
            mOutPreparedListener.onPrepared();
        }
    }

    private void sourceVideoPlayerError(ErrorInfo errorInfo) {
        // All tips are cleared so the error prompt is the only one left.
        if (mTipsView != null) {
            //隐藏其他所有View。显示错误提示View。
            mTipsView.hideAll();
        }
        // The lock is released so the error prompt's back button works.
        lockScreen(false);
        // The code is shown in decimal and hexadecimal: 4001 gives event text "fa1".
        showErrorTipView(errorInfo.getCode().getValue(), Integer.toHexString(errorInfo.getCode().getValue()), errorInfo.getMsg());
        if (mOutErrorListener != null) {
            mOutErrorListener.onError(errorInfo);
        }
    }

    /**
     * Buffering start shows the buffer tip; progress and end hide it.
     */
    private void sourceVideoPlayerLoadingBegin() {
        if (mTipsView != null) {
            //视频开始缓冲
            mTipsView.showBufferLoadingTipView();
        }
    }

    private void sourceVideoPlayerLoadingProgress(int progress) {
        if (mTipsView != null) {
            mTipsView.updateLoadingPercent(progress);
            // Reaching 100 percent hides the tip without waiting for the end event.
            if (progress == 100) {
                mTipsView.hideBufferLoadingTipView();
            }
        }
    }

    private void sourceVideoPlayerLoadingEnd() {
        if (mTipsView != null) {
            //隐藏缓冲提示框
            mTipsView.hideBufferLoadingTipView();
        }
        // A stale error prompt is cleared only when playback is running.
        if (isPlaying()) {
            // Assumes the tips view exists here, unlike the check above.
            mTipsView.hideErrorTipView();
        }
        // Marks the current media as loaded.
        hasLoadEnd.put(mAliyunMediaInfo, true);
        // Sends what 1, which pauses through onStop only if the handler was armed by a what 0
        // message.
        vodPlayerLoadEndHandler.sendEmptyMessage(1);
    }

    /**
     * Created with each view and holds it weakly.
     */
    private VodPlayerLoadEndHandler vodPlayerLoadEndHandler = new VodPlayerLoadEndHandler(this);

    private void sourceVideoPlayerStateChanged(int newStatus) {
        // Stored before the checks, so the listener and later calls see the new state.
        mPlayerState = newStatus;
        if (mPlayerState == IPlayer.stopped) {
            // Both an explicit stop and a stop caused by an error or source change reach the host
            // here.
            if (mOnStoppedListener != null) {
                //播放器停止监听回调
                mOnStoppedListener.onStop();
            }
        } else if (mPlayerState == IPlayer.started) {
            // The button follows the player's own start, including auto-play.
            if (mCControlView != null) {
                //更换暂停播放状态
                mCControlView.setPlayState(CControlView.PlayState.Playing);
            }
        }
    }

    private void sourceVideoPlayerCompletion() {
        // Seeking is cleared so a drag cut off by completion does not block later position
        // reports.
        inSeek = false;
        if (mTipsView != null) {
            // 播放完成回调
            if (isLocalSource()) {
                //隐藏头尾部提示栏
                mGestureView.hide(ViewAction.HideType.End);
                mCControlView.hide(ViewAction.HideType.End);
                //显示重播提示界面。
                mTipsView.showReplayTipView();
            }
        }
        if (mOutCompletionListener != null) {
            mOutCompletionListener.onCompletion();
        }
    }

    private void sourceVideoPlayerInfo(InfoBean infoBean) {
        // Auto-play start updates the button and tells the host; it is not forwarded to the
        // generic info listener.
        if (infoBean.getCode() == InfoCode.AutoPlayStart) {
            if (mCControlView != null) {
                mCControlView.setPlayState(CControlView.PlayState.Playing);
            }
            if (mOutAutoPlayListener != null) {
                mOutAutoPlayListener.onAutoPlayStarted();
            }

        } else if (infoBean.getCode() == InfoCode.BufferedPosition) {
            //返回缓冲位置
            mVideoBufferedPosition = infoBean.getExtraValue();
            // Buffered and current positions are pushed together so the bar can draw both.
            mCControlView.setVideoBufferPosition((int) mVideoBufferedPosition, (int) mCurrentPosition);
        } else if (infoBean.getCode() == InfoCode.CurrentPosition) {
            //当前播放位置
            mCurrentPosition = infoBean.getExtraValue();

            //设置当前播放进度
            if (mCControlView != null && !inSeek && mPlayerState == IPlayer.started) {
                //A-B循环：超出区间时按结束状态处理
                if(mCControlView.getEnableLoop() && ((mCurrentPosition > mCControlView.getBig() && mCControlView.getBig() != 0) || (mCurrentPosition < mCControlView.getLow() && mCControlView.getLow() != 0))){
                    // Past the end bound, the action depends on type; below the low bound,
                    // playback only jumps to low.
                    if (mCurrentPosition > mCControlView.getBig() && mCControlView.getBig() != 0) {
                        // type -1 means no end behaviour was chosen.
                        if (type != -1){
                            switch (type) {
                                // Mode 1 pauses, rewinds to the low bound and stays paused.
                                case 1:
                                    pause();
                                    seekTo2(mCControlView.getLow());
                                    if (myPauseListener != null) {
                                        myPauseListener.onPause(true);
                                    }
                                    break;
                                // Mode 2 pauses once and moves to 3, so the next pass past the end
                                // rewinds and plays.
                                case 2:
                                    type = 3;
                                    pause();
                                    if (myPauseListener != null) {
                                        myPauseListener.onPause(true);
                                    }
                                    break;
                                // Mode 3 rewinds, restarts and returns to 2, so pauses and replays
                                // alternate on each pass.
                                case 3:
                                    seekTo2(mCControlView.getLow());
                                    start();
                                    if (myPauseListener != null) {
                                        myPauseListener.onPause(false);
                                    }
                                    type = 2;
                                    break;
                            }
                        } else {
                            // Without a chosen behaviour the loop just rewinds to the low bound.
                            seekTo2(mCControlView.getLow());
                        }
                    } else {
                        // Reached when the position is under a non-zero low bound, for example
                        // after a seek before the loop.
                        seekTo2(mCControlView.getLow());
                    }
                }
                // The bar is updated with the reported position even when a jump was just
                // requested.
                mCControlView.setVideoPosition((int) mCurrentPosition);
            }
        } else if (infoBean.getCode() == InfoCode.AutoPlayStart) {
            if (mCControlView != null) {
                mCControlView.setPlayState(CControlView.PlayState.Playing);
            }
            if (mOutAutoPlayListener != null) {
                mOutAutoPlayListener.onAutoPlayStarted();
            }
        } else if (mOutInfoListener != null) {
            mOutInfoListener.onInfo(infoBean);
        }
    }

    private void sourceVideoPlayerOnVideoRenderingStart() {
        // The cover is removed on the first rendered frame, so a cover never hides the video.
        mCoverView.setVisibility(GONE);
        if (mOutFirstFrameStartListener != null) {
            mOutFirstFrameStartListener.onRenderingStart();
        }
    }

    private void sourceVideoPlayerTrackInfoChangedSuccess(TrackInfo trackInfo) {
        // Only VOD track changes update the quality label; other track types are ignored.
        if (trackInfo.getType() == TrackInfo.Type.TYPE_VOD) {
            mCControlView.setCurrentQuality(trackInfo.getVodDefinition());
            // Playback resumes after the switch, if the state allows it.
            start();
            if (mTipsView != null) {
                //隐藏切换清晰度的提示框
                mTipsView.hideNetLoadingTipView();
            }
            if (mOutChangeQualityListener != null) {
                mOutChangeQualityListener.onChangeQualitySuccess(TrackInfo.Type.TYPE_VOD.name());
            }
        }
    }

    /**
     * 获取播放器配置
     * @return
     */
    public PlayerConfig getPlayerConfig() {
        if (mAliyunVodPlayer != null) {
            // Returns the player's configuration; null after onDestroy.
            return mAliyunVodPlayer.getConfig();
        }
        return null;
    }

    /**
     * 设置播放器配置。
     * @param playerConfig
     */
    public void setPlayerConfig(PlayerConfig playerConfig) {
        if (mAliyunVodPlayer != null) {
            // Applies a configuration to the player; a no-op after onDestroy.
            mAliyunVodPlayer.setConfig(playerConfig);
        }
    }

    private void sourceVideoPlayerTrackInfoChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {
        if (mTipsView != null) {
            //隐藏切换清晰度的提示框
            mTipsView.hideNetLoadingTipView();
        }
        // A failed switch stops playback; the host gets code 0 and the player's message.
        stop();
        if (mOutChangeQualityListener != null) {
            mOutChangeQualityListener.onChangeQualityFail(0, errorInfo.getMsg());
        }
    }

    private void sourceVideoPlayerSeekComplete() {
        //回调出去。拖动完成。
        inSeek = false;
        // The host is told after inSeek has been cleared.
        if (mOuterSeekCompleteListener != null) {
            mOuterSeekCompleteListener.onSeekComplete();
        }
    }

    private void sourceVideoPlayerSeiData(int type, byte[] data) {
        // Dropped when no host listener is set.
        if (mOutSeiDataListener != null) {
            mOutSeiDataListener.onSeiData(type, data);
        }
    }

    /**
     * Told after each play-button toggle with the state read then.
     */
    private OnPlayStateBtnClickListener onPlayStateBtnClickListener;
    /**
     * Told after a seek-bar drag has issued its seek.
     */
    private OnSeekStartListener onSeekStartListener;

    public void setOnPlayStateBtnClickListener(OnPlayStateBtnClickListener listener) {
        onPlayStateBtnClickListener = listener;
    }

    public void setOnSeekStartListener(OnSeekStartListener listener) {
        onSeekStartListener = listener;
    }

    /**
     * Play-button click listener, receiving the IPlayer state constant.
     */
    public interface OnPlayStateBtnClickListener {
        /**
         * 触发暂停按钮
         *
         * @param status
         */
        void onPlayBtnClick(int status);
    }

    /**
     * Listener for the tips view's refresh action; the host supplies new credentials.
     */
    public interface OnTimeExpiredErrorListener {
        /**
         * 出错处理
         */
        void onTimeExpiredError();
    }

    public interface OnFinishListener {
        /**
         * 结束处理
         */
        void onFinishClick();
    }

    /**
     * Seek listener called with the drop position after any A-B clamping.
     */
    public interface OnSeekStartListener {
        /**
         * 开始拖动seekBar时触发
         *
         * @param position
         */
        void onSeekStart(int position);
    }

    //隐藏系统栏，进入沉浸式全屏
    private void hideSystemUI() {
        // Sets immersive full-screen flags on this view, hiding the status and navigation bars.
        setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }


    //自定义显示更多按钮的点击事件
    public void setOnShowMoreClickListener(CControlView.OnShowMoreClickListener showMoreClickListener){
        // Used by both more-button registrations on the control view.
        mOutOnShowMoreClickListener = showMoreClickListener;
    }
    //自定义显示列表按钮的点击事件
    public void setOnShowListClickListener(CControlView.OnShowListClickListener showListClickListener){
        mOutOnShowListClickListener = showListClickListener;
    }

    //自定义右侧按钮的点击事件
    public void setOnRightClickListener(CControlView.OnRightClickListener rightClickListener){
        mOnRightClickListener = rightClickListener;
    }

    //自定义左侧按钮的点击事件
    public void setOnLeftClickListener(CControlView.OnLeftClickListener leftClickListener){
        mOnLeftClickListener = leftClickListener;
    }
    //切换视频点击事件
    public void setChangeVideoClickListener(CControlView.ChangeVideoClickListener changeVideoListener){
        // Shared by the change-video buttons on the control view and on the tips view.
        mChangeVideoClickListener = changeVideoListener;
    }

    /**
     * 自定义屏幕放大缩小点击事件
     * @param listener
     */
    public void setOnScreenModeClickListener(CControlView.OnScreenModeClickListener listener) {
        // Called after the screen mode has already changed.
        mOnScreenModeClickListener = listener;
    }

    /**
     * 设置手势动作回调监听。
     * @param l
     */
    public void setOnGestureListener(MyGestureListener l){
        // Told about single taps after the control bar is toggled.
        mOnGestureListener = l;
    }
    /**
     * 设置手动暂停的监听回调
     */
    public void setOnMyPauseListener(MyPauseListener l){myPauseListener = l;}

    /**
     * 控制栏未显示时显示控制栏
     */
    public void showControlView() {
        // Shows the control bar only if it is not already visible.
        if (mCControlView != null && mCControlView.getVisibility() != VISIBLE) {
            mCControlView.show();
        }
    }

    /**
     * 手势动作监听 单击
     */
    public interface MyGestureListener{
        //单击屏幕事件
        void  onSingleTap();
    }
    /**
     * 改变屏幕大小监听
     */
    public interface OnScreenModeClickListener {
        void onClick();
    }
    public interface OnChangeVideoClickListener {
        void onClick();
    }
    public interface OnLeftClickListener {
        void onClick();
    }

    public interface OnRightClickListener {
        void onClick();
    }
    public interface OnShowListClickListener{
        void showList();
    }
    public interface OnShowMoreClickListener{
        void showMore();
    }



    /**
     * 设置播放器view的操作(如全屏，下载)回调监听。
     *
     * @param onPlayerViewClickListener
     */
    public void setmOnPlayerViewClickListener(OnPlayerViewClickListener onPlayerViewClickListener) {
        // Receives download clicks with the current screen mode.
        mOnPlayerViewClickListener = onPlayerViewClickListener;
    }

    public void setOrientationChangeListener(OnOrientationChangeListener listener) {
        // Called from the three rotation handlers with the mode in force afterwards.
        orientationChangeListener = listener;
    }
    /**
     * 设置网络监听
     *
     * @param listener
     */
    public void setNetConnectedListener(NetConnectedListener listener) {
        // Read at event time by MyNetConnectedListener, so it may be set or replaced at any point.
        mNetConnectedListener = listener;

    }

    /**
     * Null means reconnection events are dropped.
     */
    private NetConnectedListener mNetConnectedListener = null;

    public interface NetConnectedListener {
        /**
         * 网络链接提醒
         *
         * @param isReconnect
         */
        void onReNetConnected(boolean isReconnect);

        /**
         * 网络断开链接
         */
        void onNetUnConnected();
    }

    public interface OnScreenBrightnessListener {
        /**
         * 当屏幕亮度调节的时候触发。
         * @param brightness
         */
        void onScreenBrightness(int brightness);
    }

    /**
     * Told after forced rotations; see the rotation handlers for when it is skipped.
     */
    private OnOrientationChangeListener orientationChangeListener;
    private OnPlayerViewClickListener mOnPlayerViewClickListener;

    public interface OnOrientationChangeListener{
        void orientationChange(boolean from, AliyunScreenMode currentMode);
    }

    public interface OnPlayerViewClickListener {
        void onClick(AliyunScreenMode screenMode, PlayViewType viewType);
    }

    /**
     * Action types reported to OnPlayerViewClickListener.
     */
    public enum PlayViewType {
        Download, ScreenCast
    }


    /**
     * Told the new brightness after each left-side swipe step.
     */
    private OnScreenBrightnessListener mOnScreenBrightnessListener = null;

    public void setOnScreenBrightness(OnScreenBrightnessListener listener) {
        mOnScreenBrightnessListener = listener;
    }

    public MediaInfo getCurrentMediaInfo() {
        return mAliyunMediaInfo;
    }

    public void setScreenBrightness(int brightness) {
        // Seeds the value shown when the brightness dialog next opens.
        mScreenBrightness = brightness;
    }

    public int getScreenBrightness() {
        // Returns the last value from a swipe or the setter.
        return mScreenBrightness;
    }



    public void setUpPlay(boolean enable, int times) {
        // Delegates to the control view.
        mCControlView.setUpPlay(enable, times);
    }
    //是否启用A-B循环播放
    public void setEnableLoop(boolean enableLoop){
        // Turns on A-B loop checks in both the drag-end clamp and the position reports.
        mCControlView.setEnableLoop(enableLoop);
    }
    /**
     * 设置是否显示视频切换
     * @param gone
     */
    public void setVideoChangeGone(boolean gone) {
        mCControlView.setVideoChangeGone(gone);
    }
    public void setLow(float mLow) {
        // Loop bounds live in the control view; a bound of 0 is treated as unset by the checks
        // here.
        mCControlView.setLow(mLow);
    }
    public void setBig(float mBig){
        mCControlView.setBig(mBig);
    }
    /**
     * 设置控制层显示
     * @param show
     */
    public void setCControlViewShow(boolean show) {
        // Delegates control-bar visibility to the control view.
        mCControlView.setShow(show);
    }
    public void keyDownAction(){
        // Same rules as the control bar's back button: leave full screen first, otherwise finish
        // the Activity.
        if (mCurrentScreenMode == AliyunScreenMode.Full) {
            changeScreenMode(AliyunScreenMode.Small, false);
        } else if (mCurrentScreenMode == AliyunScreenMode.Small) {
            Context context = getContext();
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
        // Checked after the change, so the more button is hidden once in small mode.
        if (mCurrentScreenMode == AliyunScreenMode.Small) {
            mCControlView.hideMoreButton();
        }
    }
    public void setTitle(String title){
        mCControlView.setTitle(title);
    }
    public String getQuality(){
        String quality = "";
        // Returns "" unless an STS source is stored.
        if(mAliyunVidSts == null)return quality;
        quality = mAliyunVidSts.getQuality();
        return quality;
    }

    //显示或者隐藏界面
    public void changeVis(){
        if(mTipsView != null){
            // Delegates showing or hiding to the tips view.
            mTipsView.changeVis();
        }
    }

    //设置A-B 结束后状态
    public void setRePlay(int type){
        // Selects the A-B end behaviour used by sourceVideoPlayerInfo and reVideo.
        this.type = type;
    }
    public void reVideo(){
        // Runs one step of the same state machine as the A-B check on position reports: 1 pauses
        // and rewinds, 2 pauses and moves to 3, 3 rewinds, plays and returns to 2. Any other
        // value, including -1, does nothing.
        switch (type){
            case 1:
                pause();
                seekTo2(mCControlView.getLow());
                break;
            case 2:
                pause();
                type = 3;
                break;
            case 3:
                seekTo2(mCControlView.getLow());
                start();
                type = 2;
                break;
        }
    }

    /*
     * 主题,主题可以使view具有不同的样式和颜色。
     */
    public enum Theme {
        /**
         * Blue is applied by default in initVideoView.
         */
        Blue,               // 蓝色
        Green,              // 绿色
        Orange,             // 橙色
        Red,                // 红色
    }
}
