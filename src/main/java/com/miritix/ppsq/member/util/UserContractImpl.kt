/*
 * Keeps one in-memory UserInfo for the signed-in user and mirrors it to the "consumer" preference
 * store through BeanUtils. initUser loads the stored fields into that object. Updates merge new
 * data in and save only when the merge reports a change. Logging out blanks the token before
 * saving, and login state is judged by the token alone. WeChat sign-in builds a SendAuth request
 * and hands it to the WeChat open SDK.
 */
package com.miritix.ppsq.member.util

import android.app.Activity
import com.miritix.ppsq.base.contract.UserContract
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.model.BackUserInfo
import com.miritix.ppsq.base.model.UserInfo
import com.miritix.ppsq.base.utils.PropertyUtils
import com.miritix.ppsq.base.utils.Utils
import com.evdelia.utils.commons.utils.BeanUtils
import com.evdelia.utils.commons.utils.PreTools
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 *  描述：用户信息辅助类
 */
object UserContractImpl : UserContract {
    /** 用户的资料 */
    private val userInfo : UserInfo = UserInfo()
    /**用户信息偏好配置参数*/
    private val pres: PreTools = PreTools(AppManager.getInstance(), "consumer")

    /**
     * Logged in means the token is non-null and non-blank, so the empty string set by loginOut
     * reads as logged out.
     */
    override fun isUserLogin(): Boolean =!userInfo.token.isNullOrBlank()

    override fun getToken(): String = userInfo.token ?: ""

    override fun getUserData(): UserInfo = userInfo

    override fun initUser() {
        /**初始化用户数据*/
        BeanUtils.getObjectPre(userInfo, pres)
    }

    /**
     * Saves only when mergeObject returns true, so a call that changes nothing writes nothing and
     * returns false.
     */
    override fun updateUserDate(userInfo: UserInfo?): Boolean {
        if (BeanUtils.mergeObject(this.userInfo, userInfo)) {
            saveSelf()
            return true
        }
        return false
    }


    override fun saveSelf() {
        BeanUtils.putObjectInPre(userInfo, pres)
    }

    override fun loginOut(activity: Activity?) {
        userInfo.token = ""
        saveSelf()
        Utils.navigation("/user/UserMainActivity")
        activity?.finish()
    }

    /**
     * Copies the response token and the given password onto the member before merging; a null
     * response or null member returns false and leaves the stored data untouched.
     */
    override fun loginSuccess(userInfo: BackUserInfo?, psw: String): Boolean {
        return userInfo?.member?.let{
            it.token=userInfo.token
            it.pwd=psw
           return  updateUserDate(it)
        }?:false
    }

    /**
     *  描述：微信登录
     */
    override fun loginByWx() {
        // The same WX_ID property serves as the app id both for creating the SDK client and for
        // registering it.
        val api = WXAPIFactory.createWXAPI(AppManager.getInstance(), PropertyUtils.getPropertiesByName(PropertyUtils.WX_ID), true)
        api.registerApp(PropertyUtils.getPropertiesByName(PropertyUtils.WX_ID))
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"// 用于保持请求和回调的状态，授权请求后原样带回给第三方。该参数可用于防止 csrf 攻击（跨站请求伪造攻击），建议第三方带上该参数，可设置为简单的随机数加 session 进行校验
        api.sendReq(req)
        api.sendReq(req)
    }
}
