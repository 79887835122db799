/*
 * Fills a VideoEditFragment's content and videoResId fields from its arguments Bundle when inject
 * is called with that fragment.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.videoDetail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `VideoEditFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )

        val target = `object` as VideoEditFragment
        // The arguments Bundle and both string keys must be present, because a missing one makes
        // the !! throw NullPointerException.
        target.content = target.arguments!!.getString("content")!!
        target.videoResId = target.arguments!!.getString("videoResId")!!
    }
}
