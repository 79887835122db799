// Stand-in for the Aliyun player SDK's thumbnail result (native renderer, not served): the picture handed to the player view.
package com.aliyun.thumbnail;

import android.graphics.Bitmap;

public class ThumbnailBitmapInfo {

    private final Bitmap thumbnailBitmap;

    public ThumbnailBitmapInfo(Bitmap thumbnailBitmap) {
        this.thumbnailBitmap = thumbnailBitmap;
    }

    public Bitmap getThumbnailBitmap() {
        return thumbnailBitmap;
    }
}
