/*
 * sendMsg does one request-reply exchange on an AsyncTask. In the background it opens a REQ socket
 * with a fresh context, sends the OLReqBean as JSON and parses the reply into ZmqBaseRsps. On the
 * main thread the caller gets onError if receiving or parsing threw, and otherwise onSuccess with
 * the parsed result, which may be null. Each call creates and terminates its own context.
 */
package com.miritix.ppsq.base.zmq

import android.os.AsyncTask
import android.util.Log
import com.google.gson.Gson
import org.jeromq.ZMQ

class ZmqClient {
    interface Callback {
        fun onSuccess(baseRaps: ZmqBaseRsps?)

        fun onError(e: Throwable)
    }

    fun sendMsg(
        url: String,
        msg: OLReqBean,
        callback: Callback) {

        object : AsyncTask<String, Exception, ZmqBaseRsps?>() {
            /**
             * Set on the main thread in onProgressUpdate and read in onPostExecute, so each call
             * reaches only one of the two callbacks.
             */
            var failed = false

            override fun doInBackground(vararg params: String?): ZmqBaseRsps? {
                val context = ZMQ.context(1)
                val requester = context.socket(ZMQ.REQ)
                // With 3000 ms send and receive limits the wait is bounded, and a linger of 0
                // keeps close and term from waiting on unsent messages.
                requester.setSendTimeOut(3000)
                requester.setReceiveTimeOut(3000)
                requester.setLinger(0)
                requester.connect(url)
                Log.e("zmq", url)
                val send = Gson().toJson(msg)
                Log.e("zmq", send)
                requester.send(send, 0)
                var rsps: ZmqBaseRsps? = null
                try {
                    val reply = requester.recv(0)
                    val content = String(reply)
                    Log.e("zmq", content)
                    rsps = Gson().fromJson(content, ZmqBaseRsps().javaClass)
                } catch (e: Exception) {
                    // The exception reaches onError on the main thread; onSuccess is then skipped.
                    publishProgress(e)
                }
                // The catch does not rethrow, so the socket and context are released after both a
                // good reply and a failed one.
                requester.close()
                context.term()
                return rsps

            }

            override fun onProgressUpdate(vararg values: Exception) {
                failed = true
                callback.onError(values[0])
            }

            override fun onPostExecute(result: ZmqBaseRsps?) {
                if (!failed) callback.onSuccess(result)

            }
        }.execute("")
    }

}
