package com.miritix.ppsq.base.img

import com.miritix.ppsq.base.R
import com.bumptech.glide.request.RequestOptions

/**
 * 用于定义图片加载选项设置
 */
object ImgOption {

    /**
     * 加载占位
     */
    val userOption: RequestOptions = RequestOptions()
            .placeholder(R.mipmap.user_login)
            .error(R.mipmap.user_login)

    /**
     * 加载错误
     */
    val userErrOption: RequestOptions = RequestOptions()
            .error(R.mipmap.user_login)

    /**
     * 默认选项，无占位与错误图
     */
    val cardOption: RequestOptions = RequestOptions()


    /**
     * 加载错误
     */
    val defaultOption: RequestOptions = RequestOptions()
            .error(R.mipmap.error)

    /**
     * 自适应填充
     */
    val fitOption: RequestOptions = RequestOptions()
            .fitCenter()
}
