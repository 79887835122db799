/*
 * MQTT message payload naming a table and an order; clientID defaults to null.
 */
package com.miritix.ppsq.config.mvp.model

data class PushMqttMsg(val tableId: String, val order: String, val clientID:String? = null)
