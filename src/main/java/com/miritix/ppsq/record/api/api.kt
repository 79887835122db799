/*
 * Declares the HTTP calls the recording feature makes to its backend, as a Retrofit service
 * interface whose implementation Retrofit generates. Every call is a GET that carries its
 * arguments as query or path values, so table, task and batch identifiers all travel in the URL.
 * Most calls return an RxJava Observable of a Retrofit Response wrapping BaseRsps, so the caller
 * reads the HTTP status and the server's own envelope separately. The one exception is getEV,
 * which targets a camera directly by IP and yields the raw ResponseBody. The calls cover table
 * tasks and caching, video deletion, upload and renaming, high-frame-rate recording and deep
 * analysis.
 */
package com.miritix.ppsq.record.api

import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.record.mvp.model.ConfigCameraBean
import com.miritix.ppsq.record.mvp.model.RecTaskBean
import com.miritix.ppsq.record.mvp.model.RecordBean
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Because the paths begin with a slash, Retrofit resolves them against the host root of the base
 * URL given when the service is built, dropping any path segment that base URL carries. With the
 * standard RxJava adapter, no request is sent until an Observable is subscribed. A Response-typed
 * result delivers non-2xx replies through onNext instead of onError.
 */
interface api {
    //    当前能用的高帧率录制批次号
    @GET("/app/rec/queryHigSpeRecBatchNo")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun queryHigSpeRecBatchNo(@Query("batchNo") batchNo: String): Observable<Response<BaseRsps<List<RecordBean>>>>

    //    删除缓存
    @GET("/app/rec/redisTableModelDel")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun delTableModel(@Query("tableId") tableId: String): Observable<Response<BaseRsps<RecTaskBean>>>

    //    删除视频
    @GET("/app/rec/memberDelVido")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun memberDelVido(@Query("taskId") taskId: String): Observable<Response<BaseRsps<String>>>
    //    删除分析视频
    @GET("/app/rec/memberDelAiVido")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun memberDelAiVido(@Query("taskId") taskId: String): Observable<Response<BaseRsps<String>>>

    //    上传相册
    @GET("/app/rec/memberUploadVido")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun memberUploadVido(@Query("taskId") taskId: String): Observable<Response<BaseRsps<String>>>
    //    上传相册
    @GET("/app/rec/memberAiUploadVido")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun memberAiUploadVido(@Query("taskId") taskId: String): Observable<Response<BaseRsps<String>>>

    //    编辑视频
    @GET("/app/rec/updateRecVideo")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun updateRecVideo(@Query("taskId") taskId: String, @Query("fileName") fileName: String): Observable<Response<BaseRsps<String>>>
    //    编辑视频分析分析
    @GET("/app/rec/updateAiTaskName")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun updateAiRecVideo(@Query("taskId") taskId: String, @Query("fileName") fileName: String): Observable<Response<BaseRsps<String>>>

    //    台子是否被占用
    @GET("/app/rec/queryTask")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun queryTask(@Query("tableId") tableId: String): Observable<Response<BaseRsps<RecTaskBean>>>

    //    结束录制
    @GET("/app/rec/endFullPerMode")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun endFullPerMode(@Query("tableId") tableId: String): Observable<Response<BaseRsps<RecTaskBean>>>

    //    缓存模式
    @GET("/app/rec/redisTableModelSave")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun redisTMSave(
        @Query("tableId") tableId: String, @Query(
            "model"
        ) model: String
    ): Observable<Response<BaseRsps<RecTaskBean>>>

    //    开始录制
    @GET("/app/rec/startFullPerMode")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun startFullPerMode(@Query("tableId") tableId: String): Observable<Response<BaseRsps<RecTaskBean>>>

    //    计划任务绑定的设备
    @GET("/app/rec/findByTableFordevs")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun findByTableFordevs(@Query("tableId") tableId: String): Observable<Response<BaseRsps<ConfigCameraBean>>>

    //    绑定设备
    @GET("/app/tci/table/{id}")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun setTable(@Path("id") id: String): Observable<Response<BaseRsps<ConfigCameraBean>>>


    //流程内录制方法
    //    开始录制
    @GET("/app/rec/startHigSpeRec")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun startHigRec(@Query("tableId") tableId: String, @Query("batchNo") batchNo: String): Observable<Response<BaseRsps<RecTaskBean>>>

    //    开始录制
    @GET("/app/rec/startHigSpeRec")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun startHigRecRe(@Query("tableId") tableId: String, @Query("batchNo") batchNo: String, @Query("minute") minute: String): Observable<Response<BaseRsps<RecTaskBean>>>

