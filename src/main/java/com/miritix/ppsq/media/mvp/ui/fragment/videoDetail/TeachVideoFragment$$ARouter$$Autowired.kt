/*
 * Copies videoResId and pageName from TeachVideoFragment's arguments into its fields when ARouter
 * injects it.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.videoDetail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TeachVideoFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as TeachVideoFragment
        // The fragment needs arguments; without a bundle this throws, while a missing key only
        // leaves the field null.
        target.videoResId = target.arguments!!.getString("videoResId")
        target.pageName = target.arguments!!.getString("pageName")
    }
}
