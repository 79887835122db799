/*
 * Runs two password flows: setting a password at the end of registration or recovery, and changing
 * a known password. Each flow first checks input through UserInfoParity, which reports messages to
 * the view. It then builds a named network task from handler, sets a request observable and a
 * subscriber, and calls start. toSetPsw reads loginInfo, pageType and isFindPSW from
 * UserInfoParity, so those must be filled before it is called.
 */
package com.miritix.ppsq.member.mvp.presenter

import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.contract.BasePresenterImpl
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.model.BackUserInfo
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.member.api.UserApiService
import com.miritix.ppsq.member.mvp.contract.SetPswContract
import com.miritix.ppsq.member.mvp.model.LoginInfo
import com.miritix.ppsq.member.util.UserContractImpl

class SetPswPresenter : BasePresenterImpl(), SetPswContract.Presenter {

    override val register: LoginInfo = LoginInfo()


    private var canRegister = true

    /**
     * Wraps one message in a one-element array, so every error ends up in the view's array-based
     * showErr.
     */
    private fun showError(view: SetPswContract.View, msg: String) {
        showError(view, arrayOf(msg))
    }

    private fun showError(view: SetPswContract.View, msg: Array<String>) {
        view.equalToFunc { it.showErr(msg) }
    }

    /**
     * 设置新密码
     */
    override fun toSetPsw(view: SetPswContract.View, psw: String?, pswRepeat: String?) {
        // Adapts showError to the single-string callback that the UserInfoParity checks expect.
        val showErrFun: (String) -> Unit = { showError(view, it) }
        if (!UserInfoParity.parityPsw(psw, pswRepeat, showErrFun)) return
        // Without stored login info, the method shows an error and returns before any progress
        // dialog or request.
        val info = UserInfoParity.loginInfo ?: kotlin.run {
            showError(view, "无法正确的获取到用户账号")
            return
        }
        info.pwd = psw
        // Copies unionid only when it is non-null, so a value already on info is not replaced with
        // null.
        if (UserContractImpl.userData.unionid != null) {
            info.unionid = UserContractImpl.userData.unionid
        }
        //发起请求
        view.showProgressDialog("正在处理中……")
        handler.createNetWork("register")?.apply {
            observable = when (UserInfoParity.pageType) {
                "/reg" -> UserApiService.register(info)
                "/find" -> UserApiService.resetPwd(info)
                else -> {
                    // unknown page: skip the request setup but still start the context
                    showError(view, "错误的页面请求")
                    return@apply
                }
            }
            disposable = object : BaseCallSubscriber<BackUserInfo>() {
                override fun onSuccess(rsps: BaseRsps<BackUserInfo>?) {
                    // For recovery, the stored user keeps only the new mobile, and its token and
                    // password are cleared to empty strings.
                    if (UserInfoParity.isFindPSW) {
                        AppManager.instance.userContract?.userData?.run {
                            mobile = info.mobile
                            token = ""
                            pwd = ""
                        }
                        view.equalToFunc { view.setPswSuccess() }
                    } else {
                        // For registration, the returned user data and new password go to
                        // loginSuccess. Only an explicit true counts as success; false or a
                        // missing userContract shows 注册失败.
                        val bo = AppManager.instance.userContract
                                ?.loginSuccess(rsps?.data, info.pwd)
                        if (bo == true) {
                            view.equalToFunc { view.setPswSuccess() }
                        } else {
                            showError(view, "注册失败")
                        }
                    }
                }

                override fun onEnd() {
                    super.onEnd()
                    view.equalToFunc { view.proDialogDismiss() }
                }

                // Shows the server's message, or null when the response is missing, and dismisses
                // the dialog here too.
                override fun onError(integer: Int?, rsps: BaseRsps<BackUserInfo>?) {
                    canRegister = true
                    view.equalToFunc {
                        view.showErr(rsps?.msg)
                        view.proDialogDismiss()
                    }
                }
            }
            afterEnd = {
                view.equalToFunc { view.proDialogDismiss() }
            }
        }?.start()
    }

    override fun toModify(view: SetPswContract.View, old: String?, newpsw: String?, newpswrepeat: String?) {
        val showErrFun: (String) -> Unit = { showError(view, it) }
        if (!UserInfoParity.parityModifyPsw(old, newpsw, newpswrepeat, showErrFun)) return
        handler.createNetWork("toModify")?.apply {
            // The non-null assertions rely on validation having passed; a null here would throw.
            observable = UserApiService.modify_pwd(old!!, newpsw!!)
            disposable = object : BaseCallSubscriber<String>() {
                override fun onSuccess(rsps: BaseRsps<String>?) {
                    // The password update and saveSelf run inside the same equalToFunc call as
                    // setPswSuccess, so the new password is saved before the view is told.
                    view.equalToFunc {
                        AppManager.instance.userContract?.userData?.pwd = newpsw
                        AppManager.instance.userContract?.saveSelf()
                        view.setPswSuccess()
                    }
                }

                override fun onError(integer: Int?, rsps: BaseRsps<String>?) {
                    view.equalToFunc { view.showErr(rsps?.msg) }
                }

                override fun onEnd() {
                    view.equalToFunc { view.proDialogDismiss() }
                }
            }
        }?.start()
    }

}
