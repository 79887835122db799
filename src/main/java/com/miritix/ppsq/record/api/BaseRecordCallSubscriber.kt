/*
 * Turns an RxJava observer of raw ResponseBody values into string callbacks. onSuccess receives
 * the body text, any Throwable becomes onError(999, null), and both paths dispose through onEnd.
 */
package com.miritix.ppsq.record.api

import android.util.Log
import com.evdelia.utils.commons.logger.LoggerPrinter
import io.reactivex.observers.DisposableObserver
import okhttp3.ResponseBody

abstract class BaseRecordCallSubscriber : DisposableObserver<ResponseBody>() {
    override fun onNext(response: ResponseBody) {
        // string() reads the whole body into memory, and an OkHttp body can be read only once.
        onSuccess(response.string())
        onEnd()
    }

    override fun onComplete() {
        dispose();
    }

    open fun onEnd() {
        dispose();
    }

    /**
     * 返回请求成功后的数据
     */
    abstract fun onSuccess(baseRsps: String?)
    /**
     *  返回请求失败后的数据
     */
    open fun onError(code: Int?, baseRsps: String?) {
    }

    override fun onError(t: Throwable) {
        LoggerPrinter.log(Log.ERROR, null, "网络请求错误====\n$t\n${t.message}")
        onError(999, null)
        onEnd()
    }
}
