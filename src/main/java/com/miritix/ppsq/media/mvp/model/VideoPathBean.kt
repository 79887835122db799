/*
 * Serializable pair of front and flank video path details, both nullable.
 */
package com.miritix.ppsq.media.mvp.model

import java.io.Serializable

class VideoPathBean : Serializable {
    var front : VideoPathDetailBean? = null

    var flank : VideoPathDetailBean? = null
}
