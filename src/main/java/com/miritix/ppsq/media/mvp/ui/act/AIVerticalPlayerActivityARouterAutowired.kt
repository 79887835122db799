/*
 * Copies the pageName, id and name intent extras onto an AIVerticalPlayerActivity during ARouter
 * injection; a missing pageName keeps the field's current value, while a missing id or name
 * becomes null.
 */
package com.miritix.ppsq.media.mvp.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name
class `AIVerticalPlayerActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

    val substitute = target as AIVerticalPlayerActivity

    substitute.pageName = substitute.intent.getStringExtra("pageName") ?: substitute.pageName
    substitute.id = substitute.intent.getStringExtra("id")
    substitute.name = substitute.intent.getStringExtra("name")
  }
}
