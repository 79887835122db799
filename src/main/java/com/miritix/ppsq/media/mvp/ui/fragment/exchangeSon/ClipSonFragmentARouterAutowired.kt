/*
 * Sets ClipSonFragment.page_type from the fragment's arguments Bundle when ARouter injects it.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.exchangeSon

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the name "<target class>$$ARouter$$Autowired"
public class `ClipSonFragment$$ARouter$$Autowired` : ISyringe {
    private lateinit var serializationService: SerializationService

    /**
     * The target must be a ClipSonFragment with non-null arguments, or the cast or !! throws.
     */
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: ClipSonFragment = target as ClipSonFragment
        substitute.let {
            val ds = target.arguments
            // getInt returns 0 for a missing key, so page_type then becomes 0, not -1.
            it.page_type = ds!!.getInt("page_type")
        }

    }
}
