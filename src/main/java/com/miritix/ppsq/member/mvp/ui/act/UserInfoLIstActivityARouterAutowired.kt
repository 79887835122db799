/*
 * Fills UserInfoLIstActivity.pageName from the launching intent's pageName extra when ARouter
 * injects its Autowired fields, using an empty string if the extra is missing.
 */
package com.miritix.ppsq.member.mvp.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name to inject @Autowired fields
class `UserInfoLIstActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // target must be a UserInfoLIstActivity, or this cast throws ClassCastException.
        val substitute = target as UserInfoLIstActivity
        substitute.pageName = substitute.intent.getStringExtra("pageName") ?: ""
    }
}
