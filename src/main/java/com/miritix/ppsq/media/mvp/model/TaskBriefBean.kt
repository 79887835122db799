/*
 * Mutable nullable fields; result nests a TaskResultBean holding a score and a stage map.
 */
package com.miritix.ppsq.media.mvp.model

class TaskBriefBean {
    var action_id: String? = null
    var model_name: String? = null
    var result: TaskResultBean? = null
    var status: String? = null
    var ver: String? = null
}
