package com.aliyun.vodplayerview.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image address into one ImageView in the background.
 */
public class ImageLoader {
    private final ImageView imageView;

    public ImageLoader(ImageView imageView) {
        this.imageView = imageView;
    }

    public void loadAsync(String url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
