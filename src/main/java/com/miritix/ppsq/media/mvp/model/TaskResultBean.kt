/*
 * An overall score plus a map from stage key to TaskStageBean.
 */
package com.miritix.ppsq.media.mvp.model

class TaskResultBean {
    var score: Long? = null
    var stage: Map<String, TaskStageBean>? = null
}
