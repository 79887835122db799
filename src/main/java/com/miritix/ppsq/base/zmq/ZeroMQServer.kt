/*
 * A background thread subscribes over ZeroMQ to port 5555 at the address returned by
 * WifiUtils.getConnectWifiIid() and turns messages meant for one table into sticky EventBus
 * events. Each pass reads a topic frame and then a payload frame. A payload is parsed with Gson
 * into ZmqBaseRsps and posted only when the topic is "AUTO_STOP@@@" or "AUTO_UNLOCK@@@" followed
 * by tableId. Another thread stops the loop by setting isRun to false, and the socket and context
 * are then closed.
 */
package com.miritix.ppsq.base.zmq

import android.util.Log
import com.miritix.ppsq.base.utils.WifiUtils
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.jeromq.ZMQ
import org.jeromq.ZMQException

class ZeroMQServer(private val tableId: String) : Thread() {
    /**
     * Volatile, so a false written by another thread is seen by the loop in run.
     */
    @Volatile
    var isRun = true

    override fun run() {
        val context = ZMQ.context(1)
        val subscriber = context.socket(ZMQ.SUB)
        subscriber.connect("tcp://" + WifiUtils.getConnectWifiIid() + ":5555")
        // The empty prefix receives every topic, and the matching on tableId happens below.
        subscriber.subscribe("")
        // recv(0) gives up after this many milliseconds, so clearing isRun ends the loop soon.
        subscriber.receiveTimeOut = 200

        while (isRun) {
            try {
                // First frame is the topic, second frame the JSON payload
                val address = String(subscriber.recv(0) ?: continue)
                Log.e("zmq_server", "server1   $address")
                val contents = subscriber.recv(0)
                var content: String = address
                if (content == "AUTO_STOP@@@" + tableId) {
                    content = String(contents)
                    val rsps: ZmqBaseRsps = Gson().fromJson(content, ZmqBaseRsps::class.java)
                    // The status value is what tells listeners this was the stop topic rather than
                    // the unlock one.
                    rsps.staus = 0x10
                    // Because the post is sticky, a subscriber that registers later still gets the
                    // last event.
                    EventBus.getDefault().postSticky(rsps)

                } else if (content == "AUTO_UNLOCK@@@" + tableId) {
                    content = String(contents)
                    val rsps: ZmqBaseRsps = Gson().fromJson(content, ZmqBaseRsps::class.java)
                    rsps.staus = 0x0d
                    EventBus.getDefault().postSticky(rsps)

                }
                Log.e("zmq_server", "server2   $content")
            } catch (ex: ZMQException) {
                try {
                    subscriber.close()
                    context.term()
                } catch (e: Exception) {
                } catch (e: Error) {
                }
                throw ex
            } catch (e: Exception) {
                e.printStackTrace()
            } catch (e: Error) {
            }
        }
        try {
            subscriber.close()
            context.term()
        } catch (e: Exception) {
        } catch (e: Error) {
        }
    }
}
