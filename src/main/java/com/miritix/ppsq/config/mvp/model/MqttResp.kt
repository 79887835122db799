package com.miritix.ppsq.config.mvp.model

/**
 * @desc: mqtt 发送消息体返回
 */
class MqttResp {
    /**
     * Only this class can assign code; it stays null until then.
     */
    var code: Int? = null
        private set
}
