/*
 * Holds five nullable strings keyed by videoResId. The no-argument constructor leaves all of them
 * null, and the five-argument one sets each in declaration order.
 */
package com.miritix.ppsq.media.mvp.model

class UnitHBean {
    constructor()
    constructor(videoResId: String?, name: String?, credit: String?, action: String?, time: String?) {
        this.videoResId = videoResId
        this.name = name
        this.credit = credit
        this.action = action
        this.time = time
    }

    var videoResId:String?=null
    var name:String?=null
    var credit:String?=null
    var action:String?=null
    var time:String?=null
}
