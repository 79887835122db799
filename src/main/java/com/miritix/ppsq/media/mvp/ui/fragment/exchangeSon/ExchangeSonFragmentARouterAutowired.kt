/*
 * Sets ExchangeSonFragment.page_type from the "page_type" entry in its arguments Bundle when
 * injected; arguments must be non-null, and a missing key gives Bundle's default of 0.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.exchangeSon

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ExchangeSonFragment$$ARouter$$Autowired` : ISyringe{
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as ExchangeSonFragment

        substitute.page_type = substitute.arguments!!.getInt("page_type")
    }

}
