package com.miritix.ppsq.member.mvp.model

/**
 * The account form: the JSON body of memberLogin, bindMember, register and resetPwd.
 */
class LoginInfo {
    var mobile: String? = null
    var pwd: String? = null
    var unionid: String? = null
    var authCode: String? = null
    var smsCode: String? = null
    var alias: String? = null
}
