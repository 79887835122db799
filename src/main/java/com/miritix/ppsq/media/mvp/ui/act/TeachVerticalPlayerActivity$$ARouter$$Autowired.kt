package com.miritix.ppsq.media.mvp.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.miritix.ppsq.media.mvp.model.VideoResVo

class `TeachVerticalPlayerActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as TeachVerticalPlayerActivity
        substitute.pageName =
            substitute.getIntent().getStringExtra("pageName")
        substitute.from = substitute.getIntent().getStringExtra("from")
        substitute.id = substitute.getIntent().getStringExtra("id")
        // This cast is outside any try, so a "fromInfo" extra of the wrong type throws here.
        substitute.fromInfo = substitute.getIntent()
            .getSerializableExtra("fromInfo") as VideoResVo?
    }
}
