package com.miritix.ppsq.media.mvp.model

/**
 * One coach video of the standard action library (/app/vli/list).
 */
class StandardVideoListBean {
    var id: String? = null
    var name: String? = null
    var depiction: String? = null
    var pictureUrl: String? = null
    var uploadType: String? = null
    var isPublic: Boolean = false
}
