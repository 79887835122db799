/*
 * Holds the endpoint paths for the member API. Each path is a string template that joins one of
 * the /app prefixes with an action segment, so every value is a compile-time constant that the
 * Retrofit annotations in api can use directly.
 */
package com.miritix.ppsq.member.api

object ApiC {

    const val API_GROUP_REG = "/reg"

    const val API_GROUP_FIND = "/find"

    /**
     * Prefix for login, registration and SMS paths; for example, LOGIN becomes
     * /app/lrr/memberLogin.
     */
    const val API_ANDROID_LRR = "/app/lrr"

    /**
     * Prefix for the password, profile and feedback paths.
     */
    const val API_ANDROID_MIS = "/app/mis"

    const val API_ANDROID_VLI = "/app/vli"

    //登录
    const val LOGIN = "$API_ANDROID_LRR/memberLogin"

    //微信授权码换取账号
    const val WX_LOGIN = "$API_ANDROID_LRR/wxLogin"

    //绑定登录号码
    const val LOGIN_BIND = "$API_ANDROID_LRR/bindMember"

    //注册
    const val REGISTER = "$API_ANDROID_LRR/register"

    //修改密码
    const val MODIF_PWD = "$API_ANDROID_MIS/mdfPwd"

    //忘记密码--发送验证码
    const val FIND_SEND_SMS = "$API_ANDROID_LRR/find/sendSms"

    //忘记密码--检查验证码
    const val FIND_CHECK_SMS = "$API_ANDROID_LRR/find/checkSms"

    //忘记密码--重置新密码
    const val RESETPWD = "$API_ANDROID_LRR/resetPwd"

    //注册--发送验证码
    const val REG_SEND_SMS = "$API_ANDROID_LRR/reg/sendSms"

    //注册--检查验证码是否正确
    const val REG_CHECK_SMS = "$API_ANDROID_LRR/reg/checkSms"

    //更新昵称
    const val UPDATE_ALIAS = "$API_ANDROID_MIS/updateAlias"

    //更新头像
    const val UPDATE_HEAD = "$API_ANDROID_MIS/updateHead"

    //视频裁切任务
    const val VIDEO_CLIP = "$API_ANDROID_VLI/videoClipTask"

    //提交反馈
    const val FEED_BACK = "$API_ANDROID_MIS/saveFeedback"
}
