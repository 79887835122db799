/*
 * Exposes the media, course and comment requests as plain functions that forward to one service
 * proxy created on first use. Calls taking a PostStateBean, PostPagerBean or UpPhotoBean first
 * pass it through getBody to get a UTF-8 JSON request body, while calls taking ids or text hand
 * them to the proxy unchanged. Every function returns the proxy's Observable of a Retrofit
 * Response wrapping a BaseRsps payload, leaving subscription, threading and errors to the caller.
 */
package com.miritix.ppsq.media.api

import com.miritix.ppsq.base.api.ApiService
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.model.UpPhotoBean
import com.miritix.ppsq.base.model.post.PostPagerBean
import com.miritix.ppsq.base.model.post.PostStateBean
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
import com.google.gson.Gson

import io.reactivex.Observable

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Response

object MediaApiService {
    /**
     * Built by ApiService.service.create for the api interface the first time any function here
     * runs; Kotlin's default lazy is synchronized, so concurrent first calls still yield a single
     * instance that every later call reuses.
     */
    private val mediaApiService: api by lazy { ApiService.service.create(api::class.java) }

    /**
     * Turns any request object into a JSON body: a fresh Gson with default settings serializes it,
     * so fields holding null are left out, and an object whose only field is page = 1 becomes
     * {"page":1}.
     */
    private fun getBody(b: Any): RequestBody {
        // The charset in the media type makes OkHttp encode the JSON string as UTF-8, so non-ASCII
        // text keeps its characters.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(b))
    }


    /**
     * 视频资源：我的觅头
     */
    fun clipList(bean: PostStateBean): Observable<Response<BaseRsps<MutableList<VideoResVo>>>> {
        return mediaApiService.clipList(getBody(bean))
    }
    /**
     * 视频资源：我的百万
     */
    fun m100List(bean: PostStateBean): Observable<Response<BaseRsps<MutableList<VideoResVo>>>> {
        return mediaApiService.m100List(getBody(bean))
    }


    /**
     * Posts the state bean as JSON like the other state-bean lists and is typed to return
     * VideoResVo items rather than a task-specific type.
     */
    fun memberAiTasksList(bean: PostStateBean): Observable<Response<BaseRsps<MutableList<VideoResVo>>>> {
        return mediaApiService.memberAiTasksList(getBody(bean))
    }

    /**
     * 视频资源：我的收藏
     */
    fun startList(bean: PostStateBean): Observable<Response<BaseRsps<MutableList<VideoResVo>>>> {
        return mediaApiService.startList(getBody(bean))
    }
    /**
     * 视频资源：我上传的资源
     */
    fun uploadList(bean: PostStateBean): Observable<Response<BaseRsps<MutableList<VideoResVo>>>> {
        return mediaApiService.uploadList(getBody(bean))
    }


    /**
     * 资源-标准列表
     */
    fun standardList(bean: PostPagerBean): Observable<Response<BaseRsps<MutableList<StandardVideoListBean>?>>> {
        // Unlike the state-bean lists, the list inside BaseRsps is declared nullable, so callers
        // must handle a null list as well as an empty one.
        return mediaApiService.standardList(getBody(bean))
    }


    /**
     * 资源-标准详情
     */
    fun standardDetail(id: String): Observable<Response<BaseRsps<VideoDetailBean>>> {
        // Takes the id as a bare string rather than a JSON body; videoDetail returns the same
        // VideoDetailBean shape.
        return mediaApiService.standardDetail(id)
    }

    /**
     * 资源
     */
    fun standardVideo(groupId: String): Observable<Response<BaseRsps<MutableList<VideoBean>>>> {
        return mediaApiService.standardVideo(groupId)
    }

    /**
     * 保存用户上传视频
     */

    fun saveMemberVideo(bean: UpPhotoBean): Observable<Response<BaseRsps<String>>> {
        // The whole upload bean is serialized by getBody; the answer is typed as a plain string.
        return mediaApiService.saveMemberVideo(getBody(bean))
    }

    /**
     * 查询课程章节数据
     */
    fun teachSyllabusList(bean: PostPagerBean): Observable<Response<BaseRsps<MutableList<VideoResVo>?>>> {
        return mediaApiService.teachSyllabusList(getBody(bean))
    }

    /**
     * 学生剩余课时
     */
    fun teachStutimeList(): Observable<Response<BaseRsps<TeachStutimeBean>>> {
        // Sends no argument, so nothing identifying the student is supplied by this function.
        return mediaApiService.teachStutimeList()
    }

    /**
     * 获取 是否绑定设备
     */
    fun checkUnionid(unionid: String): Observable<Response<BaseRsps<CheckIdBean>>> {
        return mediaApiService.checkUnionid(unionid)
    }
    /**
     * 上次观看
     */
    fun teachLastlearnList(): Observable<Response<BaseRsps<TeachLastLearnListBean>>> {
        return mediaApiService.teachLastlearnList()
    }

