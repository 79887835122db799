/*
 * Fills UnitChangeActivity.pageName from the intent extra "pageName". When the extra is absent,
 * the field keeps its current value, which is empty by default.
 */
package com.miritix.ppsq.media.mvp.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `UnitChangeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // Throws ClassCastException when given any other target type.
        val substitute = target as UnitChangeActivity

        substitute.pageName = substitute.intent.getStringExtra("pageName") ?: substitute.pageName
    }
}
