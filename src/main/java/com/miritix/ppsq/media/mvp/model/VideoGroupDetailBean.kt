/*
 * Describes one video group; videoTime and the new-record flag are non-null, starting at 0 and
 * false.
 */
package com.miritix.ppsq.media.mvp.model

class VideoGroupDetailBean {
    var id : String? = null
    var idType : String? = null
    var isIsNewRecord = false
    var videoTime = 0
    var name : String? = null
    var pictureUrl : String? = null

    override fun toString() : String {
        // Null strings print as null inside the quotes, for example id='null'.
        return "VideoGroupDetailBean{" + "id='" + id + '\''.toString() + ", idType='" + idType + '\''.toString() + ", isNewRecord=" + isIsNewRecord + ", videoTime=" + videoTime + ", name='" + name + '\''.toString() + ", pictureUrl='" + pictureUrl + '\''.toString() + '}'.toString()
    }
}
