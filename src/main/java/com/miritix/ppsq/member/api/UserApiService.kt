/*
 * Wraps the Retrofit interface api behind plain functions for member calls. Simple lookups pass
 * their strings straight through as query parameters. Calls that need a body first serialise their
 * argument with Gson into a UTF-8 JSON RequestBody. Every function returns the Observable from
 * api, so no request runs until a caller subscribes.
 */
package com.miritix.ppsq.member.api

import com.miritix.ppsq.base.api.ApiService
import com.miritix.ppsq.base.model.BackUserInfo
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.model.ClipBean
import com.miritix.ppsq.base.model.WechatRes
import com.miritix.ppsq.member.mvp.model.FeedbackBean
import com.miritix.ppsq.member.mvp.model.LoginInfo
import com.google.gson.Gson

import io.reactivex.Observable

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Response

object UserApiService {
    /**
     * Created on first use from the shared ApiService Retrofit instance and reused by every later
     * call; Kotlin's default lazy mode synchronises that first initialisation.
     */
    private val userApiService: api by lazy {
        ApiService.service.create(api::class.java)
    }


    fun findCheckSms(mobile: String, code: String): Observable<Response<BaseRsps<String>>> {
        return userApiService.findCheckSms(mobile, code)
    }

    fun findSendSms(mobile: String): Observable<Response<BaseRsps<String>>> {
        return userApiService.findSendSms(mobile)
    }

    fun regCheckSms(mobile: String, code: String): Observable<Response<BaseRsps<String>>> {
        return userApiService.regCheckSms(mobile, code)
    }

    fun regSendSms(mobile: String): Observable<Response<BaseRsps<String>>> {
        return userApiService.regSendSms(mobile)
    }


    /*修改密码*/
    fun modify_pwd(
        oldPwd: String,
        pwd: String
    ): Observable<Response<BaseRsps<String>>> {
        // Builds the JSON by hand from a two-entry map, so the body is {"oldPwd":…,"pwd":…} with
        // exactly these key names.
        val body: RequestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"), Gson().toJson(mapOf("oldPwd" to oldPwd, "pwd" to pwd))
        )
        return userApiService.modify_pwd(body)
    }


    fun login(
        bean: LoginInfo
    ): Observable<Response<BaseRsps<BackUserInfo>>> {
        // Gson serialises the LoginInfo fields under their declared names; loginBind, register and
        // resetPwd send the same LoginInfo shape.
        val body: RequestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"), Gson().toJson(bean)
        )
        return userApiService.login(body)
    }
    /**
     * Unlike the other calls, this returns the bare WechatRes body rather than a Response wrapper,
     * so callers cannot read the HTTP status.
     */
    fun wxLogin(code: String): Observable<WechatRes> = userApiService.wxLogin(code)

    fun loginBind(
        bean: LoginInfo
    ): Observable<Response<BaseRsps<BackUserInfo>>> {
        val body: RequestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"), Gson().toJson(bean)
        )
        return userApiService.loginBind(body)
    }

    fun feedback(
        bean: FeedbackBean
    ): Observable<Response<BaseRsps<BackUserInfo>>> {
        val body: RequestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"), Gson().toJson(bean)
        )
        return userApiService.feedback(body)
    }

    fun register(
        bean: LoginInfo
    ): Observable<Response<BaseRsps<BackUserInfo>>> {
        val body: RequestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"), Gson().toJson(bean)
        )
        return userApiService.register(body)
    }

    fun clipVideo(
        bean: ClipBean
    ): Observable<Response<BaseRsps<BackUserInfo>>> {
        val body: RequestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"), Gson().toJson(bean)
        )
        return userApiService.clipVideo(body)
    }

    fun resetPwd(
        bean: LoginInfo
    ): Observable<Response<BaseRsps<BackUserInfo>>> {
        val body: RequestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"), Gson().toJson(bean)
        )
        return userApiService.resetPwd(body)
    }


    /**
     * A null alias is passed on as is; Retrofit drops null query parameters, so the request then
     * carries no alias.
     */
    fun updateAlias(alias: String?): Observable<Response<BaseRsps<String>>> {
        return userApiService.updateAlias(alias)
    }

    fun updateHead(head: String?): Observable<Response<BaseRsps<String>>> {
        return userApiService.updateHead(head)
    }
}
