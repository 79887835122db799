/*
 * Declares the Retrofit endpoints the media module calls for workbench video lists, course syllabi
 * and markups, exchange-course comments, AI task results and storage credentials. Each method is
 * bound to one server path. List queries POST a JSON RequestBody that the caller builds, while
 * lookups and most single updates are GETs whose arguments are URL-encoded into query parameters.
 * Every method returns an RxJava Observable of a Retrofit Response wrapping a BaseRsps envelope,
 * so the caller gets the HTTP status and headers along with the decoded body and must check both.
 * No request is sent until the Observable is subscribed.
 */
package com.miritix.ppsq.media.api

import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.ver.CommentBean
import com.miritix.ppsq.base.ver.VideoBean
import com.miritix.ppsq.media.mvp.model.CheckIdBean
import com.miritix.ppsq.media.mvp.model.ErrMarkBean
import com.miritix.ppsq.media.mvp.model.StandardVideoListBean
import com.miritix.ppsq.media.mvp.model.TaskInfoBean
import com.miritix.ppsq.media.mvp.model.TeachLastLearnListBean
import com.miritix.ppsq.media.mvp.model.TeachStutimeBean
import com.miritix.ppsq.media.mvp.model.TeachSyllabusBean
import com.miritix.ppsq.media.mvp.model.VideoAuth
import com.miritix.ppsq.media.mvp.model.VideoDetailBean
import com.miritix.ppsq.media.mvp.model.VideoResVo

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
     * 工作台，动态课程视频列表
     */
    @POST("/app/vli/star/list")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun startList(@Body body: RequestBody): Observable<Response<BaseRsps<MutableList<VideoResVo>>>>

    /**
     * 工作台，标准课程视频列表
     */
    @POST("/app/vli/list")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun standardList(@Body body: RequestBody): Observable<Response<BaseRsps<MutableList<StandardVideoListBean>?>>>

    /**
     * 工作台，标准课程视频列表，分组下面的视频列表
     */
    @GET("/app/vli/chapterVideo")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun standardVideo(@Query("groupId") groupId: String): Observable<Response<BaseRsps<MutableList<VideoBean>>>>

    /**
     * 工作台，标准课程视频列表，分组下面的视频详情
     */
    @GET("/app/vli/detail")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun standardDetail(@Query("id") id: String): Observable<Response<BaseRsps<VideoDetailBean>>>

    /**
     * 工作台，上传列表
     */
    @POST("/app/vli/upload/list")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun uploadList(@Body body: RequestBody): Observable<Response<BaseRsps<MutableList<VideoResVo>>>>

    /**
     * 工作台，我的视频，发布
     */
    @GET("/app/vli/shareVideo")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun pub(@Query("resId") resId: String): Observable<Response<BaseRsps<String>>>

    /**
     * 工作台，我的视频，删除
     */
    @GET("/app/vli/deleteMemberVideo")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun del(@Query("resId") resId: String): Observable<Response<BaseRsps<String>>>

    /**
     * 工作台，交换课程
     */
    @POST("/app/awi/list")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun exchangeList(@Body body: RequestBody): Observable<Response<BaseRsps<MutableList<VideoResVo>?>>>

    /**
     * 工作台，m100课程
     */
    @POST("/app/vli/m100/list")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun m100List(@Body body: RequestBody): Observable<Response<BaseRsps<MutableList<VideoResVo>>>>

    /**
     * 交换课程，评论
     */
    @POST("/app/awi/comment/list")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun commentList(@Body body: RequestBody): Observable<Response<BaseRsps<MutableList<CommentBean>?>>>

    /**
     * 交换课程，添加评论
     */
    @GET("/app/awi/comment/add")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun commentAdd(@Query("resId") videoResId: String, @Query("content") content: String): Observable<Response<BaseRsps<String>>>

    /**
     * 用户信息，检查unionid
     */
    @GET("/app/lrr/checkUnionid")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun checkUnionid(@Query("unionid") unionid: String): Observable<Response<BaseRsps<CheckIdBean>>>

    /**
     * 课程模块，课程标准/课程大纲
     */
    @POST("/app/lri/syllabus")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun teachSyllabusList(@Body body: RequestBody): Observable<Response<BaseRsps<MutableList<VideoResVo>?>>>

    /**
     * 课程模块，课程标准/课程大纲，点击某个章节处view
     */
    @GET("/app/lri/syllabusOfChapter")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun teachVideoDetail(@Query("syllabusId") syllabusId: String): Observable<Response<BaseRsps<TeachSyllabusBean>>>

    /**
     * 标准页，课程大纲，选择标准
     */
    @POST("/app/lri/selectStandar")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun teachSelectStandar(@Body body: RequestBody): Observable<Response<BaseRsps<MutableList<VideoResVo>?>>>

    /**
     * 课程页，课程大纲，点击视频
     */
    @GET("/app/vli/courseVid")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun teachVideo(@Query("groupId") groupId: String): Observable<Response<BaseRsps<MutableList<VideoBean>?>>>

    /**
     * 课程页，标注页，课程可标记动作
     */
    @GET("/app/lri/syMarkup")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun teachSyMarkup(): Observable<Response<BaseRsps<MutableList<VideoResVo>?>>>

    /**
     * 课程页，标注页，易错动作保存
     */
    @GET("/app/lri/saveDefctMarkup")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun teachSaveMarkup(@Query("groupId") groupId: String, @Query("errId") errId: String): Observable<Response<BaseRsps<MutableList<ErrMarkBean>?>>>

    /**
     * 课程页，标注页，易错动作列表
     */
    @GET("/app/lri/errorOfMarkup")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun teachMarkupDetail(@Query("groupId") groupId: String): Observable<Response<BaseRsps<MutableList<ErrMarkBean>?>>>

    /**
     * 课程页，标注页，学习动作保存
     */
    @GET("/app/lri/saveOrUpdateRecodeAction")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun teachRecodeAction(@Query("groupId") cid: String, @Query("time") time: String): Observable<Response<BaseRsps<String>>>

    /**
     * 课程页，标注页，课程保存
     */
    @GET("/app/lri/saveOrUpdateRecodeCourse")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun teachRecode(@Query("cid") cid: String, @Query("time") time: String): Observable<Response<BaseRsps<String>>>

    /**
     * 文件夹列表，标准动作列表
     */
    @POST("/app/lri/actions")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun teachActions(@Body body: RequestBody): Observable<Response<BaseRsps<MutableList<VideoResVo>?>>>

    /**
     * 文件夹列表，标准动作内容
     */
    @GET("/app/lri/playActions")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun teachActionsDetail(@Query("actionId") actionId: String): Observable<Response<BaseRsps<VideoResVo>>>

    /**
     * 课程模块，最近学习
     */
    @GET("/app/lri/lastLearn")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun teachLastlearnList(): Observable<Response<BaseRsps<TeachLastLearnListBean>>>

    /**
     * 课程模块，点播时间
     */
    @GET("/app/lri/stuTime")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun teachStutimeList(): Observable<Response<BaseRsps<TeachStutimeBean>>>

    /**
     * 文件夹列表，收藏动态课程
     */
    @GET("/app/vli/collection")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun collection(@Query("resId") resId: String): Observable<Response<BaseRsps<String>>>

    /**
     * ai算法
     */
    @POST("/app/iai/memberAiTasks")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun memberAiTasksList(@Body body: RequestBody): Observable<Response<BaseRsps<MutableList<VideoResVo>>>>

    /**
     * ai算法task明细
     */
    @GET("/app/iai/taskByRecordInfo")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun taskByRecordInfo(@Query("taskId") taskId: String): Observable<Response<BaseRsps<TaskInfoBean>>>

    /**
     * 视频信息
     */
    @GET("/app/vli/video/detail")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun videoDetail(@Query("videoResId") videoResId: String): Observable<Response<BaseRsps<VideoDetailBean>>>

    /**
     * 获取 AccessKeyId
     */
    @GET("/app/vli/oss/stsAuth")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun videoAuth(): Observable<Response<BaseRsps<VideoAuth>>>

    /**
     * 剪辑视频列表
     */
    @POST("/app/vli/clipVideo/list")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun clipList(@Body body: RequestBody): Observable<Response<BaseRsps<MutableList<VideoResVo>>>>

    /**
     * 保存我的视频
     */
    @POST("/app/vli/saveMemberVideo")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun saveMemberVideo(@Body body: RequestBody): Observable<Response<BaseRsps<String>>>

    /**
     * 更新视频名字
     */
    @GET("/app/vli/updateVideoName")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun updateVideoName(@Query("resId") resId: String, @Query("fileName") fileName: String): Observable<Response<BaseRsps<String>>>

}
