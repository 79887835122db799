/*
 * Mutable user record with nullable profile fields, flags that default to false and a masked phone
 * number for display.
 */
package com.miritix.ppsq.base.model

class UserInfo {

    /**
     * Leaves out nickname, sex, openid and headimgurl.
     */
    override fun toString(): String {
        return "UserInfo(token=$token, id=$id, name=$name, mobile=$mobile, alias=$alias, head=$head, authCode=$authCode, memberId=$memberId, pwd=$pwd, unionid=$unionid, idType=$idType, wechatId=$wechatId, role=$role, videoCount=$videoCount, isNewRecord=$isNewRecord, enable=$enable, nonExpire=$nonExpire, nonLock=$nonLock)"
    }

    var token:String?=null
    var id:String? = null
    var name:String?=null
    var mobile:String?=null
    /**
     * The getter returns an empty string when the stored value is null.
     */
    var alias:String?=null
    get() = field?:""
    var head:String?=null
    var authCode:String?=null
    var memberId:String?=null
    var pwd:String?=null
    //微信唯一标识
    var unionid:String?=null
    var idType:String?=null
    var wechatId:String?=null
    var role:String?=null
    //视频数量
    var videoCount:Int=0
    var isNewRecord:Boolean=false
    var enable:Boolean=false
    var nonExpire:Boolean=false
    var nonLock:Boolean=false
    var nickname:String?=null
    var sex:String?=null
    var openid:String?=null
    //用户头像
    var headimgurl:String?=null

    /**
     * 隐藏手机号
     */
    val hintMobile: String @JvmName("hintMobile") get() = getHintMobile()
    /**
     * Keeps the first 3 and last 4 digits of an 11-character number, so 13812345678 gives
     * 138****5678; null or any other length gives an empty string.
     */
    fun getHintMobile():String{
        return mobile?.let {
            return if (it.length == 11) it.substring(0, 3) + "****" + it.substring(7) else ""
        } ?: ""
    }

}
