/*
 * Same shape as BaseRsps, but data is always a BackUserInfo.
 */
package com.miritix.ppsq.base.model

class WechatRes {
    var code:String? = null
    var msg: Array<String>? = null
    var data: BackUserInfo?=null

    constructor() {}
    constructor(msg: String) {
        this.msg = arrayOf(msg)
    }

}
