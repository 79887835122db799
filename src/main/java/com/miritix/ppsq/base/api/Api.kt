/*
 * Declares the Retrofit endpoints for fetching OSS STS credentials and checking the app version;
 * each sends the JSON content-type header and returns an RxJava Observable of the full Response.
 */
package com.miritix.ppsq.base.api

import com.miritix.ppsq.base.api.ApiService.BaseHeader
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.model.OssAuth
import com.miritix.ppsq.base.model.VerDataBean

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface Api {
    /**
     * 获取OssSTS 权限
     */
    @Headers(BaseHeader)
    @GET("/app/vli/oss/stsAuth")
    fun getOssAuth(): Observable<Response<BaseRsps<OssAuth>>>

    /**
     * The version argument is sent as the "version" query parameter of a GET request.
     */
    @Headers(BaseHeader)
    @GET("/app/vs/version")
    fun upVer( @Query("version") version: String): Observable<Response<BaseRsps<VerDataBean>>>
}
