/*
 * Wraps the record module's Retrofit interface api so that callers get RxJava Observables without
 * touching Retrofit setup. Two instances of that interface are created lazily, one from
 * ApiService.service and one from ApiService.stringService. Each wrapper passes its arguments
 * through unchanged to the matching interface method. Most results arrive as
 * Response<BaseRsps<…>>, so callers can read both the HTTP status and the wrapped payload. getEV
 * instead yields a raw ResponseBody, the shape BaseRecordCallSubscriber consumes.
 */
package com.miritix.ppsq.record.api

import com.miritix.ppsq.base.api.ApiService
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.record.mvp.model.ConfigCameraBean
import com.miritix.ppsq.record.mvp.model.RecTaskBean
import com.miritix.ppsq.record.mvp.model.RecordBean
import com.google.gson.Gson
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Query

object RecordApiService {

    /**
     * 提供 ApiService实例
     */
    private val recordApiService: api by lazy {
        // Created on first access from whatever ApiService.service returns at that moment; every
        // later call reuses that instance.
        ApiService.service.create(api::class.java)
    }

    /**
     * 提供 ApiService string 实例
     */

    private val recordStringApiService: api by lazy {
        // The same interface built from ApiService.stringService, also created only when first
        // read.
        ApiService.stringService.create(api::class.java)
    }

    /**
     * 根据类数据自动生成json字符串参数
     */
    private fun getBody(b: Any): RequestBody {
        // Serialises any object with a new Gson into a UTF-8 JSON body; for example, an object
        // whose field id is "5" becomes {"id":"5"}.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(b))
    }

    /**
     * 查询录像任务
     */
    fun queryTask(@Query("tableId") tableId: String)
            : Observable<Response<BaseRsps<RecTaskBean>>> {
        // The Observable from Retrofit's RxJava adapter is cold, so no request is sent until
        // something subscribes.
        return recordApiService
                .queryTask(tableId)
    }

    /**
     * 查询预置位配置
     */
    fun findByTableFordevs(@Query("tableId") tableId: String): Observable<Response<BaseRsps<ConfigCameraBean>>> {
        return recordApiService
                .findByTableFordevs(tableId)
    }

    /**
     * 获取设备ev和zoom
     */

    fun getEV(ip: String): Observable<ResponseBody> {
        // This call has no BaseRsps envelope, so the caller gets the device's raw reply body.
        return recordApiService.getEV(ip)
    }

    /**
     * 更新录像文件名
     */

    fun updateRecVideo(@Query("taskId") taskId: String, @Query("fileName") fileName: String): Observable<Response<BaseRsps<String>>> {
        return recordApiService.updateRecVideo(taskId, fileName)
    }

    /**
     * 更新录像文件名 AI
     */

    fun updateAiRecVideo(@Query("taskId") taskId: String, @Query("fileName") fileName: String): Observable<Response<BaseRsps<String>>> {
        // Takes the same arguments as updateRecVideo but forwards them to the AI variant of the
        // call.
        return recordApiService.updateAiRecVideo(taskId, fileName)
    }

    /**
     * 查询预览
     */

    fun queryByPreview(@Query("taskId") taskId: String): Observable<Response<BaseRsps<List<RecordBean>>>> {
        return recordApiService.queryByPreview(taskId)
    }

    /**
     * 开始高速录制
     */

    fun startHigRec(@Query("tableId") tableId: String, @Query("batchNo") batchNo: String): Observable<Response<BaseRsps<RecTaskBean>>> {
        return recordApiService.startHigRec(tableId, batchNo)
    }

    /**
     * 高速重试录制
     */

    fun startHigRecRe(@Query("tableId") tableId: String, @Query("batchNo") batchNo: String, @Query("minute") minute: String): Observable<Response<BaseRsps<RecTaskBean>>> {
        // Differs from startHigRec only in the extra minute argument, which is passed through as a
        // String.
        return recordApiService.startHigRecRe(tableId, batchNo, minute)
    }

    /**
     * 查询高速录制结果
     */

    fun queryHigRec(@Query("tableId") tableId: String, @Query("batchNo") batchNo: String): Observable<Response<BaseRsps<RecTaskBean>>> {
        return recordApiService.queryHigRec(tableId, batchNo)
    }

    /**
     * 查询高速录制结果停止
     */

    fun queryHigSpeRecStop(@Query("taskId") taskId: String): Observable<Response<BaseRsps<RecTaskBean>>> {
        // Keyed by taskId alone, whereas queryHigRec needs tableId and batchNo.
        return recordApiService.queryHigSpeRecStop(taskId)
    }


    /**
     * 锁定标识
     */

    fun lockTable(@Query("tableId") tableId: String, @Query("minute") minute: String): Observable<Response<BaseRsps<RecTaskBean>>> {
        // minute travels as a String, so any numeric value must be converted before the call.
        return recordApiService.lockTable(tableId, minute)
    }

    /**
     * 获取批次号
     */

    fun queryRecBatchNo(@Query("tableId") tableId: String, @Query("model") model: String): Observable<Response<BaseRsps<RecTaskBean>>> {
        // model is forwarded as given; redisTMSave takes the same tableId and model pair.
        return recordApiService.queryRecBatchNo(tableId, model)
    }

