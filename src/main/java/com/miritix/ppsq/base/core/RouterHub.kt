/*
 * Collects the string path keys for the app's screens and services, plus a few display labels and
 * integer interceptor codes, as compile-time constants in one object. Each path joins a module
 * prefix such as MEDIA or USER with a screen name, so MEDIA_FRAGMENT_PLAYER becomes
 * "/media/VideoPlayerFragment". Because every member is a const val, its value is inlined where
 * used and can serve as an annotation argument. The object holds no state and needs no call order.
 * Changing a prefix changes every path built from it, except the service paths that spell their
 * prefix literally.
 */
package com.miritix.ppsq.base.core

object RouterHub {

    /**
     * Module prefixes: each starts with a slash and has none at the end, so joining one with a
     * name that starts with "/" gives a single separator.
     */
    const val MEDIA = "/media"
    const val RECORD = "/record"
    const val CAMERA = "/camera"
    const val USER = "/user"
    const val HICAM = "/hicam"
    const val OTHER = "/other"

    /**
     * Resolves to "/hicam/HiCamPLayerFragment"; spelling and letter case are part of the value, so
     * any copy of this path elsewhere must match character for character.
     */
    const val HICAM_FRAGMENT_PALYER = HICAM + "/HiCamPLayerFragment"

    const val MEDIA_FRAGMENT_PLAYER = MEDIA + "/VideoPlayerFragment"
    const val MEDIA_FRAGMENT_VERTICAL_PLAYER = MEDIA + "/VideoVerticalPlayerFragment"

    const val MEDIA_FRAGMENT_EXCHANGE = MEDIA + "/ExchangeFragment"
    const val MEDIA_FRAGMENT_EXCHANGE_SON = MEDIA + "/ExchangeSonFragment"

    const val MEDIA_FRAGMENT_LEARN = MEDIA + "/LearnFragment"

    const val MEDIA_FRAGMENT_NORMAL_VIDEO_DETAIL = MEDIA + "/NormalVideoFragment"
    const val MEDIA_FRAGMENT_COACH_VIDEO_DETAIL = MEDIA + "/CoachVideoFragment"
    /**
     * Despite its TEACH name this sits under MEDIA, giving "/media/TeachVideoFragment".
     */
    const val TEACH_FRAGMENT_COACH_VIDEO_DETAIL = MEDIA + "/TeachVideoFragment"

    const val MEDIA_FRAGMENT_MY_SON = MEDIA + "/MySonFragment"
    /**
     * Built on MEDIA, not USER, so the value is "/media/ClipSonFragment", while USER_CLIP_START
     * below is "/user/ClipStartFragment".
     */
    const val USER_CLIP_START_SON = MEDIA + "/ClipSonFragment"

    const val LEARN_COACH = MEDIA + "/CoachListFragment"
    const val LEARN_AI = MEDIA + "/AIListFragment"
    const val LEARN_MY = MEDIA + "/MyListFragment"
    const val LEARN_CONTRAST = MEDIA + "/ContrastListFragment"
    const val LEARN_ERR = MEDIA + "/ERRListFragment"
    const val LEARN_UNIT = MEDIA + "/UnitListFragment"
    /**
     * The MEDIA prefix is used for these activity paths as well as for the fragment paths above.
     */
    const val UNIT_LIST_MY_PLAYER = MEDIA + "/UnitListActivity"
    const val UNIT_CHANGE_MY_PLAYER = MEDIA + "/UnitChangeActivity"


    const val MEDIA_FRAGMENT_VIDEO_LIBRARY = MEDIA + "/VideoLibraryFragment"
    const val MEDIA_FRAGMENT_VIDEO_EDIT = MEDIA + "/VideoEditFragment"
    const val MEDIA_FRAGMENT_PHOTO = MEDIA + "/PhotoFragment"
    const val MEDIA_FRAGMENT_PHOTO_CHANGE_NAME = MEDIA + "/PhotoChangeNameFragment"
    /**
     * 图片获取Activity
     */
    const val MEDIA_UP = MEDIA + "/PhotoFragmentActivity"

