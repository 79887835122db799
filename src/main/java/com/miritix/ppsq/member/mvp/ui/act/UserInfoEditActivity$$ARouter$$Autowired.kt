/*
 * Reads the "pageName" string extra from the intent into UserInfoEditActivity.pageName. If the
 * extra is absent, the existing value, empty by default, stays in place.
 */
package com.miritix.ppsq.member.mvp.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `UserInfoEditActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as UserInfoEditActivity
    substitute.pageName = substitute.intent.getStringExtra("pageName") ?: substitute.pageName
  }
}