    /**
     * 上传视频
     */

    fun uploadHigRec(@Query("tableId") tableId: String): Observable<Response<BaseRsps<RecTaskBean>>> {
        return recordApiService.uploadHigRec(tableId)
    }

    /**
     * 上传视频
     */

    fun memberUploadVido(@Query("taskId") taskId: String): Observable<Response<BaseRsps<String>>> {
        return recordApiService.memberUploadVido(taskId)
    }

    /**
     * 删除视频
     */

    fun memberDelVido(@Query("taskId") taskId: String): Observable<Response<BaseRsps<String>>> {
        return recordApiService.memberDelVido(taskId)
    }

    /**
     * 上传Ai
     */

    fun memberAiUploadVido(@Query("taskId") taskId: String): Observable<Response<BaseRsps<String>>> {
        // The AI upload and delete calls mirror memberUploadVido and memberDelVido and use the
        // same taskId key.
        return recordApiService.memberAiUploadVido(taskId)
    }

    /**
     * 删除Ai
     */

    fun memberDelAiVido(@Query("taskId") taskId: String): Observable<Response<BaseRsps<String>>> {
        return recordApiService.memberDelAiVido(taskId)
    }

    /**
     * 结束高速录制
     */

    fun endHigRec(@Query("tableId") tableId: String, @Query("batchNo") batchNo: String): Observable<Response<BaseRsps<RecTaskBean>>> {
        return recordApiService.endHigRec(tableId, batchNo)
    }

    /**
     * 删除当前的预置位信息
     */

    fun delTableModel(@Query("tableId") tableId: String): Observable<Response<BaseRsps<RecTaskBean>>> {
        return recordApiService.delTableModel(tableId)
    }

    /**
     *开始深度分析
     */

    fun startDeepAnalysis(@Query("tableId") tableId: String, @Query("minute") minute: String): Observable<Response<BaseRsps<RecTaskBean>>> {
        // Starts analysis with tableId and minute; endDeepAnalysis later takes tableId and batchNo
        // instead.
        return recordApiService.startDeepAnalysis(tableId, minute)
    }

    /**
     * 查询录制预置位
     */

    fun queryByTable(@Query("tableId") tableId: String): Observable<Response<BaseRsps<RecTaskBean>>> {
        return recordApiService.queryByTable(tableId)
    }

    /**
     * 营业时间状态预置位
     */

    fun queryWorkingState(@Query("tableId") tableId: String): Observable<Response<BaseRsps<RecTaskBean>>> {
        return recordApiService.queryWorkingState(tableId)
    }

    /**
     * 查询营业结束时间
     */

    fun queryByEndTime(@Query("batchNo") batchNo: String): Observable<Response<BaseRsps<Long>>> {
        // The only call here whose payload is a Long rather than a bean, a list or a string.
        return recordApiService.queryByEndTime(batchNo)
    }

    /**
     * 开启全景模式
     */

    fun startFullPerMode(@Query("tableId") tableId: String): Observable<Response<BaseRsps<RecTaskBean>>> {
        return recordApiService.startFullPerMode(tableId)
    }

    /**
     * 查询高速录制批次
     */

    fun queryHigSpeRecBatchNo(@Query("batchNo") batchNo: String): Observable<Response<BaseRsps<List<RecordBean>>>> {
        // Yields a list of RecordBean, the same payload shape as queryByPreview and
        // queryDeepAnalysisTask.
        return recordApiService.queryHigSpeRecBatchNo(batchNo)
    }

    /**
     * 关闭全景模式
     */

    fun endFullPerMode(@Query("tableId") tableId: String): Observable<Response<BaseRsps<RecTaskBean>>> {
        // Takes the same single tableId as startFullPerMode.
        return recordApiService.endFullPerMode(tableId)
    }

    /**
     * 结束深度分析
     */

    fun endDeepAnalysis(@Query("tableId") tableId: String, @Query("batchNo") batchNo: String): Observable<Response<BaseRsps<RecTaskBean>>> {
        return recordApiService.endDeepAnalysis(tableId, batchNo)
    }

    /**
     * 查询深度分析任务
     */

    fun queryDeepAnalysisTask(@Query("batchNo") batchNo: String): Observable<Response<BaseRsps<List<RecordBean>>>> {
        return recordApiService.queryDeepAnalysisTask(batchNo)
    }

    /**
     * 标示直播
     */

    fun redisTMSave(@Query("tableId") tableId: String,@Query("model") model: String): Observable<Response<BaseRsps<RecTaskBean>>> {
        return recordApiService.redisTMSave(tableId,model)
    }

    /**
     * 停止高速录制
     */

    fun stopHigRec(@Query("tableId") tableId: String, @Query("taskId") taskId: String): Observable<Response<BaseRsps<RecTaskBean>>> {
        // Needs both tableId and taskId, while queryHigSpeRecStop needs only taskId.
        return recordApiService.stopHigRec(tableId, taskId)
    }

    /**
     * 设定预置位
     */

    fun setTable( id: String): Observable<Response<BaseRsps<ConfigCameraBean>>> {
        // id is forwarded unchanged; the api interface decides whether it fills a path slot or a
        // query slot.
        return recordApiService.setTable(id)
    }


}
