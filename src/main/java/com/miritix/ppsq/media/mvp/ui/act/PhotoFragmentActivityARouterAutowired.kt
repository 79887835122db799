package com.miritix.ppsq.media.mvp.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PhotoFragmentActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation<SerializationService>(SerializationService::class.java)
        val substitute = target as PhotoFragmentActivity
        // Copies the intent extra "pageName", when there is one, into the activity's field. The
        // cast throws for any other target type.
        substitute.pageName = substitute.intent.getStringExtra("pageName") ?: substitute.pageName
    }
}
