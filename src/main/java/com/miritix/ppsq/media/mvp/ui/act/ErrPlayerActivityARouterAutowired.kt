/*
 * Copies the launch intent's extras into ErrPlayerActivity's routed fields. id and title are
 * overwritten even when the extra is absent, which leaves them null. pageName keeps its default if
 * the extra is missing.
 */
package com.miritix.ppsq.media.mvp.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ErrPlayerActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = target as ErrPlayerActivity
        substitute.pageName = substitute.intent.getStringExtra("pageName") ?: substitute.pageName
        substitute.id = substitute.intent.getStringExtra("id")
        substitute.title = substitute.intent.getStringExtra("title")
        // The int and boolean extras fall back to the field's current value, which !! requires to
        // be non-null.
        substitute.eNum = substitute.intent.getIntExtra("eNum", substitute.eNum!!)
        substitute.iNum = substitute.intent.getIntExtra("iNum", substitute.iNum!!)
        substitute.flg = substitute.intent.getBooleanExtra("flg", substitute.flg!!)
    }
}
