package com.miritix.ppsq.media.mvp.model

/**
 * Either view path may be null; both start null.
 */
class VideoPathBean {
    var front : VideoPathDetailBean? = null

    var flank : VideoPathDetailBean? = null
}
