/*
 * Copies the route's intent extras into the activity's fields when injected. pageName keeps its
 * default if its extra is missing, while id, name, imgUrl and uploadType become null. The Boolean
 * and Int extras fall back to the field's current value, so flag must be non-null before injection
 * or the !! call throws.
 */
package com.miritix.ppsq.media.mvp.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * MediaVerticalPlayerActivity$$ARouter$$Autowired
 *
 */
class `MediaVerticalPlayerActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as MediaVerticalPlayerActivity
        substitute.pageName = substitute.intent.getStringExtra("pageName") ?: substitute.pageName
        substitute.id = substitute.intent.getStringExtra("id")
        substitute.name = substitute.intent.getStringExtra("name")
        substitute.imgUrl = substitute.intent.getStringExtra("imgUrl")
        substitute.flag = substitute.intent.getBooleanExtra("flag",
                substitute.flag!!)
        substitute.fromMy = substitute.intent.getIntExtra("fromMy", substitute.fromMy)
        substitute.myStar = substitute.intent.getIntExtra("myStar", substitute.myStar)

        substitute.uploadType = substitute.intent.getStringExtra("uploadType")
        substitute.isPublic = substitute.intent.getBooleanExtra("isPublic", substitute.isPublic)

    }
}
