/*
 * Copies the "pageName" string extra from the launching intent into UserClipActivity.pageName. If
 * the extra is absent, the field keeps its current value, an empty string by default.
 */
package com.miritix.ppsq.member.mvp.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `UserClipActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws ClassCastException if inject is handed anything other than a
    // UserClipActivity.
    val substitute = target as UserClipActivity
    substitute.pageName = substitute.intent.getStringExtra("pageName") ?: substitute.pageName
  }
}
