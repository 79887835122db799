/*
 * Sets RecordActivity's tableId from the launching intent's "tableId" extra, or an empty string
 * when it is absent, after first fetching ARouter's SerializationService.
 */
package com.miritix.ppsq.record.mvp.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RecordActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  
  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as RecordActivity
    substitute.tableId = substitute.intent.getStringExtra("tableId") ?: ""
  }
}
