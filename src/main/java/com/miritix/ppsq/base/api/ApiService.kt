/*
 * Hands out Retrofit instances from NetClient; both properties are getters that call the factory
 * again on every read, and @JvmName keeps those names for Java callers.
 */
package com.miritix.ppsq.base.api

import retrofit2.Retrofit

object ApiService {
    const val BaseHeader = "Content-type:application/json;charset=UTF-8"

    fun getService(): Retrofit = NetClient.newRxRetrofit()
    val service: Retrofit @JvmName("service") get() = getService()

    fun getStringService(): Retrofit = NetClient.newStringRetrofit()
    val stringService: Retrofit @JvmName("stringService") get() = getStringService()
}
