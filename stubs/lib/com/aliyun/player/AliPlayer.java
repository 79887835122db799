// Stand-in for the Aliyun player SDK's AliPlayer (a native renderer, not served): draws nothing, keeps the playback state and clock, and calls the listeners on the main looper.
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.aliyun.player.source.VidSts;

import java.util.ArrayList;
import java.util.List;

public class AliPlayer implements IPlayer {

    private static final String TAG = "AliPlayer";
    /** Nothing is decoded, so every source lasts the same plausible time. */
    private static final long SOURCE_DURATION_MS = 60_000;
    /** How often the position is reported while playing. */
    private static final long TICK_MS = 500;
    /**
     * The size reported after prepare is always 1280x720, unlike the SDK, which reports the
     * decoded video's own size.
     */
    private static final int WIDTH = 1280;
    private static final int HEIGHT = 720;
    /** States beyond the ones IPlayer names, reported as a player would. */
    private static final int PREPARING = 1;
    private static final int COMPLETED = 6;
    private static final int ERROR = 7;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::onTick;

    private Object source;
    private int state = idle;
    /** Bumped by prepare, stop and release, so a queued preparation that no longer applies is dropped. */
    private int generation;
    private boolean released;
    private MediaInfo mediaInfo;
    private long duration;
    /** The position at baseTime; while started the position runs on from there at speed. */
    private long basePosition;
    private long baseTime;
    private long pendingSeek = -1;
    private boolean startWhenPrepared;
    private boolean firstFrameShown;

    private float speed = 1f;
    private float volume = 1f;
    private boolean autoPlay;
    private boolean loop;
    private boolean mute;
    private boolean logEnabled;
    private CacheConfig cacheConfig;
    private PlayerConfig config = new PlayerConfig();
    private ScaleMode scaleMode;
    private MirrorMode mirrorMode;
    private RotateMode rotateMode;

    private OnPreparedListener onPreparedListener;
    private OnErrorListener onErrorListener;
    private OnLoadingStatusListener onLoadingStatusListener;
    private OnStateChangedListener onStateChangedListener;
    private OnCompletionListener onCompletionListener;
    private OnInfoListener onInfoListener;
    private OnRenderingStartListener onRenderingStartListener;
    private OnTrackChangedListener onTrackChangedListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnSeiDataListener onSeiDataListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;

    AliPlayer() {
    }

    public void enableLog(boolean enable) {
        logEnabled = enable;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
        onLoadingStatusListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
        onRenderingStartListener = listener;
    }

