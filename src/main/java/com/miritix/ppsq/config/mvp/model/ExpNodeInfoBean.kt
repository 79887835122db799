/*
 * Node with a fixed name, an image defaulting to -1, an expandable flag, and mutable status and
 * info.
 */
package com.miritix.ppsq.config.mvp.model

class ExpNodeInfoBean(val name: String, val img: Int = -1, val expandable: Boolean = false) {
    var status:Boolean = false
    var info:String? = null
}
