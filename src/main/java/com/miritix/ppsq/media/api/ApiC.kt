/*
 * Collects relative server paths as compile-time string constants, with one short prefix per
 * endpoint group and the concrete paths built from those prefixes through string templates.
 * Because every value is a const val, each template is resolved at compile time and inlined into
 * callers. A changed prefix therefore moves all paths built on it once the dependent code is
 * rebuilt.
 */
package com.miritix.ppsq.media.api

object ApiC {

    /**
     * Prefix only of UPDATE; no other constant here extends it.
     */
    const val API_VER = "/app/vs"

    /**
     * Resolves to "/app/vs/version".
     */
    const val UPDATE = "$API_VER/version"


    /**
     * Stands alone: no path in this object is built from it, and unlike the other prefixes it has
     * no "/app" segment.
     */
    const val API_GROUP_VIDEO = "/video"

    /**
     * Prefix of the two AI task paths; for example, AI_MEMBER_TASKS becomes
     * "/app/iai/memberAiTasks".
     */
    const val API_ANDROID_IAI = "/app/iai"

    /**
     * Prefix only of API_CHECK_ID.
     */
    const val API_ANDROID_LRR = "/app/lrr"

    /**
     * Prefix of the syllabus, study time, learning record, action and markup paths; for example,
     * SYLLABUS resolves to "/app/lri/syllabus".
     */
    const val API_ANDROID_LRI = "/app/lri"

    /**
     * Resolves to "/app/lrr/checkUnionid".
     */
    const val API_CHECK_ID = "$API_ANDROID_LRR/checkUnionid"

    /**
     * No path here is built from this prefix.
     */
    const val API_ANDROID_VLC = "/app/vlc"

    /**
     * Prefix of EXCHANGE_LIST and, through API_GROUP_COMMENT, of both comment paths.
     */
    const val API_ANDROID_AWI = "/app/awi"

    /**
     * A second-level prefix: COMMENT_LIST resolves to "/app/awi/comment/list" and COMMENT_ADD to
     * "/app/awi/comment/add".
     */
    const val API_GROUP_COMMENT = "$API_ANDROID_AWI/comment"

    /**
     * Prefix of the video resource paths, including list, detail, collection, deletion, sharing,
     * renaming and the playback credential path; for example, VIDEO_PLAY_AUTH resolves to
     * "/app/vli/oss/stsAuth".
     */
    const val API_ANDROID_VLI = "/app/vli"


    /**
     * 视频资源：我上传的资源
     */
    const val MY_UPLOAD_LIST = "$API_ANDROID_VLI/upload/list"

    /**
     * 视频资源：我的百万
     */
    const val MY_M100_LIST = "$API_ANDROID_VLI/m100/list"

    /**
     * 视频资源：我的收藏
     */
    const val MY_START_LIST = "$API_ANDROID_VLI/star/list"

    /**
     * 视频资源：我的觅头
     */
    const val MY_CLIP_LIST = "$API_ANDROID_VLI/clipVideo/list"


    /**
     * AI 列表
     */
    const val AI_MEMBER_TASKS = "$API_ANDROID_IAI/memberAiTasks"

    /**
     * AI 详情
     */
    const val AI_TASK_BY_RECORD_INFO = "$API_ANDROID_IAI/taskByRecordInfo"


    /**
     * 视频资源：标准,
     */
    const val STANDARD_LIST = "$API_ANDROID_VLI/list"


    /**
     * 获取视频信息
     */
    const val STANDARD_VIDEO = "$API_ANDROID_VLI/chapterVideo"


    /**
     * 视频信息详情
     */
    const val STANDARD_DETAIL = "$API_ANDROID_VLI/detail"

    /**
     * api/app/vli/saveMemberVideo (保存用户上传视频)
     */
    const val SAVE_MEMBER_VIDEO = "$API_ANDROID_VLI/saveMemberVideo"


    /**
     * 学习信息：课程简介
     */
    const val SYLLABUS = "$API_ANDROID_LRI/syllabus"

    /**
     * 查询课程章细节
     */
    const val SYLLABUS_DETIAL = "$API_ANDROID_LRI/syllabusOfChapter"


    /**
     * 学习信息：学生剩余课时
     */
    const val STUTIME = "$API_ANDROID_LRI/stuTime"

    /**
     * 学习信息：上次学习
     */
    const val LAST_LEARN = "$API_ANDROID_LRI/lastLearn"

    /**
     * 视频资源：混合视频列表
     */
    const val TEACH_VIDEO = "$API_ANDROID_VLI/courseVid"


    /**
     * 保存或者更针对课程的新学习记录
     */
    const val TEACH_RECODE_COURSE = "$API_ANDROID_LRI/saveOrUpdateRecodeCourse"


    /**
     * 保存或者更针对动作库中动作的新学习记录
     */
    const val TEACH_RECODE_ACTION = "$API_ANDROID_LRI/saveOrUpdateRecodeAction"


    /**
     * 学习信息：章节动作列表
     */
    const val TEACH_PLAY_ACTIONS = "$API_ANDROID_LRI/playActions"


    /**
     * 查询动作库标准动作
     */
    const val TEACH_ACTIONS = "$API_ANDROID_LRI/actions"

    /**
     * 视频资源：标准动作
     */
    const val TEACH_SELECT_STANDAR = "$API_ANDROID_LRI/selectStandar"

    /**
     *  商城 数据
     */
    const val EXCHANGE_LIST = "$API_ANDROID_AWI/list"


    /**
     * VIDEO 详情
     */
    const val VIDEO_DETAIL = "$API_ANDROID_VLI/video/detail"


    /**
     * VIDEO 视频收藏
     */
    const val VIDEO_RES_COLLECTION = "$API_ANDROID_VLI/collection"


    /**
     * VIDEO 视频删除
     */
    const val VIDEO_RES_DEL = "$API_ANDROID_VLI/deleteMemberVideo"


    /**
     * VIDEO 视频公共
     */
    const val VIDEO_RES_PUB = "$API_ANDROID_VLI/shareVideo"

    /**
     * VIDEO 更新视频名
     */
    const val UPDATE_VIDEO_NAME = "$API_ANDROID_VLI/updateVideoName"


    /**
     * VIDEO 播放需要的凭证
     */
    const val VIDEO_PLAY_AUTH = "$API_ANDROID_VLI/oss/stsAuth"


    /**
     * 标准视频选择标记
     */
    const val TEACH_SYMARKUP = "$API_ANDROID_LRI/syMarkup"


    /**
     * 动作列表视频标记
     */
    const val TEACH_SYMARKUP2 = "$API_ANDROID_LRI/syMarkup"

    /**
     * 错误标记详情列表
     */
    const val TEACH_ERR_SYMARKUP = "$API_ANDROID_LRI/errorOfMarkup"


    /**
     * 保存错误标记
     */
    const val TEACH_SAVE_ERR_SYMARKUP = "$API_ANDROID_LRI/saveDefctMarkup"

    /**
     * 讨论列表
     */
    const val COMMENT_LIST = "$API_GROUP_COMMENT/list"

    /**
     * 添加讨论
     */
    const val COMMENT_ADD = "$API_GROUP_COMMENT/add"


}
