/*
 * Keeps one process-wide MQTT connection that sends requests and passes replies to the attached
 * MqttView. The first use of the object runs init, which installs the message callback and starts
 * an asynchronous connect. publishMessage sends a message and, once the send is acknowledged,
 * starts a timer tagged mqtt_publish. An arriving message cancels that timer and hands its payload
 * to the view, and the timer running out reports failure instead.
 */
package com.miritix.ppsq.base.mqtt

import android.annotation.SuppressLint
import android.util.Log
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.utils.PropertyUtils
import com.evdelia.utils.base.RxHandler
import com.evdelia.utils.base.contract.HintView
import com.evdelia.utils.commons.logger.Lerror
import com.evdelia.utils.commons.logger.LoggerPrinter
import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage

@SuppressLint("StaticFieldLeak")
object MqttSimple {

    /**
     * mqttSuccess receives each arriving payload decoded as UTF-8, and mqttFailure is called when
     * a publish fails or its reply timer runs out.
     */
    interface MqttView : HintView {
        // 去发布状态中查看
        fun mqttCant()

        // mqtt请求失败
        fun mqttFailure()

        // mqtt返回的数据
        fun mqttSuccess(msg: String)
    }

    private val handler: RxHandler = RxHandler()
    var view: MqttView? = null

    /**
     * Shared by clientId and topci, so both carry the same suffix.
     */
    val rs = Tool.getRandomString(10)
    private val clientId by lazy {
        PropertyUtils.getPropertiesByName("MQTT_clientId") + "@@@" + rs
    }

    private val mqttAndroidClient: MqttAndroidClient by lazy {
        MqttAndroidClient(
            AppManager.instance,
            PropertyUtils.getPropertiesByName("MQTT_serverUri"),
            clientId
        )
    }

    private val mqttConnectOptions by lazy {
        getConnectOptions()
    }
    private val topci by lazy {
        "GID_record_video" + "@@@" + rs
    }

    /**
     * Kotlin runs an object's initializers and init blocks in declaration order, so init must
     * follow the fields it uses or it would reach uninitialised delegates.
     */
    init {


        // 设置MQTT监听并且接受消息
        mqttAndroidClient.setCallback(object : MqttCallback {
            override fun connectionLost(cause: Throwable) {
                Lerror("connectionLost==" + cause.toString())
                view?.showErr("mqtt消息连接丢失")
            }

            override fun messageArrived(topic: String, message: MqttMessage) {
                // Cancels the reply timeout started in publishMessage, so a reply that arrives in
                // time does not also trigger mqttFailure.
                handler.removeCallbacksAndMessages("mqtt_publish")
                LoggerPrinter.log(Log.WARN, null, "messageArrived=topic=" + topic + "=" + message.payload.toString(charset = Charsets.UTF_8))
                view?.mqttSuccess(message.payload.toString(charset = Charsets.UTF_8))

            }

            override fun deliveryComplete(token: IMqttDeliveryToken) {
            }
        })
        // A failed connect is only logged and the view is not told.
        try {
            //链接
            mqttAndroidClient.connect(mqttConnectOptions, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken) {
                    LoggerPrinter.log(Log.WARN, null, "connect=onSuccess")
                }

                override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                    Lerror("connect=onFailure=" + exception.toString())
                }
            })
        } catch (e: MqttException) {
            Lerror("connect  exception", e)

        }
    }

    fun getHandler(): RxHandler {
        return handler
    }

    private fun getConnectOptions(): MqttConnectOptions {
        val mqttConnectOptions = MqttConnectOptions()
        // Per Paho these are seconds: a 3 s connect timeout and a 90 s keep-alive.
        mqttConnectOptions.setConnectionTimeout(3)
        mqttConnectOptions.setKeepAliveInterval(90)
        mqttConnectOptions.setAutomaticReconnect(true)
        mqttConnectOptions.setCleanSession(true)
        try {
            mqttConnectOptions.setUserName(
                "Signature|" + PropertyUtils.getPropertiesByName("MQTT_accessKey") + "|"
                        + PropertyUtils.getPropertiesByName("MQTT_instanceId")
            )
            // Derived by Tool.macSignature from clientId, so it depends on the rs suffix.
            val password =
                Tool.macSignature(clientId, PropertyUtils.getPropertiesByName("MQTT_SecretKey"))
            mqttConnectOptions.setPassword(CharArray(password.length) {
                password[it]
            })

        } catch (e: Exception) {
            // If a property read or the signing throws, the options are still returned, possibly
            // without a user name or password.
            Lerror("getConnectOptions===setPassword", e)
        }
        return mqttConnectOptions
    }

    fun publishMessage(msg: String, resId: String?) {
        try {

            // A null resId appears in the topic as the text null.
            val topic =
                PropertyUtils.getPropertiesByName("MQTT_Topic") + "/p2p/GID_record_video@@@" + resId + "/Android"
            val message = MqttMessage()
            message.payload = msg.toByteArray(Charsets.UTF_8)
            message.qos = 0
            mqttAndroidClient.publish(topic, message, null, object : IMqttActionListener {

                override fun onSuccess(asyncActionToken: IMqttToken) {
                    LoggerPrinter.log(Log.WARN, null, "push success\nmessage=\n" + message + "\ntopci=\n" + topci)
                    // When the tick value reaches 10 and no message has removed the mqtt_publish
                    // tag, failure is reported.
                    handler.timer(10L, "mqtt_publish") { v, _ ->
                        if (v == 10L) {
                            view?.mqttFailure()
                        }
                    }
                }

                override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                    Lerror("publish==failed" + msg, exception)
                    view?.mqttFailure()
                }

            })
        } catch (e: MqttException) {
            Lerror("publish==exception", e)
        }
    }

    /**
     * Only detaches the view; the connection and any running timer stay, and their view calls then
     * do nothing.
     */
    fun clear() {
        view = null
    }


}
