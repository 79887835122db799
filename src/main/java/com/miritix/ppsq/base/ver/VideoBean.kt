/*
 * Holds a video record's fields as mutable values that start as null. The secondary constructor
 * sets only vid.
 */
package com.miritix.ppsq.base.ver

class VideoBean {
    var createTime: Long? = null
    var synchState: String? = null
    var machineNum: String? = null
    var titleName: String? = null
    var pictureUrl: String? = null
    var id: String? = null
    var state: String? = null
    var chaptersId: String? = null
    var seat: String? = null
    var name: String? = null
    var fps: String? = null
    var vid: String? = null
    /**
     * Starts false, and neither constructor changes it.
     */
    var flag = false

    constructor()
    constructor(vid: String?) {
        this.vid = vid
    }
}
