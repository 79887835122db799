/*
 * An RxJava observer base that sends each ZmqBaseRsps to onSuccess when its code is 0 and to
 * onError otherwise. By default onError calls onEnd, which disposes the observer.
 */
package com.miritix.ppsq.base.zmq

import android.util.Log
import com.google.gson.Gson
import io.reactivex.observers.DisposableObserver

abstract class ZmqBaseCallSubscriber : DisposableObserver<ZmqBaseRsps>() {

    abstract fun onSuccess(baseRsps: ZmqBaseRsps?)

    open fun onError(baseRsps: ZmqBaseRsps?) {
        onEnd()
    }

    open fun onEnd() {
        dispose()
    }

    override fun onNext(response: ZmqBaseRsps) {

        try {
            Log.e("zmq", Gson().toJson(response))
        } catch (e: Exception) {
        }

        // A null code also fails this test, so such a response goes to onError.
        if (response.code != 0) {
            onError(response)
        } else {
            onSuccess(response)
        }
    }
    override fun onComplete() {
        dispose()
        onEnd()
    }
}