    //视频分类列表
    const val MEDIA_LIST = MEDIA + "/MediaListActivity"
    //我的视频列表
    const val MEDIA_LIST_MY_PLAYER = MEDIA + "/MyMediaListActivity"
    //M100视频列表
    const val MEDIA_M_100 = MEDIA + "/M100Activity"
    //我的上传
    const val MEDIA_MY_UPLOAD = MEDIA + "/MyUploadActivity"
    //我的收藏
    const val MEDIA_MY_COLLECT = MEDIA + "/MyCollectActivity"

    //分享
    const val MEDIA_MY_SHEAR = MEDIA + "/MyShearActivity"

    //视频播放
    const val MEDIA_PLAYER = MEDIA + "/MediaPlayerActivity"
    const val MEDIA_VERTICAL_DETAIL = MEDIA + "/MediaVerticalPlayerActivity"
    /**
     * AIActivity
     */
    const val AI_VERTICAL_DETAIL = MEDIA + "/AIVerticalPlayerActivity"
    /**
     * ERROR
     */
    const val ERR_VERTICAL_DETAIL = MEDIA + "/ErrPlayerActivity"
    const val TEACH_VERTICAL_DETAIL = MEDIA + "/TeachVerticalPlayerActivity"

    /**
     * 录制立定跳页面
     */
    const val RECORD_ACT = RECORD + "/RecordActivity"

    /**
     * 录制立定跳页面
     */
    const val NEW_RECORD_ACT = RECORD + "/RecordNewActivity"

    /**
     * 录制
     */
    const val RECORD_LIST = RECORD + "/RecordListFragment"
    /**
     * Record-flow paths, all built on RECORD; for example RECORD_START is
     * "/record/RecordStartFragment".
     */
    const val RECORD_START = RECORD + "/RecordStartFragment"
    const val RECORD_GO_START = RECORD + "/RecordGoStartFragment"
    const val RECORD_GO_START_INNER1 = RECORD + "/RecordGoStartInner1"
    const val RECORD_GO_START_INNER2 = RECORD + "/RecordGoStartInner2"
    const val RECORD_GO_START_WARNING = RECORD + "/RecordGoStartWarningFragment"
    const val RECORD_GO_START_ERR = RECORD + "/RecordGoStartErrFragment"

    /**
     * 上传文件
     */
    const val UP_RECORD_ACT = RECORD + "/RecordUpActivity"

    /**
     * 设备控制相关界面
     */
    const val CAMERA_LIST = CAMERA + "/MyTableListActivity"

    /**
     * 桌面摄像头权限配置
     */
    const val CAMERA_CONFIG = CAMERA + "/TableConfigActivity"
    const val CAMERA_TABLE_CONFIG = CAMERA + "/TableCameraActivity"

    /**
     * 状态显示
     */
    const val CAMERA_STATUS = CAMERA + "/TableStatusActivity"


    /**
     * user
     */
    const val USER_MAIN = USER + "/UserMainActivity"
    /**
     * user剪辑
     */
    const val USER_CLIP = USER + "/UserClipActivity"

    /**
     * 个人信息
     */
    const val USER_SETTING = USER + "/UserInfoLIstActivity"
    /**
     * 个人信息修改
     */
    const val USER_SETTING_MODIFY = USER + "/UserInfoModifyActivity"
    /**
     * 个人信息修改-按钮
     */
    const val USER_SETTING_SECURE = "账号安全"
    /**
     * Like USER_SETTING_SECURE above, these are plain display text with no prefix or slash, not
     * paths.
     */
    const val USER_SETTING_INFO = "个人资料"
    const val USER_SETTING_HELP = "帮助与支持"
    const val USER_SETTING_FEEDBACK = "意见反馈"
    const val USER_SETTING_OTHER = "设置"

    /**
     * The label here is text, and the FRA constant on the next line is the matching path under
     * USER.
     */
    const val USER_SETTING_ALIAS = "修改昵称"
    const val USER_SETTING_ALIAS_FRA = USER + "/SettingAliasFragment"
    /**
     * 个人信息修改密码-按钮
     */
    const val USER_SETTING_PSW = "修改密码"
    const val USER_SETTING_PSW_FRA = USER + "/SettingPswFragment"
    /**
     * 反馈或支持
     */
    const val USER_SETTING_AHELP = USER + "/UserHelpActivity"
    const val USER_SETTING_HELP_FEED_START = USER + "/FeedbackOneFragment"
    const val USER_SETTING_HELP_FEED_COMMIT = USER + "/FeedbackCommitFragment"
    const val USER_SETTING_HELP_FEED_SUCCESS = USER + "/FeedbackSuccessFragment"

