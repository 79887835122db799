/*
 * Pairs a login presenter with a view that shows progress and hints; plain login and binding login
 * both take the same LoginInfo and report only through loginSuccess or loginError.
 */
package com.miritix.ppsq.member.mvp.contract

import com.miritix.ppsq.base.contract.RegisterPresenter
import com.miritix.ppsq.member.mvp.model.LoginInfo
import com.evdelia.utils.base.DtbBasePresenter
import com.evdelia.utils.base.contract.HintView
import com.evdelia.utils.base.contract.ProgressView

interface LoginContract {

    interface Presenter : DtbBasePresenter, RegisterPresenter {
        fun toLogin(view: LoginView, info: LoginInfo)
        fun toLoginBind(view: LoginView, info: LoginInfo)
    }

    interface LoginView : ProgressView, HintView {
        fun loginSuccess()
        fun loginError()

    }
}
