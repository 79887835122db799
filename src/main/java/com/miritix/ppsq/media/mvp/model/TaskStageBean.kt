/*
 * A named stage grouping its TaskListBean entries; both fields are nullable.
 */
package com.miritix.ppsq.media.mvp.model

class TaskStageBean {
    var list: List<TaskListBean>? = null
    var name: String? = null
}
