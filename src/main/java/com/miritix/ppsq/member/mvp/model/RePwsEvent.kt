package com.miritix.ppsq.member.mvp.model

/**
 * 通知重新获取密码
 */
data class RePwsEvent(
       val mobile:String
)
