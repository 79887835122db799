package com.miritix.ppsq.wxapi

import android.app.Activity
import android.os.Bundle
import com.evdelia.utils.commons.toast.Terror
import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.model.WechatRes
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.PropertyUtils
import com.miritix.ppsq.member.api.UserApiService
import com.miritix.ppsq.member.mvp.model.MemberEvent
import com.miritix.ppsq.member.mvp.model.MemberEventConst
import com.miritix.ppsq.member.util.UserContractImpl
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Where the WeChat app answers the sign-in request LoginMainFragment sends (SendAuth): the code is
 * traded with the cloud for the account. An account tied to a member signs in and goes on to the
 * main page (MemberEvent 99); a new one keeps its WeChat profile on the user and opens the
 * first-login page (MemberEvent 4), to bind or register.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, PropertyUtils.getPropertiesByName(PropertyUtils.WX_ID), true).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp?) {
        if (resp !is SendAuth.Resp) return
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) return AppManager.instance.Terror("微信授权未完成")
        UserApiService.wxLogin(resp.code).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ signIn(it) }, { AppManager.instance.Terror("微信登录失败") })
    }

    private fun signIn(res: WechatRes) {
        val back = res.data
        when {
            res.code != BaseCallSubscriber.SUCCESS || back?.member == null ->
                AppManager.instance.Terror(res.msg?.firstOrNull() ?: "微信登录失败")
            back.token.isNullOrBlank() -> {
                UserContractImpl.updateUserDate(back.member)
                BusUtils.post(MemberEvent(MemberEventConst.TO_WEIXIN))
            }
            UserContractImpl.loginSuccess(back, UserContractImpl.getUserData().pwd ?: "") -> BusUtils.post(MemberEvent(MemberEventConst.TO_MAIN))
        }
    }
}
