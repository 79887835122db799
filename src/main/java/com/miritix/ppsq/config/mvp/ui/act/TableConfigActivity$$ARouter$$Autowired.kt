/*
 * Fills TableConfigActivity.tableBean from the launching intent. inject fetches ARouter's
 * SerializationService, reads the "tableBean" string extra and parses it as a TableBean. If no
 * such service is registered, it only logs an error and leaves the field as it was.
 */
package com.miritix.ppsq.config.mvp.ui.act

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.miritix.ppsq.config.mvp.model.TableBean

// ARouter looks this class up by name to inject the @Autowired fields
class `TableConfigActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        // The service is looked up again on every inject call rather than cached beforehand.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as TableConfigActivity
        if (null != serializationService) {
            substitute.tableBean = serializationService!!.parseObject(substitute.getIntent().getStringExtra("tableBean"), object : TypeWrapper<TableBean>() {

            }.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'tableBean' in class 'TableConfigActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