    public void setOnTrackChangedListener(OnTrackChangedListener listener) {
        onTrackChangedListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnSeiDataListener(OnSeiDataListener listener) {
        onSeiDataListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    /** There is no picture, so the surface is not used. */
    public void setDisplay(SurfaceHolder holder) {
    }

    public void redraw() {
    }

    /**
     * Does nothing and calls no listener, unlike the SDK, which captures the current frame.
     */
    public void snapshot() {
    }

    public void setSpeed(float speed) {
        rebase();
        this.speed = speed;
        if (state == started) {
            scheduleTick();
        }
    }

    /**
     * Volume and mute are only stored and read back here, so nothing is heard, unlike the SDK,
     * where they change the audio output.
     */
    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public boolean isLoop() {
        return loop;
    }

    /**
     * Kept but never read, since nothing is fetched, unlike the SDK, which caches played media
     * according to this config.
     */
    public void setCacheConfig(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    /**
     * Scale, mirror and rotate modes are stored only and change nothing, since nothing is drawn,
     * unlike the SDK, where they alter the rendered picture.
     */
    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setMirrorMode(MirrorMode mirrorMode) {
        this.mirrorMode = mirrorMode;
    }

    public void setRotateMode(RotateMode rotateMode) {
        this.rotateMode = rotateMode;
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public void setDataSource(UrlSource source) {
        this.source = source;
    }

    public void setDataSource(VidSts source) {
        this.source = source;
    }

    public void setDataSource(VidAuth source) {
        this.source = source;
    }

    /** Null until a source has been prepared. */
    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public long getDuration() {
        return duration;
    }

    public TrackInfo currentTrack(TrackInfo.Type type) {
        if (mediaInfo != null) {
            for (TrackInfo track : mediaInfo.getTrackInfos()) {
                if (track.getType() == type) {
                    return track;
                }
            }
        }
        return null;
    }

    public void selectTrack(int index) {
        if (mediaInfo == null) {
            return;
        }
        // Nothing is switched: the listener is only told whether a track with this index exists,
        // unlike the SDK, which changes the stream.
        TrackInfo chosen = null;
        for (TrackInfo track : mediaInfo.getTrackInfos()) {
            if (track.getIndex() == index) {
                chosen = track;
            }
        }
        final TrackInfo track = chosen;
        post(() -> {
            if (onTrackChangedListener == null) {
                return;
            }
            if (track != null) {
                onTrackChangedListener.onChangedSuccess(track);
            } else {
                onTrackChangedListener.onChangedFail(null, new ErrorInfo(ErrorCode.ERROR_NO_TRACK, "no track " + index));
            }
        });
    }

    public void prepare() {
        if (released) {
            return;
        }
        handler.removeCallbacks(tick);
        final int gen = ++generation;
        mediaInfo = null;
        duration = 0;
        basePosition = 0;
        pendingSeek = -1;
        firstFrameShown = false;
        startWhenPrepared = autoPlay;
        setState(PREPARING);
        // The only failures raised here are an empty URL, an empty vid or no source; the network
        // and decoding errors the SDK can report never occur.
        final String problem = sourceProblem();
        post(() -> {
            if (gen != generation || state != PREPARING) {
                return;
            }
            if (problem != null) {
                enterState(ERROR);
                if (onErrorListener != null) {
                    onErrorListener.onError(new ErrorInfo(ErrorCode.ERROR_NO_SOURCE, problem));
                }
                return;
            }
            // Loading begins, reaches 100 percent and ends at once, with no buffering wait as in
            // the SDK.
            if (onLoadingStatusListener != null) {
                onLoadingStatusListener.onLoadingBegin();
                onLoadingStatusListener.onLoadingProgress(100, 0f);
                onLoadingStatusListener.onLoadingEnd();
            }
            duration = SOURCE_DURATION_MS;
            mediaInfo = new MediaInfo(sourceTitle(), (int) duration, sourceTracks());
            boolean seeked = pendingSeek >= 0;
            basePosition = seeked ? pendingSeek : 0;
            pendingSeek = -1;
            enterState(prepared);
            if (onVideoSizeChangedListener != null) {
                onVideoSizeChangedListener.onVideoSizeChanged(WIDTH, HEIGHT);
            }
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared();
            }
            if (seeked && onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete();
            }
            if (startWhenPrepared && state == prepared) {
                play(true);
            }
        });
    }

    public void start() {
        if (state == PREPARING) {
            startWhenPrepared = true;
        } else if (state == prepared || state == paused || state == COMPLETED) {
            if (basePosition >= duration) {
                basePosition = 0;
            }
            play(false);
        }
    }

    public void pause() {
        if (state == started || state == prepared) {
            rebase();
            handler.removeCallbacks(tick);
            setState(paused);
        } else if (state == PREPARING) {
            startWhenPrepared = false;
        }
    }

    public void stop() {
        generation++;
        handler.removeCallbacks(tick);
        pendingSeek = -1;
        startWhenPrepared = false;
        if (state != idle && state != stopped) {
            basePosition = 0;
            setState(stopped);
        }
    }

    public void release() {
        stop();
        released = true;
        handler.removeCallbacksAndMessages(null);
        state = idle;
        onPreparedListener = null;
        onErrorListener = null;
        onLoadingStatusListener = null;
        onStateChangedListener = null;
        onCompletionListener = null;
        onInfoListener = null;
        onRenderingStartListener = null;
        onTrackChangedListener = null;
        onSeekCompleteListener = null;
        onSeiDataListener = null;
        onVideoSizeChangedListener = null;
    }

    public void seekTo(long position, SeekMode mode) {
        if (state == PREPARING) {
            pendingSeek = Math.max(0, position);
            return;
        }
        if (state != prepared && state != started && state != paused && state != COMPLETED) {
            return;
        }
        basePosition = Math.max(0, Math.min(position, duration));
        baseTime = SystemClock.uptimeMillis();
        if (state == COMPLETED && basePosition < duration) {
            setState(paused);
        }
        // the frame at the new position is shown and its position reported, paused or not
        info(InfoCode.CurrentPosition, basePosition);
        post(() -> {
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete();
            }
        });
        if (state == started) {
            scheduleTick();
        }
    }

    private void play(boolean auto) {
        baseTime = SystemClock.uptimeMillis();
        setState(started);
        if (auto) {
            info(InfoCode.AutoPlayStart, 0);
        }
        if (!firstFrameShown) {
            firstFrameShown = true;
            post(() -> {
                if (onRenderingStartListener != null) {
                    onRenderingStartListener.onRenderingStart();
                }
            });
        }
        scheduleTick();
    }

    private void onTick() {
        if (state != started) {
            return;
        }
        long position = position();
        if (position >= duration) {
            if (loop) {
                basePosition = 0;
                baseTime = SystemClock.uptimeMillis();
                info(InfoCode.CurrentPosition, 0);
            } else {
                basePosition = duration;
                info(InfoCode.CurrentPosition, duration);
                setState(COMPLETED);
                post(() -> {
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion();
                    }
                });
                return;
            }
        } else {
            info(InfoCode.CurrentPosition, position);
            // Nothing is fetched, so the whole source counts as buffered.
            info(InfoCode.BufferedPosition, duration);
        }
        scheduleTick();
    }

    /** The next report comes after TICK_MS, or when the end is reached if that is sooner. */
    private void scheduleTick() {
        handler.removeCallbacks(tick);
        long delay = TICK_MS;
        if (speed > 0) {
            long untilEnd = (long) Math.ceil((duration - position()) / speed);
            delay = Math.max(1, Math.min(TICK_MS, untilEnd));
        }
        handler.postDelayed(tick, delay);
    }

    private long position() {
        if (state != started) {
            return basePosition;
        }
        long position = basePosition + (long) ((SystemClock.uptimeMillis() - baseTime) * speed);
        return Math.min(position, duration);
    }

    private void rebase() {
        basePosition = position();
        baseTime = SystemClock.uptimeMillis();
    }

    /** A change made by a call: reported after the call, on the main looper. */
    private void setState(final int newState) {
        state = newState;
        if (logEnabled) {
            Log.d(TAG, "state " + newState);
        }
        post(() -> {
            if (onStateChangedListener != null) {
                onStateChangedListener.onStateChanged(newState);
            }
        });
    }

    /** A change made while already on the main looper: reported at once, ahead of the event it causes. */
    private void enterState(int newState) {
        state = newState;
        if (logEnabled) {
            Log.d(TAG, "state " + newState);
        }
        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(newState);
        }
    }

