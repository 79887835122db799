/*
 * One entry of a TaskStageBean list; every field is nullable and defaults to null.
 */
package com.miritix.ppsq.media.mvp.model

class TaskListBean {
    var score: Long? = null
    var comment: String? = null
    var stage: String? = null
    var err_code: String? = null
    var res: String? = null
}
