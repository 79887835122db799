/*
 * Serializable record of one task: its identifiers, creator and updater, status, remark and front
 * and flank video paths through VideoPathBean. Every field is nullable and starts null, so readers
 * must check each before use.
 */
package com.miritix.ppsq.media.mvp.model

import java.io.Serializable

class VideoAiBean : Serializable {
    var videoPath : VideoPathBean? = null
    var memberId : String? = null
    var taskName : String? = null
    var terminalId : String? = null
    var remark : String? = null
    var createBy : String? = null
    var startTime : Long? = null
    var tableId : String? = null
    var createTime : Long? = null
    var updateBy : String? = null
    var updateTime : Long? = null
    var id : String? = null
    var taskNo : String? = null
    var batchNo : String? = null
    var idType : String? = null
    var taskWorkingStatus : String? = null
    var isNewRecord : Boolean? = null
    var save : Boolean? = null

}
