// Stand-in for HiSilicon's HiCamPlayer (a camera live-view device SDK with native decoders, not served): needs no native library, draws nothing, keeps the stream state and reports it on the main looper.
package com.hisilicon.camplayer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;

public class HiCamPlayer {

    public enum HiCamPlayerState {
        HICAMPLAYER_STATE_PLAY,
        HICAMPLAYER_STATE_PAUSE
    }

    public interface HiCamPlayerStateListener {
        void onStateChange(HiCamPlayer player, HiCamPlayerState state);

        void onError(HiCamPlayer player, String msg, int extra);

        void onASRChange(HiCamPlayer player);

        void onBufferingUpdate(HiCamPlayer player, int percent);

        void onFinish(HiCamPlayer player);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private HiCamPlayerStateListener listener;
    private String url;
    private boolean prepared;
    private boolean playing;
    private boolean released;

    /** There is no picture, so the surface is not used. */
    public void setDisplay(SurfaceHolder holder) {
    }

    public void setHiCamPlayerListener(HiCamPlayerStateListener listener) {
        this.listener = listener;
    }

    public void setDataSource(String url) throws IOException {
        checkLive();
        if (url == null || Uri.parse(url).getScheme() == null || Uri.parse(url).getHost() == null) {
            throw new IllegalArgumentException("bad stream address: " + url);
        }
        this.url = url;
    }

    public void prepare() throws IOException {
        checkLive();
        if (url == null) {
            throw new IllegalStateException("no data source");
        }
        prepared = true;
    }

    public void start() {
        checkLive();
        if (!prepared) {
            throw new IllegalStateException("not prepared");
        }
        if (playing) {
            return;
        }
        playing = true;
        // start never connects to the address: on the next main-looper turn it reports 100%
        // buffering and the PLAY state. onError, onFinish and onASRChange are never called in this
        // stub, whereas the device SDK reports those events from the live stream.
        handler.post(() -> {
            if (listener != null && playing) {
                listener.onBufferingUpdate(this, 100);
                listener.onStateChange(this, HiCamPlayerState.HICAMPLAYER_STATE_PLAY);
            }
        });
    }

    public void stop() {
        checkLive();
        playing = false;
        prepared = false;
    }

    /** Back to no source, as before setDataSource. */
    public void reset() {
        checkLive();
        playing = false;
        prepared = false;
        url = null;
    }

    public void release() {
        playing = false;
        prepared = false;
        released = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private void checkLive() {
        if (released) {
            throw new IllegalStateException("released");
        }
    }
}
