/*
 * Generic holder of a code, messages and data; the one-string constructor wraps a single message.
 */
package com.miritix.ppsq.base.model

class BaseRsps<T> {
    var code: String? = null
    var msg: Array<String>? = null
    var data: T? = null

    constructor(msg: String) {
        this.msg = arrayOf(msg)
    }

    constructor() {}
}
