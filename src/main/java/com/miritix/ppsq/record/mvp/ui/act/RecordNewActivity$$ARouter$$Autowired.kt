/*
 * Injects routing arguments into RecordNewActivity: inject first looks up ARouter's
 * SerializationService, then copies the intent's "tableId" string extra into the activity's
 * tableId field.
 */
package com.miritix.ppsq.record.mvp.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RecordNewActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        (target as RecordNewActivity).tableId = target.getIntent().getStringExtra("tableId")
    }
}
