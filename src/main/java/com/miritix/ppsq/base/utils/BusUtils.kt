/*
 * Forwards each call to the default EventBus instance, so every caller shares one bus. Sticky
 * events from postSticky stay on the bus and reach later registered subscribers until removeStick
 * clears them.
 */
package com.miritix.ppsq.base.utils

import org.greenrobot.eventbus.EventBus

/**
 * @Description EventBus的封装
 */

object BusUtils {

    /**
     * 发送事件
     */
    fun post(obj: Any?) {
        EventBus
                .getDefault()
                .post(obj)
    }

    /**
     * 删除eventbus中的黏性事件
     */
    fun removeStick(obj: Any?) {
        EventBus
                .getDefault()
                .removeStickyEvent(obj)
    }

    /**
     * 发送黏性事件
     */
    fun postSticky(obj: Any?) {
        EventBus
                .getDefault()
                .postSticky(obj)
    }

    /**
     * 注册订阅者
     */
    fun register(obj: Any) {
        EventBus
                .getDefault()
                .register(obj)
    }

    /**
     * 取消注册订阅者
     */
    fun unregister(obj: Any) {
        EventBus
                .getDefault()
                .unregister(obj)
    }
}
