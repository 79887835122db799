package com.miritix.ppsq.media.mvp.model

/**
 * Every field starts null until populated.
 */
class VideoPathDetailBean {

    var videoInfoId : String? = null

    var ossPath : String? = null

    var poster : String? = null

    var state : String? = null

}