    private void info(final InfoCode code, final long value) {
        post(() -> {
            if (onInfoListener != null) {
                onInfoListener.onInfo(new InfoBean(code, value));
            }
        });
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    /** Why the current source cannot be played, or null when it can. */
    private String sourceProblem() {
        if (source instanceof UrlSource) {
            return TextUtils.isEmpty(((UrlSource) source).getUri()) ? "empty url" : null;
        }
        if (source instanceof VidSts) {
            return TextUtils.isEmpty(((VidSts) source).getVid()) ? "empty vid" : null;
        }
        return source instanceof VidAuth ? null : "no data source";
    }

    private String sourceTitle() {
        if (source instanceof UrlSource) {
            return ((UrlSource) source).getTitle();
        }
        if (source instanceof VidSts) {
            return ((VidSts) source).getTitle();
        }
        return ((VidAuth) source).getTitle();
    }

    /** A VOD source has its one definition; a plain URL has none. */
    private List<TrackInfo> sourceTracks() {
        // The tracks come from the source object alone, not from the opened media as in the SDK.
        List<TrackInfo> tracks = new ArrayList<>();
        if (source instanceof VidSts || source instanceof VidAuth) {
            String quality = source instanceof VidSts ? ((VidSts) source).getQuality() : null;
            tracks.add(new TrackInfo(0, TrackInfo.Type.TYPE_VOD, TextUtils.isEmpty(quality) ? "OD" : quality));
        }
        return tracks;
    }
}
