/*
 * Copies the launching Intent's extras into a TableStatusActivity's fields by key name whenever
 * inject is called with that activity. tableBean arrives as a string extra and is parsed through
 * the SerializationService that ARouter resolves on each call; if none resolves, the field is left
 * as it was and an error is logged.
 */
package com.miritix.ppsq.config.mvp.ui.act;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.miritix.ppsq.config.mvp.model.TableBean;

public class TableStatusActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TableStatusActivity activity = (TableStatusActivity)target;
    if (null != serializationService) {
      activity.tableBean = serializationService.parseObject(activity.getIntent().getStringExtra("tableBean"), new TypeWrapper<TableBean>() {}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'tableBean' in class 'TableStatusActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    activity.tableName = activity.getIntent().getStringExtra("tableName");
    activity.tableId = activity.getIntent().getStringExtra("tableId");
    activity.type = activity.getIntent().getStringExtra("type");
    // For the two int extras the field's current value is the default, so an absent extra keeps
    // the 0 from the field initializer.
    activity.cameraStatus = activity.getIntent().getIntExtra("cameraStatus", activity.cameraStatus);
    activity.cameraType = activity.getIntent().getIntExtra("cameraType", activity.cameraType);
  }
}
