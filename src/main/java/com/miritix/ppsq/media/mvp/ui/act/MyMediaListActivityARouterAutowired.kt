/*
 * Reads the "pageName" string extra from the launching intent into MyMediaListActivity's field,
 * keeping the default when the extra is absent. It fetches SerializationService first, and the
 * cast throws for any other target.
 */
package com.miritix.ppsq.media.mvp.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MyMediaListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation<SerializationService>(SerializationService::class.java)
        val substitute = target as MyMediaListActivity
        substitute.pageName = substitute.intent.getStringExtra("pageName") ?: substitute.pageName
    }
}
