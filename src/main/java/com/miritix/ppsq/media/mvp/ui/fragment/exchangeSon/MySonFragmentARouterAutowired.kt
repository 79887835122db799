/*
 * Sets MySonFragment.page_type from its "page_type" argument when ARouter injects the fragment.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.exchangeSon

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this class by the name "<target class>$$ARouter$$Autowired"
class `MySonFragment$$ARouter$$Autowired` : ISyringe {
     private var serializationService: SerializationService? = null

    /**
     * Requires non-null arguments; a missing key yields 0, so initData picks
     * "/media/M100Activity".
     */
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        (target as MySonFragment).page_type = target.arguments!!.getInt("page_type")

    }

}
