/*
 * Holds detail for one video resource: owner, description, picture and counts. Star, hit and
 * comment counts are non-null and start at 0; fromMy starts at -1.
 */
package com.miritix.ppsq.media.mvp.model

class VideoResDetailVo {

    var isPublic : Boolean? = null
    var fromMy : Int? = -1
    var videoResId : String? = null
    var memberId : String? = null
    var name : String? = null
    var info : String? = null
    var isMine : Boolean? = null
    var pictureUrl : String? = null
    var starCount : Int=0
    var myStar : Int? = 0
    var hitCount : Int=0
    var memberName : String? = null
    var commentCount : Int=0
    var createTime : Long? = null
}
