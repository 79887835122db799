package com.miritix.ppsq.base.api

import retrofit2.Retrofit

object ApiService {
    const val BaseHeader = "Content-type:application/json;charset=UTF-8"

    fun getService(): Retrofit = NetClient.newRxRetrofit()

    fun getStringService(): Retrofit = NetClient.newStringRetrofit()
}
