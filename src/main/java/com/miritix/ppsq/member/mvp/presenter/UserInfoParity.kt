/*
 * Validates phone, SMS code and password input for login, registration and password changes. Every
 * check is chained with &&, so checks run in order and stop at the first failure, and err fires at
 * most once per call with that failure's message. The object also holds state shared across
 * screens: pageType marks the password-recovery flow, and loginInfo is built by initLoginInfo.
 */
package com.miritix.ppsq.member.mvp.presenter

import com.miritix.ppsq.member.mvp.model.LoginInfo
import com.evdelia.utils.commons.utils.parity
import com.evdelia.utils.commons.utils.parityEmpty
import com.evdelia.utils.commons.utils.parityEquals
import com.evdelia.utils.commons.utils.paritySize

object UserInfoParity {

    var pageType = ""
    const val PSW_MAX = 12
    const val PSW_MIN = 6

    fun parityUserName(n: String?, err: (err: String) -> Unit): Boolean {
        // mobile number, or landline with area code and optional extension
        return parityEmpty(n) {
            err("用户名不能为空")
        } && parity(n, "^$|^1\\d{10}$|^(\\d{3,5})-(\\d{6,9})(-(\\d{1,5}))?$") {
            err("用户手机号填写错误")
        }
    }

    fun paritySms(n: String?, err: (err: String) -> Unit): Boolean {
        return parityEmpty(n) {
            err("验证码不能为空")
        } && paritySize(n, 5, 5) {
            err("验证码长度错误")
        }
    }

    fun parityPsw(n1: String?, n2: String?, err: (err: String) -> Unit): Boolean {
        return parityEmpty(n1) {
            err("密码不能为空")
        } && parityEmpty(n2) {
            err("密码不能为空")
        } && paritySize(n1, PSW_MIN, PSW_MAX) {
            err("密码长度请设置为6-12位")
        } && parityEquals(n1, n2) {
            err("两次输入的密码不一致")
        }
    }

    fun parityNameAndSms(n: String?, sms: String?, err: (err: String) -> Unit): Boolean {
        return parityUserName(n, err) && paritySms(sms, err)
    }

    fun parityModifyPsw(old: String?, n1: String?, n2: String?, err: (err: String) -> Unit): Boolean {
        return paritySize(old, PSW_MIN, PSW_MAX) {
            err("请输入密码长度在6-12位之间")
        } && parityPsw(n1, n2) {
            err(it)
        }
    }

    fun parityUserInfo(info: LoginInfo, err: (err: String) -> Unit): Boolean {
        val mobile = info.mobile
        val pwd = info.pwd
        return parityUserName(mobile, err) && parityEmpty(pwd) {
            err("密码不能为空")
        } && paritySize(pwd, PSW_MIN, PSW_MAX) {
            err("请输入密码长度在6-12位之间")
        }
    }

    /**
     * True only when pageType is exactly "/find"; the default empty value gives false.
     */
    fun isFindPSW() = pageType == "/find"
    /**
     * The JvmName is needed because the property's default JVM getter, isFindPSW(), would clash
     * with the function above.
     */
    val isFindPSW: Boolean @JvmName("findPSW") get() = isFindPSW()

    var loginInfo: LoginInfo? = null

    fun initLoginInfo(phone: String, code: String, sms: String) {
        // Replaces any earlier loginInfo rather than merging into it; alias gets a fixed default
        // name.
        loginInfo = LoginInfo()
        loginInfo?.mobile = phone
        loginInfo?.authCode = code
        loginInfo?.smsCode = sms
        loginInfo?.alias = "乒乓用户"
    }
}
