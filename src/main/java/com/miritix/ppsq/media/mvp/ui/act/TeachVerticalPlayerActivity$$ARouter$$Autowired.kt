/*
 * Fills a TeachVerticalPlayerActivity's autowired fields from its Intent extras on inject. A
 * missing pageName keeps its current value, while from and id become null when absent. fromInfo is
 * taken as a VideoResVo, or parsed from a JSON string by the SerializationService that is looked
 * up again on each call.
 */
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
        // Any object other than a TeachVerticalPlayerActivity makes this cast throw
        // ClassCastException.
        val substitute = `object` as TeachVerticalPlayerActivity
        substitute.pageName =
            substitute.getIntent().getStringExtra("pageName") ?: substitute.pageName
        substitute.from = substitute.getIntent().getStringExtra("from")
        substitute.id = substitute.getIntent().getStringExtra("id")
        // An explicit Intent carries the VideoResVo itself; ARouter's withObject carries it as JSON.
        val fromInfo = substitute.getIntent().extras?.get("fromInfo")
        substitute.fromInfo = fromInfo as? VideoResVo
            ?: (fromInfo as? String)?.let { serializationService?.parseObject(it, VideoResVo::class.java) }
    }
}
