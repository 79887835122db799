package com.miritix.ppsq.media.mvp.model

/**
 * The reply of /app/lrr/checkUnionid.
 */
class CheckIdBean {
    var exist: Int? = null
}
