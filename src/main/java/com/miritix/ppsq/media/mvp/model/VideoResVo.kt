/*
 * Serializable summary of one video resource with its tasks, groups, owner and timestamps, plus
 * two computed label properties. uploadTypeString and uploadTypeNum are read-only getters
 * recomputed from uploadType and isPublic on each access, so they reflect the current field
 * values.
 */
package com.miritix.ppsq.media.mvp.model

import java.io.Serializable

class VideoResVo : Serializable {
    var id : String? = null
    var date : String? = null
    var hitCount=0
    /**
     * Private with no accessor in this class, so code outside it cannot read this value.
     */
    private var assCriterion : String? = null
    var myStar : Int=0
    var taskName : String? = null
    var isPublic: Boolean?=true
    var tasks: List<VideoAiBean>? = null
    var state : String? = null
    var teachVideoGroup: List<TeachGroupBean>? = null
    var updateTime : Long? = null
    var save : Boolean? = null
    private var chapters : List<TeachChapterBean>? = null
    var lable : String? = null
    var depiction : String? = null
    var isNewRecord : Boolean? = null
    var idType : String? = null
    var terminalId : String? = null
    private var level : String? = null
    var groups : List<TeachGroupBean>? = null
    var groupList : List<TeachGroupBean>? = null
    var videoResId : String? = null
    var pictureUrl : String? = null
    var memberId : String? = null
    var createTime : Long? = null

    var uploadType: String? = null

    /**
     * Maps "0" to the label P5 and "1" to user upload; null or any other code yields unknown
     * device.
     */
    val uploadTypeString: String
    get() = when(uploadType){
        "0"->"P5"
        "1"-> "用户上传"
        else ->{
            "未知设备"
        }
    }

    val uploadTypeNum: String
        get() = if (isPublic==true) "已发布" else if (isPublic==false) "未发布" else "未发布"

    var memberHead : String? = null
    var progress : String? = null
    var startTime : Long? = null
    var memberName : String? = null
    var remark : String? = null
    var updateBy : String? = null
    var taskWorkingStatus : String? = null
    var createBy : String? = null
    private var flgs : Boolean = false
    var tableId : String? = null
    var taskNo : String? = null
    var batchNo : String? = null
    var name : String? = null

}
