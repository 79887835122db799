/*
 * Copies the string extras "videoResId" and "name" from a ClipPlayerActivity's launch intent into
 * its fields of the same names when ARouter injection runs.
 */
package com.miritix.ppsq.media.mvp.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by the name "<activity class>$$ARouter$$Autowired"
class `ClipPlayerActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast assumes a ClipPlayerActivity. An absent extra yields null, which initPager
        // sends as an empty id.
        var substitute = `object` as ClipPlayerActivity

        substitute.videoResId = substitute.intent.getStringExtra("videoResId")
        substitute.name = substitute.intent.getStringExtra("name")

    }
}
