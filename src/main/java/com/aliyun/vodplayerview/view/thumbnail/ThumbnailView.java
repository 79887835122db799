/*
 * Stacks a preview picture above a white time label, centred horizontally; callers set both while
 * seeking and toggle the whole view with showThumbnailView and hideThumbnailView.
 */
package com.aliyun.vodplayerview.view.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The frame preview shown while seeking: a picture and the time it stands for.
 */
public class ThumbnailView extends LinearLayout {
    private final ImageView imageView;
    private final TextView timeView;

    public ThumbnailView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        imageView = new ImageView(context);
        // FIT_XY stretches the bitmap to the view's bounds without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        addView(timeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void showThumbnailView() {
        setVisibility(VISIBLE);
    }

    public void hideThumbnailView() {
        setVisibility(GONE);
    }

    /**
     * Exposes the image view itself, so callers can change it beyond what setThumbnailPicture
     * does.
     */
    public ImageView getThumbnailImageView() {
        return imageView;
    }

    public void setThumbnailPicture(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setTime(String time) {
        timeView.setText(time);
    }
}
