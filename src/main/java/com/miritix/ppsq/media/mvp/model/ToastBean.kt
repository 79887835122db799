/*
 * Carries one message; msg stays null when built with no arguments.
 */
package com.miritix.ppsq.media.mvp.model

class ToastBean {
    constructor(msg: String) {
        this.msg = msg
    }

    constructor()

    var msg:String?=null



}
