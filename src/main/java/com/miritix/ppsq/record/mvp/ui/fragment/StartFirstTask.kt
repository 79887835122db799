/*
 * Saves a new RecordTask built from the fields of a RecordGoStartInner1 with insertOrReplaceInTx.
 * It then calls startOpen on that object at once and posts StartFirstTaskOpen to run 200 ms later.
 */
package com.miritix.ppsq.record.mvp.ui.fragment

import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.db.RecordTask
import java.util.Date

class StartFirstTask(val inner: RecordGoStartInner1) : () -> Unit {


    override fun invoke() {
        AppManager.instance.daoSession.recordTaskDao.insertOrReplaceInTx(

                RecordTask(
                        inner.taskId, inner.taskName ?: "", "00:00",
                        inner.cameraIp, inner.batchNo,
                        true, 0L, false,
                        inner.tableType, 0, 1, inner.isOnLine == 1, true,
                        Date(), Date(),
                        inner.tableId, inner.memberId
                )
        )

        // Because of the 200 ms delay, startOpen always runs before StartFirstTaskOpen.
        inner.handler.postDelayed(StartFirstTaskOpen(this), 200)
        inner.startOpen()

    }
}
