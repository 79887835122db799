/*
 * Hands out Retrofit instances that share one OkHttpClient, with the base URL read from
 * PropertyUtils on every call. newRxRetrofit converts bodies with Gson, and newStringRetrofit
 * converts them to strings and primitives; with both, service methods can return RxJava 2 types.
 */
package com.miritix.ppsq.base.api

import com.miritix.ppsq.base.utils.PropertyUtils

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Builds the Retrofit clients for the cloud API at conf.properties' "api" address; every request
 * carries TokenInterceptord's token and appName headers.
 */
object NetClient {

    /**
     * Built once on first use and reused by both factories; Kotlin's lazy is synchronized by
     * default, so concurrent first calls still build only one client.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder().addInterceptor(TokenInterceptord()).build()
    }

    fun newRxRetrofit(): Retrofit = Retrofit.Builder()
        .baseUrl(PropertyUtils.getPropertiesByName(PropertyUtils.BASE_API_URL))
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    fun newStringRetrofit(): Retrofit = Retrofit.Builder()
        .baseUrl(PropertyUtils.getPropertiesByName(PropertyUtils.BASE_API_URL))
        .client(client)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
}
