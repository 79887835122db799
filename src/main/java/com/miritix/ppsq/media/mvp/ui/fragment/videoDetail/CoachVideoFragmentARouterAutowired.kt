/*
 * Copies the "videoResId" string from CoachVideoFragment's arguments Bundle into its videoResId
 * field; the arguments must be set, or the !! throws.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.videoDetail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name
class `CoachVideoFragment$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CoachVideoFragment
        substitute.videoResId = substitute.arguments!!.getString("videoResId")
    }
}
