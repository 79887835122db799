package com.miritix.ppsq.media.mvp.model

/**
用来接收 视频的标准动作
 */
data class VideoStandardActionBean(var id: String? = null,
    var idType: String? = null, var isIsNewRecord: Boolean = false,
    var name: String? = null, var pictureUrl: String? = null,
    var depiction: String? = null,
    var lable: String? = null, var order: Int = 0)
