/*
 * An OkHttp interceptor that copies each outgoing request, sets "token" and "appName" headers on
 * it and sends it on down the chain.
 */
package com.miritix.ppsq.base.api

import com.miritix.ppsq.base.contract.UserContract
import com.miritix.ppsq.base.core.AppManager

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class TokenInterceptord : Interceptor {
    private var head: String? = null

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val authorised = chain.request().newBuilder()
        val userContract: UserContract? = AppManager.instance.userContract
        // If there is no user contract or no token, the "token" header is still sent with an empty
        // value, and header() replaces any token header the request already had.
        var token = userContract?.token ?: ""
        return chain.proceed(
            authorised
                .header("token", token)
                .header("appName", "ppsq-android-client")
                .build()
        )
    }
}
