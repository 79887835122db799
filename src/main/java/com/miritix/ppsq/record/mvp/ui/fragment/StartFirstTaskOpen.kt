/*
 * Builds a RecordListEvent with code 3 from the task's inner fields, using empty strings for a
 * null taskId or taskName, and passes it to BusUtils.postSticky.
 */
package com.miritix.ppsq.record.mvp.ui.fragment

import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.record.mvp.model.RecordListEvent

class StartFirstTaskOpen(private val task: StartFirstTask) : () -> Unit {
    override fun invoke() {
        val msg = RecordListEvent(
                task.inner.cameraIp,
                3,
                task.inner.tableType, task.inner.taskId ?: "", task.inner.taskName ?: "",
                true, task.inner.batchNo)

        BusUtils.postSticky(msg)
    }
}
