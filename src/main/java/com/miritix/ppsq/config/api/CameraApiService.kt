/*
 * Facade that the config screens call instead of the Retrofit interface: each method forwards to
 * one api method, first turning request beans into JSON bodies where the endpoint takes one.
 * Server calls return Response<BaseRsps<...>> so callers can check both the HTTP status and the
 * parsed payload. Camera calls return the raw ResponseBody, which BaseCameraCallSubscriber can
 * read as a String.
 */
package com.miritix.ppsq.config.api

import com.miritix.ppsq.base.api.ApiService
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.model.CameraBean
import com.miritix.ppsq.config.mvp.model.ConfigCameraBean
import com.miritix.ppsq.config.mvp.model.ExpBean
import com.miritix.ppsq.config.mvp.model.PostCamera
import com.miritix.ppsq.config.mvp.model.PostRnabean
import com.miritix.ppsq.config.mvp.model.TableBean
import com.miritix.ppsq.config.mvp.model.TermialBean
import com.google.gson.Gson

import io.reactivex.Observable

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response

object CameraApiService {

    /**
     * Proxy built from ApiService.service on first use; most methods here go through it, including
     * the camera white balance, LDC and field-of-view calls.
     */
    private val cameraApiService: api by lazy {
        ApiService.service.create(api::class.java)
    }

    /**
     * Second proxy of the same interface, built from ApiService.stringService; only getEV and
     * setEV use it.
     */
    private val cameraStringApiService: api by lazy {
        ApiService.stringService.create(api::class.java)
    }

    //将bean转换为请求体
    private fun getBody(b: Any): RequestBody {
        // A new Gson serializes the bean, and the charset in the media type makes OkHttp encode
        // the JSON as UTF-8.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(b))
    }

    //设备配置表集合
    fun setMyTable(): Observable<Response<BaseRsps<List<TableBean>>>> {
        return cameraApiService.set_my_table()
    }

    //获取务码
    fun getCode(ip: String): Observable<Response<BaseRsps<TermialBean>>> {
        return cameraApiService.getCode(ip)
    }

    //查询集成现场
    fun queryInteGateway(code: String): Observable<Response<BaseRsps<TermialBean>>> {
        // code travels as a URL query parameter of a POST, not in a JSON body.
        return cameraApiService.queryInteGateway(code)
    }

    //修改集成现场
    fun updateInteGateway(
        tableId: String,
        terminalId: String,
    ): Observable<Response<BaseRsps<String>>> {
        return cameraApiService.updateInteGateway(tableId, terminalId)
    }

    //修改配置表备注
    fun tableRename(body: PostRnabean): Observable<Response<BaseRsps<String>>> {
        return cameraApiService.set_reanme(getBody(body))
    }

    //获取曝光模式选项
    fun setExp(id: String): Observable<Response<BaseRsps<ExpBean>>> {
        return cameraApiService.setExp(id)
    }

    //获取摄像机绑定的配置表
    fun setTable(id: String): Observable<Response<BaseRsps<ConfigCameraBean>>> {
        return cameraApiService.setTable(id)
    }

    //移除摄像机绑定
    fun cameraRemove(body: PostCamera): Observable<Response<BaseRsps<String>>> {
        return cameraApiService.cameraRemove(getBody(body))
    }

    //镜头绑定
    fun cameraAdd(body: PostCamera): Observable<Response<BaseRsps<CameraBean>>> {
        return cameraApiService.CameraAdd(getBody(body))
    }

    //镜头绑定
    fun CameraAddByCode(body: PostCamera): Observable<Response<BaseRsps<CameraBean>>> {
        return cameraApiService.CameraAddByCode(getBody(body))
    }

    //获取曝光补偿
    fun getEV(ip: String): Observable<ResponseBody> {
        return cameraStringApiService.getEV(ip)
    }

    //设置曝光补偿
    fun setEV(url: String): Observable<ResponseBody> {
        // The url is used as given through @Url, so the caller must supply the complete camera
        // URL, including any value to set.
        return cameraStringApiService.setEV(url)
    }

    //获取白平衡
    fun getWB(ip: String): Observable<ResponseBody> {
        return cameraApiService.getWB(ip)
    }

    //设置白平衡
    fun setWB(ip: String, value: String): Observable<ResponseBody> {
        // value goes out as the -whitebalance query parameter, after -workmode=20.
        return cameraApiService.setWB(ip, value)
    }

    //获取镜头校正
    fun getLDC(ip: String): Observable<ResponseBody> {
        return cameraApiService.getLDC(ip)
    }

    //设置镜头校正
    fun setLDC(ip: String, value: String): Observable<ResponseBody> {
        return cameraApiService.setLDC(ip, value)
    }

    //获取视野
    fun getVF(ip: String): Observable<ResponseBody> {
        return cameraApiService.getVF(ip)
    }

    //设置视野
    fun setVF(ip: String, value: String): Observable<ResponseBody> {
        return cameraApiService.setVF(ip, value)
    }
}
