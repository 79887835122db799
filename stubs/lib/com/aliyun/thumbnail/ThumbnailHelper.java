// Stand-in for the Aliyun player SDK's seek-preview helper (native decoder, not served): fetches and decodes nothing, answers with a blank picture on the main looper.
package com.aliyun.thumbnail;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class ThumbnailHelper {

    public interface OnPrepareListener {
        void onPrepareSuccess();

        void onPrepareFail();
    }

    public interface OnThumbnailGetListener {
        void onThumbnailGetSuccess(long requestPositionMs, ThumbnailBitmapInfo bitmap);

        void onThumbnailGetFail(long requestPositionMs, String reason);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String url;
    private boolean prepared;
    private OnPrepareListener onPrepareListener;
    private OnThumbnailGetListener onThumbnailGetListener;

    public ThumbnailHelper(String url) {
        this.url = url;
    }

    public void setOnPrepareListener(OnPrepareListener listener) {
        onPrepareListener = listener;
    }

    public void setOnThumbnailGetListener(OnThumbnailGetListener listener) {
        onThumbnailGetListener = listener;
    }

    public void prepare() {
        handler.post(() -> {
            // Preparing succeeds for any non-empty address without fetching anything. The SDK's
            // helper loads the thumbnail data from the address first.
            prepared = !TextUtils.isEmpty(url);
            if (onPrepareListener == null) {
                return;
            }
            if (prepared) {
                onPrepareListener.onPrepareSuccess();
            } else {
                onPrepareListener.onPrepareFail();
            }
        });
    }

    public void requestBitmapAtPosition(long positionMs) {
        handler.post(() -> {
            if (onThumbnailGetListener == null) {
                return;
            }
            if (prepared) {
                // Every position gets a new blank 160x90 bitmap, where the SDK gives the tile of
                // the sprite that matches the position.
                Bitmap blank = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
                onThumbnailGetListener.onThumbnailGetSuccess(positionMs, new ThumbnailBitmapInfo(blank));
            } else {
                onThumbnailGetListener.onThumbnailGetFail(positionMs, "not prepared");
            }
        });
    }
}
