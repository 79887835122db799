package com.miritix.ppsq.base.service

import android.content.Context

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.DegradeService
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 自定义降级后的处理类
 * @ ARouter注解路径---自动注册
 */

@Route(path = "/service/degrade")
class DegradeServiceImpl : DegradeService {
    /**
     * ARouter calls this when a route cannot be found; every such navigation opens
     * /other/EmptyActivity instead. A navigation made without a context hands it null, and the
     * router then uses the application's.
     */
    override fun onLost(context: Context?, postcard: Postcard) {
        ARouter.getInstance().build("/other/EmptyActivity").navigation(context)
    }

    override fun init(context: Context) {
    }
}