    /**
     * 查询课程章细节
     */
    fun teachVideoDetail(syllabusId: String): Observable<Response<BaseRsps<TeachSyllabusBean>>> {
        return mediaApiService.teachVideoDetail(syllabusId)
    }

    /**
     * 查询课程章动作细节
     */
    fun teachActionsDetail(actionId: String): Observable<Response<BaseRsps<VideoResVo>>> {
        return mediaApiService.teachActionsDetail(actionId)
    }

    /**
     * 课程混合视频
     */
    fun teachVideo(groupId: String): Observable<Response<BaseRsps<MutableList<VideoBean>?>>> {
        return mediaApiService.teachVideo(groupId)
    }

    /**
     * 课程学习记录
     */
    fun teachRecode(cid: String, time: String): Observable<Response<BaseRsps<String>>> {
        // Both the course id and the time travel as strings; no time format is enforced here, so
        // the caller must produce what the server expects.
        return mediaApiService.teachRecode(cid, time)
    }

    /**
     * 动作学习记录 groupId:actionId
     */
    fun teachRecodeAction(groupId: String, time: String): Observable<Response<BaseRsps<String>>> {
        return mediaApiService.teachRecodeAction(groupId, time)
    }

    /**
     * 动作列表
     */
    fun teachActions(bean: PostPagerBean): Observable<Response<BaseRsps<MutableList<VideoResVo>?>>> {
        return mediaApiService.teachActions(getBody(bean))
    }

    /**
     * 标准动作列表
     */
    fun teachSelectStandar(bean: PostPagerBean): Observable<Response<BaseRsps<MutableList<VideoResVo>?>>> {
        return mediaApiService.teachSelectStandar(getBody(bean))
    }

    /**
     * 标准动作视频标记
     */
    fun teachSyMarkup(): Observable<Response<BaseRsps<MutableList<VideoResVo>?>>> {
        return mediaApiService.teachSyMarkup()
    }

    /**
     * 错误标记详情列表
     */
    fun teachMarkupDetail(groupId: String): Observable<Response<BaseRsps<MutableList<ErrMarkBean>?>>> {
        // Reads the error marks for one group; teachSaveMarkup returns the same list type after
        // saving.
        return mediaApiService.teachMarkupDetail(groupId)
    }

    /**
     * 保存标记
     */
    fun teachSaveMarkup(groupId: String, errId: String): Observable<Response<BaseRsps<MutableList<ErrMarkBean>?>>> {
        // Both ids are forwarded as strings, and the result comes back as a nullable list of
        // ErrMarkBean rather than a status string.
        return mediaApiService.teachSaveMarkup(groupId, errId)
    }


    /**
     * AI详情
     */
    fun taskByRecordInfo(taskId: String): Observable<Response<BaseRsps<TaskInfoBean>>> {
        return mediaApiService.taskByRecordInfo(taskId)
    }

    /**
     * 商城数据列表
     */
    fun exchangeList(bean: PostStateBean): Observable<Response<BaseRsps<MutableList<VideoResVo>?>>> {
        // Uses the state bean, not a pager bean, and allows a null list.
        return mediaApiService.exchangeList(getBody(bean))
    }

    /**
     * 视频详情
     */
    fun videoDetail(videoResId: String): Observable<Response<BaseRsps<VideoDetailBean>>> {
        return mediaApiService.videoDetail(videoResId)
    }

    /**
     * 视频收藏
     */
    fun collection(videoResId: String): Observable<Response<BaseRsps<String>>> {
        return mediaApiService.collection(videoResId)
    }

    /**
     * 删除
     */
    fun del(videoResId: String): Observable<Response<BaseRsps<String>>> {
        // Like collection, pub and updateVideoName, it identifies the video only by videoResId and
        // returns a string payload.
        return mediaApiService.del(videoResId)
    }

    /**
     * 公共
     */
    fun pub(videoResId: String): Observable<Response<BaseRsps<String>>> {
        return mediaApiService.pub(videoResId)
    }

    /**
     * 更新视频名
     */
    fun updateVideoName(videoResId: String, fileName: String): Observable<Response<BaseRsps<String>>> {
        return mediaApiService.updateVideoName(videoResId, fileName)
    }

    /**
     * 获取阿里云凭证
     */
    fun videoAuth(): Observable<Response<BaseRsps<VideoAuth>>> {
        return mediaApiService.videoAuth()
    }

    /**
     * 添加评论
     */
    fun commentAdd(videoResId: String, content: String): Observable<Response<BaseRsps<String>>> {
        // The video id and comment text are forwarded as given; no trimming or length check
        // happens here.
        return mediaApiService.commentAdd(videoResId, content)
    }

    /**
     * 讨论列表
     */
    fun commentList(bean: PostStateBean): Observable<Response<BaseRsps<MutableList<CommentBean>?>>> {
        // Sends the state bean as JSON; the returned list of CommentBean may be null.
        return mediaApiService.commentList(getBody(bean))
    }
}
