package com.miritix.ppsq.base.img

import android.net.Uri
import android.widget.ImageView

import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

/**
 * Loads url into the view through the caller's Glide manager. With memoryCache or diskCache false
 * the picture is fetched anew (a head picture just replaced under the same name).
 */
@JvmOverloads
fun ImageView?.loadImgUrlWithManager(manager: RequestManager, url: String?, option: RequestOptions = ImgOption.cardOption,
                                     memoryCache: Boolean = true, diskCache: Boolean = true) {
    this ?: return
    manager.load(url)
        .apply(option)
        .apply(RequestOptions().skipMemoryCache(!memoryCache)
            .diskCacheStrategy(if (diskCache) DiskCacheStrategy.AUTOMATIC else DiskCacheStrategy.NONE))
        .into(this)
}

fun ImageView?.loadImgUrlWithManager(manager: RequestManager, url: String?, cache: Boolean) =
    loadImgUrlWithManager(manager, url, ImgOption.cardOption, cache, cache)

@JvmName("loadImgUrlInto")
fun loadImgUrlWithManager(imageView: ImageView?, manager: RequestManager, url: String?) =
    imageView.loadImgUrlWithManager(manager, url)

fun ImageView?.loadImgUriWithManager(manager: RequestManager, uri: Uri?, options: RequestOptions) {
    this ?: return
    manager.load(uri).apply(options).into(this)
}

fun ImageView?.loadImgResWithManager(manager: RequestManager, resId: Int) {
    this ?: return
    manager.load(resId).into(this)
}
