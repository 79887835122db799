package com.miritix.ppsq.config.mvp.model

/**
 * @desc: 配置发送事件
 */
data class ConfigEvent(val event:Int)
