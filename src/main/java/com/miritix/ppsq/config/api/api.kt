/*
 * Declares the Retrofit endpoints behind CameraApiService, with every URL taken from an ApiC
 * constant. Server methods wrap BaseRsps in Response, so a non-2xx reply still arrives as a value
 * carrying its status rather than only as an error. Camera methods return the undecoded
 * ResponseBody. Each method sends a JSON Content-type header, even the GETs that carry no body.
 * POST bodies arrive as prebuilt RequestBody objects, so serialization happens in
 * CameraApiService.
 */
package com.miritix.ppsq.config.api

import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.model.CameraBean
import com.miritix.ppsq.config.mvp.model.ConfigCameraBean
import com.miritix.ppsq.config.mvp.model.ExpBean
import com.miritix.ppsq.config.mvp.model.TableBean
import com.miritix.ppsq.config.mvp.model.TermialBean

import io.reactivex.Observable

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

public interface api {
    //获取配置表
    @GET(ApiC.SET_TABLE)
    @Headers("Content-type:application/json;charset=UTF-8")
    fun setTable(@Path("id") id: String): Observable<Response<BaseRsps<ConfigCameraBean>>>

    //获取曝光模式选项
    @GET(ApiC.SET_EXP)
    @Headers("Content-type:application/json;charset=UTF-8")
    fun setExp(@Path("id") id: String): Observable<Response<BaseRsps<ExpBean>>>

    //获取绑定表信息
    @GET(ApiC.SET_MY_TABLE)
    @Headers("Content-type:application/json;charset=UTF-8")
    fun set_my_table(): Observable<Response<BaseRsps<List<TableBean>>>>

    //修改配置表备注
    @POST(ApiC.SET_REANME)
    @Headers("Content-type:application/json;charset=UTF-8")
    fun set_reanme(@Body body: RequestBody): Observable<Response<BaseRsps<String>>>

    //镜头绑定配置表
    @POST(ApiC.CAMERA_BIND)
    @Headers("Content-type:application/json;charset=UTF-8")
    fun CameraAdd(@Body body: RequestBody): Observable<Response<BaseRsps<CameraBean>>>

    //务码绑定配置表
    @POST(ApiC.CAMERA_BIND_BY_CODE)
    @Headers("Content-type:application/json;charset=UTF-8")
    fun CameraAddByCode(@Body body: RequestBody): Observable<Response<BaseRsps<CameraBean>>>

    //移除绑定的镜头
    @POST(ApiC.CAMERA_REMOVE)
    @Headers("Content-type:application/json;charset=UTF-8")
    fun cameraRemove(@Body body: RequestBody): Observable<Response<BaseRsps<String>>>

    //根据务码查询集成现场
    @POST(ApiC.QUERY_INTE_GATEWAY)
    @Headers("Content-type:application/json;charset=UTF-8")
    fun queryInteGateway(@Query("code") code: String): Observable<Response<BaseRsps<TermialBean>>>

    //修改集成现场
    @POST(ApiC.UPDATE_INTE_GATEWAY)
    @Headers("Content-type:application/json;charset=UTF-8")
    fun updateInteGateway(
        @Query("tableId") tableId: String,
        @Query("terminalId") terminalId: String,
    ): Observable<Response<BaseRsps<String>>>


    ///------------------------------摄像机找接口----------------------------------------//

    //获取曝光补偿
    @GET(ApiC.GET_EV)
    @Headers("Content-type:application/json;charset=UTF-8")
    fun getEV(@Path("ip") ip: String): Observable<ResponseBody>

    //设置曝光补偿
    @GET
    @Headers("Content-type:application/json;charset=UTF-8")
    fun setEV(@Url url: String): Observable<ResponseBody>

    //获取白平衡
    @GET(ApiC.GET_WB)
    @Headers("Content-type:application/json;charset=UTF-8")
    fun getWB(@Path("ip") ip: String): Observable<ResponseBody>

    //设置白平衡
    @GET(ApiC.SET_WB)
    @Headers("Content-type:application/json;charset=UTF-8")
    fun setWB(@Path("ip") ip: String, @Query("-whitebalance") value: String): Observable<ResponseBody>

    //获取镜头校正
    @GET(ApiC.GET_LDC)
    @Headers("Content-type:application/json;charset=UTF-8")
    fun getLDC(@Path("ip") ip: String): Observable<ResponseBody>

    //设置镜头校正
    @GET(ApiC.SET_LDC)
    @Headers("Content-type:application/json;charset=UTF-8")
    fun setLDC(@Path("ip") ip: String, @Query("-ldc") value: String): Observable<ResponseBody>

    //获取视野
    @GET(ApiC.GET_VF)
    @Headers("Content-type:application/json;charset=UTF-8")
    fun getVF(@Path("ip") ip: String): Observable<ResponseBody>

    //设置视野
    @GET(ApiC.SET_VF)
    @Headers("Content-type:application/json;charset=UTF-8")
    fun setVF(@Path("ip") ip: String, @Query("-videofov") value: String): Observable<ResponseBody>

    //获取务码
    @GET(ApiC.GET_CODE)
    @Headers("Content-type:application/json;charset=UTF-8")
    fun getCode(@Path("ip") ip: String): Observable<Response<BaseRsps<TermialBean>>>
}
