/*
 * Wraps the Api interface in a singleton. One Api proxy is created from ApiService's Retrofit the
 * first time a call is made, and every public method forwards to it unchanged.
 */
package com.miritix.ppsq.base.api

import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.model.OssAuth
import com.miritix.ppsq.base.model.VerDataBean
import com.google.gson.Gson

import io.reactivex.Observable

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Response

object CommonApiService {
    private fun getBody(b: Any): RequestBody {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(b))
    }


    /**
     * Built once on first access and then reused, so later changes to what ApiService returns
     * don't reach this proxy.
     */
    private val commonApiService: Api by lazy {
        ApiService.getService().create(Api::class.java)
    }

    fun getOssAuth(): Observable<Response<BaseRsps<OssAuth>>> = commonApiService.getOssAuth()

    fun upVer(version :String):Observable<Response<BaseRsps<VerDataBean>>> = commonApiService.upVer(version)
}
