/*
 * Supplies Matisse's image loading through Glide. Thumbnails, both static and GIF, show the given
 * placeholder and are cropped to a square of resize by resize. Full images get high priority and
 * are cropped to resizeX by resizeY. Every method except loadGifImage goes through
 * loadImgUriWithManager with a Glide request manager for the context. loadGifImage builds its own
 * asGif request so the picture animates, which fits supportAnimatedGif returning true.
 */
package com.miritix.ppsq.base.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.miritix.ppsq.base.img.loadImgUriWithManager
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.zhihu.matisse.engine.ImageEngine

/**
 * Description Matisse的Glide图片加载引擎
 */
class GlideImageEngine : ImageEngine {

    override fun loadThumbnail(context: Context, resize: Int, placeholder: Drawable, imageView: ImageView, uri: Uri) {
        val options = RequestOptions()
                .placeholder(placeholder)
                .override(resize, resize)
                .centerCrop()
        imageView.loadImgUriWithManager(Glide.with(context),uri,options)
    }


    /**
     * Same options and helper as loadThumbnail, with no asGif call.
     */
    override fun loadGifThumbnail(context: Context, resize: Int, placeholder: Drawable, imageView: ImageView, uri: Uri) {
        val options = RequestOptions()
                .placeholder(placeholder)
                .override(resize, resize)
                .centerCrop()
        imageView.loadImgUriWithManager(Glide.with(context),uri,options)
    }

    /**
     * No placeholder is set here, unlike the thumbnail loaders.
     */
    override fun loadImage(context: Context, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri) {
        val options = RequestOptions()
                .priority(Priority.HIGH)
                .override(resizeX, resizeY)
                .centerCrop()
        imageView.loadImgUriWithManager(Glide.with(context),uri,options)
    }

    override fun supportAnimatedGif(): Boolean = true

    override fun loadGifImage(context: Context, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri) {
        val options = RequestOptions()
                .priority(Priority.HIGH)
                .override(resizeX, resizeY)
                .centerCrop()
        // asGif asks Glide to decode the uri as an animated GIF instead of a still bitmap.
        Glide.with(context)
                .asGif()
                .load(uri)
                .apply(options)
                .into(imageView)
    }
}
