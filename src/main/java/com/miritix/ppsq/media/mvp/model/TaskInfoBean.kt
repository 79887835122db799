/*
 * Payload of taskByRecordInfo: the task, its info entries and its records.
 */
package com.miritix.ppsq.media.mvp.model

/**
* @Description: ai任务
*/
class TaskInfoBean {
    var task: VideoAiBean? = null
    var info: MutableList<TaskInfosBean>? = null
    var record: List<TaskRecodeBean>? = null
}
