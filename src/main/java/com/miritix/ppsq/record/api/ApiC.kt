/*
 * Collects the URL strings the record module requests. Most are relative paths under /app/rec,
 * which Retrofit resolves against the base URL of the service that uses them. SET_TABLE sits under
 * /app/tci and carries an {id} placeholder. GET_EV and API_GROUP_SERVICE are absolute HTTP URLs
 * with an {ip} placeholder that point into a device's cgi-bin directory. WORK_MODE repeats the
 * suffix that ends GET_EV. All values are compile-time constants, so they can appear in annotation
 * arguments.
 */
package com.miritix.ppsq.record.api

/**
 * <li>描述： api 常数
 */

object ApiC {

    /**
     * 设定预置位地址  {id}里面填走写对应的预置位ID
     */
    const val SET_TABLE= "/app/tci/table/{id}"

    /*--------------------------------------------------------指令下发----------------------------------------- */

    /**
     * ev查询地址
     */
    const val GET_EV = "http://{ip}/cgi-bin/hi3510//getexposurecompensation.cgi&-workmode=20"

    /**
     * 后缀
     */
    const val WORK_MODE = ".cgi&-workmode=20"


    /**
     * 群組服務
     */
    const val API_GROUP_SERVICE = "http://{ip}/cgi-bin/hi3510/"

    /**
     * Common prefix of the recording endpoints; every path constant from QUERY_TASK to
     * QUERY_HIG_SPE_REC_STOP begins with it.
     */
    const val API_ANDROID_REC = "/app/rec"

    /**
     * Prefix of SET_TABLE, the only other constant here under /app/tci.
     */
    const val API_ANDROID_TCI = "/app/tci"

    /**查询任务*/
    const val QUERY_TASK = "/app/rec/queryTask"

    /**查询摄像头配置*/
    const val FIND_BY_TABLE_FORDEVS = "/app/rec/findByTableFordevs"

    /**查询预览录像*/
    const val QUERY_BY_PREVIEW = "/app/rec/queryByPreview"

    /**更新录像状态*/
    const val UPDATE_REC_VIDEO = "/app/rec/updateRecVideo"

    /**更新ai录像状态*/
    const val UPDATE_AI_REC_VIDEO = "/app/rec/updateAiTaskName"


    /*--------------------------------------------------------高速录制----------------------------------------- */

    /**查询录制*/
    const val QUERY_BY_TABLE = "/app/rec/queryByTable"

    /**营业时间结束时间*/
    const val QUERY_BY_END_TIME = "/app/rec/queryByEndTime"

    /**开始高速录制*/
    const val START_HIG_SPR_REC = "/app/rec/startHigSpeRec"

    /**停止高速录制*/
    const val STOP_HIG_SPE_REC = "/app/rec/stopHigSpeRec"

    /**检测是否正在录制*/
    const val QUERT_WORKING_STATE = "/app/rec/queryWorkingState"

    /**高速录制结果*/
    const val QUERY_HIG_SPE_REC_TASK = "/app/rec/queryHigSpeRecTask"

    /**获取录制的批次列表*/
    const val QUERY_HIG_SPE_REC_BATCH_NO = "/app/rec/queryHigSpeRecBatchNo"

    /**锁定*/
    const val LOCK_TABLE = "/app/rec/lockTable"

    /**获取录制时间*/
    const val QUERY_REC_BATCH_NO = "/app/rec/queryRecBatchNo"

    /**标识直播，立即结束录制*/
    const val REDIS_TABLE_MODE_SAVE = "/app/rec/redisTableModelSave"

    /**结束预置位的全景模式*/
    const val REDIS_TABLE_MODE_DEL = "/app/rec/redisTableModelDel"

    /**上传录制*/
    const val UPLOAD_HIG_SPE_REC_BY_TASK_ID = "/app/rec/uploadHigSpeRecByTaskId"

    /**上传录制视频*/
    const val UPLOAD_HIG_MEMBER_VIDEO = "/app/rec/memberUploadVido"

    /**删除录制视频*/
    const val DEL_VIDEO = "/app/rec/memberDelVido"

    /**储存AI*/
    const val UPLOAD_AI_MEMBER_VIDEO = "/app/rec/memberAiUploadVido"

    /**删除AI*/
    const val DEL_AI_VIDEO = "/app/rec/memberDelAiVido"

    /**结束营业时间*/
    const val END_HIG_SPE_REC = "/app/rec/endHigSpeRec"

    /**开始深度分析*/
    const val START_DEEP_ANALUSIS = "/app/rec/startDeepAnalysis"

    /**查询是否在深度分析状态*/
    const val QUERY_DEEP_ANALUSISI_TASK = "/app/rec/queryDeepAnalysisTask"

    /**终止深度分析*/
    const val END_DEEP_ANALYSIS = "/app/rec/endDeepAnalysis"

    /**开启全景模式*/
    const val START_FULL_PER_MODE = "/app/rec/startFullPerMode"

    /**关闭全景模式*/
    const val END_FULL_PER_MODE = "/app/rec/endFullPerMode"

    /**获取高速录制停止*/
    const val QUERY_HIG_SPE_REC_STOP = "/app/rec/queryHigSpeRecStop"

}
