/*
 * Record entry of TaskInfoBean; the times are nullable Long values, and briefResult nests the
 * brief outcome.
 */
package com.miritix.ppsq.media.mvp.model

class TaskRecodeBean {
    var actionId: String? = null
    var briefResult: TaskBriefBean? = null
    var createTime: Long? = null
    var endTime: Long? = null
    var id: String? = null
    var startTime: Long? = null
    var taskId: String? = null
    var updateTime: Long? = null
}