    /**
     * 登录界面
     */
    const val USER_FRAGMENT_LOGIN = USER + "/LoginMainFragment"
    const val USER_FRAGMENT_SET_NAME = USER + "/MemberNameSetFragment"
    const val USER_FRAGMENT_WECHAT = USER + "/WechatFragment"
    const val USER_FRAGMENT_WECHAT_SUCCESS = USER + "/WechatBindSFragment"
    const val USER_FRAGMENT_SMS = USER + "/SmsFragment"

    /**
     * 忘记密码
     */
    const val USER_RETRIEVE_PWD = USER + "/RetrievePwdActivity"
    /**
     * Resolves to "/user/SetPswFragment", which is separate from USER_SETTING_PSW_FRA's
     * "/user/SettingPswFragment".
     */
    const val USER_FRAGMENT_SET_PSW = USER + "/SetPswFragment"
    /**
     * 注册成功
     */
    const val USER_FRAGMENT_REGISTER_SUCCESS = USER + "/RegisterSuccessFragment"
    /**
     * 快速剪辑
     */
    const val USER_CLIP_START = USER + "/ClipStartFragment"

    /**
     * 快速剪辑提交
     */
    const val USER_CLIP_COMMIT = USER + "/ClipCommitFragment"
    /**
     * 快速剪辑成功
     */
    const val USER_CLIP_SUCCESS = USER + "/ClipSuccessFragment"
    /**
     * 账号退出
     */
    const val USER_LOGOUT = USER + "/LogoutActivity"


    /**
     * 剪辑视频播放器
     */
    const val CLIP_H_DETAIL = MEDIA + "/ClipPlayerActivity"


    /**
     * 服务
     */
    const val SERVICE = "/service"

    /**
     * Written as a literal rather than as SERVICE + "/degrade", so it does not follow a change to
     * SERVICE.
     */
    const val SERVICE_DEGRADE = "/service/degrade"

    const val SERVICE_JSON = "/service/json"

    /**
     * 首页
     */
    const val APP = "/app"
    /**
     * APP is declared just above; const values are inlined at compile time, so declaration order
     * in the object does not change the result, here "/app/MainActivity".
     */
    const val APP_MAINACTIVITY = APP + "/MainActivity"
    const val APP_FRAGMENT_INDEX = APP + "/IndexFragment"
    const val APP_SPLASHACTIVITY = APP + "/SplashActivity"

    /**
     * 用于空界面提示页面跳转
     */
    const val OTHER_EMPTY_VIEW = OTHER + "/EmptyActivity"
    /**
     * Same string as OTHER_EMPTY_VIEW, "/other/EmptyActivity", so the two cannot be told apart by
     * value.
     */
    const val OTHER_ERROR_VIEW = OTHER + "/EmptyActivity"
    const val OTHER_LOADING_VIEW = OTHER + "/LoadingFragment"

    /**
     * 拦截器相关
     */
    const val INTERCEPTOR_USER_LOGIN = 0x1
    /**
     * Label text paired with INTERCEPTOR_USER_LOGIN just above.
     */
    const val INTERCEPTOR_USER_LOGIN_NAME = "用户登陆鉴权拦截器"

    /**
     * Has the same value, 1, as INTERCEPTOR_USER_LOGIN, so an Int alone does not show which of the
     * two was meant.
     */
    const val GROUP_NEED_LOGIN = 0x1

    /**
     * Value 2 differs from the login interceptor's 1; INTERCEPTOR_MEDIA_PLAYER_NAME below is its
     * label.
     */
    const val INTERCEPTOR_MEDIA_PLAYER = 0x2
    const val INTERCEPTOR_MEDIA_PLAYER_NAME = "视频播放拦截器"

}
