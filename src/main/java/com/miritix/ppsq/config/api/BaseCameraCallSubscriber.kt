/*
 * Base observer for raw camera replies: the body is read into a String and handed to onSuccess.
 * Both success and failure then end in onEnd, which disposes the subscription.
 */
package com.miritix.ppsq.config.api

import android.util.Log

import com.evdelia.utils.commons.logger.LoggerPrinter

import io.reactivex.observers.DisposableObserver

import okhttp3.ResponseBody

abstract class BaseCameraCallSubscriber : DisposableObserver<ResponseBody>() {

    abstract fun onSuccess(baseRsps: String?)

    override fun onNext(response: ResponseBody) {
        onSuccess(response.string())
        onEnd()
    }

    override fun onComplete() {
        dispose()
    }

    open fun onEnd() {
        dispose()
    }

    override fun onError(t: Throwable) {
        LoggerPrinter.log(Log.ERROR, null, "网络请求错误====\n$t\n${t.message}")
        // Failures reach subclasses as code 999 with a null body.
        onError(999, null)
        onEnd()
    }

    open fun onError(code: Int?, baseRsps: String?) {

    }
}
