package com.miritix.ppsq.member.mvp.model

/**
 * Values must stay distinct so each event code is unambiguous; TO_LOGIIN_PAGE uses -1, not a
 * positive code.
 */
object MemberEventConst {

    const val LAST_FOCUS=1000
    //跳转密码登录
    const val TO_PSW_LOGIIN_PAGE=0
    //跳转登陆页面
    const val TO_LOGIIN_PAGE=-1
    //跳转注册页面
    const val TO_REGISTER=1
    //跳转设置密码页面
    const val TO_REGISTER_SET_PSW=2
    //找回密码
    const val TO_FIND_PSW=3
    //微信登录
    const val TO_WEIXIN=4
    //微信绑定
    const val TO_WEIXIN_BIND=5
    //微信绑定成功
    const val TO_WEIXIN_BIND_S=6
    //个人信息--设置名称
    const val TO_SET_NAME=11
    //个人信息--设置头像
    const val TO_SET_HEAD=12
    //通用修改密码页面
    const val USER_SETTING_PSW_FRA=999
    //回到会员主页
    const val TO_MAIN=99

    //回退
    const val TO_BACK_PAGE=20
}
