/*
 * Bundles resource details, groups, videos and standard actions; every field starts null except
 * flag.
 */
package com.miritix.ppsq.media.mvp.model

import com.miritix.ppsq.base.ver.VideoBean

class VideoDetailBean  {
    var videoRes : VideoResDetailVo? = null
    var groups : List<VideoGroupDetailBean>? = null
    var videos : List<VideoBean>? = null
    var standardActions : VideoStandardActionBean? = null
    //默认的是true
    var flag : Boolean? = true
}
