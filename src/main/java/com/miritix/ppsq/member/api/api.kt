/*
 * Declares the Retrofit endpoints for account, profile, feedback and video-clip requests, with
 * paths taken from ApiC. GET methods send their arguments as query parameters, while POST methods
 * take a ready-built RequestBody that UserApiService fills with JSON. Most methods return
 * Observable<Response<BaseRsps<…>>>, so the caller sees the HTTP status and headers alongside the
 * parsed BaseRsps.
 */
package com.miritix.ppsq.member.api

import com.miritix.ppsq.base.model.BackUserInfo
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.model.WechatRes

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface api {

    /**
     * Mobile and code go out as query parameters, as in ?mobile=…&code=…; the JSON Content-type
     * header is still sent even though a GET carries no body.
     */
    @GET(ApiC.FIND_CHECK_SMS)
    @Headers("Content-type:application/json;charset=UTF-8")
    fun findCheckSms(@Query("mobile") mobile: String, @Query("code") code: String):
            Observable<Response<BaseRsps<String>>>

    @GET(ApiC.FIND_SEND_SMS)
    @Headers("Content-type:application/json;charset=UTF-8")
    fun findSendSms(@Query("mobile") mobile: String):
            Observable<Response<BaseRsps<String>>>


    @GET(ApiC.REG_CHECK_SMS)
    @Headers("Content-type:application/json;charset=UTF-8")
    fun regCheckSms(@Query("mobile") mobile: String, @Query("code") code: String):
            Observable<Response<BaseRsps<String>>>

    @GET(ApiC.REG_SEND_SMS)
    @Headers("Content-type:application/json;charset=UTF-8")
    fun regSendSms(@Query("mobile") mobile: String):
            Observable<Response<BaseRsps<String>>>


    /*修改密码*/
    @POST(ApiC.MODIF_PWD)
    @Headers("Content-type:application/json;charset=UTF-8")
    fun modify_pwd(
        @Body body: RequestBody
    ): Observable<Response<BaseRsps<String>>>


    /**
     * Takes the body unchanged, so its JSON content is fixed by the caller and not by a Retrofit
     * converter.
     */
    @POST(ApiC.LOGIN)
    @Headers("Content-type:application/json;charset=UTF-8")
    fun login(
        @Body body: RequestBody
    ): Observable<Response<BaseRsps<BackUserInfo>>>

    /**
     * Returns the WechatRes body directly; with Retrofit's RxJava adapter, a non-2xx reply then
     * reaches subscribers as an error instead of as a Response.
     */
    @GET(ApiC.WX_LOGIN)
    @Headers("Content-type:application/json;charset=UTF-8")
    fun wxLogin(@Query("code") code: String): Observable<WechatRes>

    @POST(ApiC.LOGIN_BIND)
    @Headers("Content-type:application/json;charset=UTF-8")
    fun loginBind(
        @Body body: RequestBody
    ): Observable<Response<BaseRsps<BackUserInfo>>>

    @POST(ApiC.FEED_BACK)
    @Headers("Content-type:application/json;charset=UTF-8")
    fun feedback(
        @Body body: RequestBody
    ): Observable<Response<BaseRsps<BackUserInfo>>>

    @POST(ApiC.REGISTER)
    @Headers("Content-type:application/json;charset=UTF-8")
    fun register(
        @Body body: RequestBody
    ): Observable<Response<BaseRsps<BackUserInfo>>>

    @POST(ApiC.VIDEO_CLIP)
    @Headers("Content-type:application/json;charset=UTF-8")
    fun clipVideo(
        @Body body: RequestBody
    ): Observable<Response<BaseRsps<BackUserInfo>>>

    @POST(ApiC.RESETPWD)
    @Headers("Content-type:application/json;charset=UTF-8")
    fun resetPwd(
        @Body body: RequestBody
    ): Observable<Response<BaseRsps<BackUserInfo>>>


    @GET(ApiC.UPDATE_ALIAS)
    @Headers("Content-type:application/json;charset=UTF-8")
    fun updateAlias(
        @Query("alias") alias: String?
    ): Observable<Response<BaseRsps<String>>>

    /**
     * The Kotlin parameter is named head, but the query key sent is headUrl.
     */
    @GET(ApiC.UPDATE_HEAD)
    @Headers("Content-type:application/json;charset=UTF-8")
    fun updateHead(
        @Query("headUrl") head: String?
    ): Observable<Response<BaseRsps<String>>>

}
