/*
 * Serializable details of one video: info id, ossPath, poster and state, all nullable.
 */
package com.miritix.ppsq.media.mvp.model

import java.io.Serializable

class VideoPathDetailBean : Serializable {

    var videoInfoId : String? = null

    var ossPath : String? = null

    var poster : String? = null

    var state : String? = null

}
