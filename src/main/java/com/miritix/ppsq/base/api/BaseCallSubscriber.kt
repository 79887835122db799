package com.miritix.ppsq.base.api

import android.util.Log

import com.evdelia.utils.commons.logger.LoggerPrinter
import com.google.gson.Gson
import com.miritix.ppsq.base.model.BaseRsps

import io.reactivex.observers.DisposableObserver

import retrofit2.Response

/**
 * One instance serves one request: a reply with HTTP 2xx and code "0" reaches onSuccess, any other
 * reply reaches onError with the server's code and message, a transport failure reaches onError
 * with 999 and a null body; onEnd follows each.
 */
abstract class BaseCallSubscriber<T> : DisposableObserver<Response<BaseRsps<T>>>() {

    abstract fun onSuccess(baseRsps: BaseRsps<T>?)

    open fun onError(code: Int?, baseRsps: BaseRsps<T>?) {
    }

    open fun onEnd() {
        dispose()
    }

    override fun onNext(response: Response<BaseRsps<T>>) {
        val body = response.body()
        if (response.isSuccessful && body?.code == SUCCESS) {
            onSuccess(body)
        } else {
            val rsps: BaseRsps<T>? = body ?: safeError(response)
            onError(rsps?.code?.toIntOrNull() ?: response.code(), rsps)
        }
        onEnd()
    }

    private fun safeError(response: Response<BaseRsps<T>>): BaseRsps<T>? = try {
        @Suppress("UNCHECKED_CAST")
        (Gson().fromJson(response.errorBody()?.string(), BaseRsps::class.java) as BaseRsps<T>?)
    } catch (e: Exception) {
        null
    }

    override fun onComplete() {
        dispose()
    }

    override fun onError(t: Throwable) {
        LoggerPrinter.log(Log.ERROR, null, "网络请求错误====\n$t\n${t.message}")
        onError(999, null)
        onEnd()
    }

    companion object {
        const val SUCCESS = "0"
    }
}