    //    结束录制
    @GET("/app/rec/stopHigSpeRec")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun stopHigRec(@Query("tableId") tableId: String, @Query("taskId") taskId: String): Observable<Response<BaseRsps<RecTaskBean>>>

        //查询高帧率录制任务是否正在执行中
    @GET("/app/rec/queryHigSpeRecStop")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun queryHigSpeRecStop(@Query("taskId") taskId: String): Observable<Response<BaseRsps<RecTaskBean>>>

    //    查询批次号
    @GET("/app/rec/queryRecBatchNo")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun queryRecBatchNo(@Query("tableId") tableId: String, @Query("model") model: String): Observable<Response<BaseRsps<RecTaskBean>>>

    /**
     * Takes only the table identifier, like queryTask, but reads a different path; the reply is a
     * single RecTaskBean rather than a list.
     */
    @GET("/app/rec/queryByTable")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun queryByTable(@Query("tableId") tableId: String): Observable<Response<BaseRsps<RecTaskBean>>>

    /**
     * minute is declared as a String, so callers format the number themselves; Retrofit puts the
     * text into the query unchanged apart from URL encoding. The same minute parameter appears on
     * startHigRecRe and startDeepAnalysis.
     */
    @GET("/app/rec/lockTable")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun lockTable(@Query("tableId") tableId: String, @Query(
            "minute"
        ) minute: String
    ): Observable<Response<BaseRsps<RecTaskBean>>>


    //流程内录制方法  --end

    //流式高通录制分析
    //查询流程内高帧率录制任务接口
    @GET("/app/rec/queryHigSpeRecTask")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun queryHigRec(@Query("tableId") tableId: String, @Query("batchNo") batchNo: String): Observable<Response<BaseRsps<RecTaskBean>>>

    //    上传高帧率录制
    @GET("/app/rec/uploadHigSpeRecByTaskId")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun uploadHigRec(@Query("taskId") taskId: String): Observable<Response<BaseRsps<RecTaskBean>>>

    //结束高帧率录制
    @GET("/app/rec/endHigSpeRec")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun endHigRec(@Query("tableId") tableId: String, @Query("batchNo") batchNo: String): Observable<Response<BaseRsps<RecTaskBean>>>

    /**
     * Starts deep analysis for a table with a minute value and no batch number. The follow-up
     * calls queryDeepAnalysisTask and endDeepAnalysis both require a batchNo, so a batch number
     * must be in hand before either can run.
     */
    @GET("/app/rec/startDeepAnalysis")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun startDeepAnalysis(@Query("tableId") tableId: String, @Query("minute") minute: String): Observable<Response<BaseRsps<RecTaskBean>>>

    /**
     * Keyed only by batchNo, this returns a list of RecordBean, the same reply shape as
     * queryHigSpeRecBatchNo and queryByPreview.
     */
    @GET("/app/rec/queryDeepAnalysisTask")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun queryDeepAnalysisTask(@Query("batchNo") batchNo: String): Observable<Response<BaseRsps<List<RecordBean>>>>

    /**
     * Needs both tableId and batchNo, unlike startDeepAnalysis, which took only the table; the
     * parameters mirror endHigRec for high-frame-rate recording.
     */
    @GET("/app/rec/endDeepAnalysis")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun endDeepAnalysis(@Query("tableId") tableId: String, @Query("batchNo") batchNo: String): Observable<Response<BaseRsps<RecTaskBean>>>

    /**
     * Returns a bare Long inside BaseRsps for a batch, so the caller unwraps a number instead of a
     * RecTaskBean.
     */
    @GET("/app/rec/queryByEndTime")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun queryByEndTime(@Query("batchNo") batchNo: String): Observable<Response<BaseRsps<Long>>>

    /**
     * Looks up by taskId rather than by batch or table, and yields a list of RecordBean.
     */
    @GET("/app/rec/queryByPreview")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun queryByPreview(@Query("taskId") taskId: String): Observable<Response<BaseRsps<List<RecordBean>>>>

    //检测模型工作状态
    @GET("/app/rec/queryWorkingState")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun queryWorkingState(@Query("tableId") tableId: String): Observable<Response<BaseRsps<RecTaskBean>>>


    //摄像头曝光补偿
    @GET("http://{ip}/cgi-bin/hi3510//getexposurecompensation.cgi&-workmode=20")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun getEV(@Path("ip") ip: String): Observable<ResponseBody>
}
