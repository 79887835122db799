/*
 * Copies the four route arguments from NormalVideoFragment's Bundle into its @Autowired fields,
 * using keys that match the field names.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.videoDetail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `NormalVideoFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as NormalVideoFragment
        // arguments must be non-null; missing keys give 0 or false, replacing defaults such as
        // fromMy's -1.
        target.videoResId = target.arguments!!.getString("videoResId")
        target.myStar = target.arguments!!.getInt("myStar")
        target.fromMy = target.arguments!!.getInt("fromMy")
        target.isPublic = target.arguments!!.getBoolean("isPublic")
    }
}
