/*
 * Runs the login and login-bind flows for a login view. Each entry point first validates the
 * LoginInfo, then builds a request through the inherited handler and shows a progress dialog while
 * it runs. The returned user is passed, with the password, to the app-wide user contract, and the
 * view gets either success or an error message. The two flows differ only in the API call and the
 * failure text.
 */
package com.miritix.ppsq.member.mvp.presenter

import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.contract.BasePresenterImpl
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.model.BackUserInfo
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.member.api.UserApiService
import com.miritix.ppsq.member.mvp.contract.LoginContract
import com.miritix.ppsq.member.mvp.model.LoginInfo

class LoginPresenter : BasePresenterImpl(), LoginContract.Presenter {

    /**
     * Wraps a single message in a one-element array so it reaches the array overload below.
     */
    private fun LoginContract.LoginView.showError(msg: String)
        = showError(arrayOf(msg))

    /**
     * The message array may be null, as when onError receives no response body; it is passed to
     * showErr inside equalToFunc.
     */
    private fun LoginContract.LoginView.showError(msg: kotlin.Array<String>?) = equalToFunc {
        it.showErr(msg)
    }

    override fun toLoginBind(view: LoginContract.LoginView, info: LoginInfo) {
        // The validator reports problems through the lambda; if it returns false, the dialog is
        // dismissed and no request is made.
        if (!UserInfoParity.parityUserInfo(info) { view.showError(it) }) {
            view.equalToFunc {
                view.proDialogDismiss()
            }
            return
        }

        // Appending Math.random() gives each request a distinct tag; if createNetWork returns
        // null, the safe calls skip setup and start.
        handler.createNetWork("loginBind${Math.random()}")?.apply {
            setObservable(UserApiService.loginBind(info))
            setDisposable(object : BaseCallSubscriber<BackUserInfo>() {
                override fun onStart() {
                    super.onStart()
                    view.showProgressDialog(null)
                }

                override fun onSuccess(rsps: BaseRsps<BackUserInfo>?) {
                    view.equalToFunc {
                        // Only an exact true counts as success, so a null userContract also leads
                        // to the failure message.
                        if (AppManager.instance.userContract
                                ?.loginSuccess(rsps?.data, info.pwd) == true) {
                            view.loginSuccess()
                        } else view.showErr(arrayOf("登录失败"))
                    }
                }

                override fun onError(code: Int?, rsps: BaseRsps<BackUserInfo>?) {
                    view.showError(rsps?.msg)
                }

                // Dismisses the progress dialog opened in onStart.
                override fun onEnd() {
                    view.equalToFunc {
                        view.proDialogDismiss()
                    }
                }
            })

        }?.start()
    }

    /**
     * Same flow as toLoginBind, but it sends the request through UserApiService.login.
     */
    override fun toLogin(view: LoginContract.LoginView, info: LoginInfo) {
        if (!UserInfoParity.parityUserInfo(info) { view.showError(it) }) {
            view.equalToFunc {
                view.proDialogDismiss()
            }
            return
        }

        handler.createNetWork("login${Math.random()}")?.apply {
            setObservable(UserApiService.login(info))
            setDisposable(object : BaseCallSubscriber<BackUserInfo>() {
                override fun onStart() {
                    super.onStart()
                    view.showProgressDialog(null)
                }

                override fun onSuccess(rsps: BaseRsps<BackUserInfo>?) {
                    view.equalToFunc {
                        if (AppManager.instance.userContract
                                ?.loginSuccess(rsps?.data, info.pwd) == true) view.loginSuccess()
                        else view.showErr(arrayOf("登陆失败"))
                    }
                }

                override fun onError(code: Int?, rsps: BaseRsps<BackUserInfo>?) {
                    view.showError(rsps?.msg)
                }

                override fun onEnd() {
                    view.equalToFunc {
                        view.proDialogDismiss()
                    }
                }
            })

        }?.start()
    }
}
