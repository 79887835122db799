/*
 * Bundles an event code with a nullable RecModelBean list; every field after models has a default,
 * and all fields except event are mutable.
 */
package com.miritix.ppsq.record.mvp.model

import com.miritix.ppsq.base.zmq.RecModelBean

data class RecordInnerEvent1(
    val event: Int,
    var models: List<RecModelBean>?,
    var tableId: String = "",
    var batchNo: String = "",
    var tableType: String = "",
    var isLock: Int = 1,
    var isStart: Int = 1,
    var time: Long = 1,
    var flag:Boolean=false
)
