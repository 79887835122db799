/*
 * Defines setting and changing a password: the presenter takes nullable password strings, exposes
 * a register LoginInfo, and tells a progress-and-hint view through setPswSuccess.
 */
package com.miritix.ppsq.member.mvp.contract

import com.miritix.ppsq.base.contract.RegisterPresenter
import com.miritix.ppsq.member.mvp.model.LoginInfo
import com.evdelia.utils.base.DtbBasePresenter
import com.evdelia.utils.base.contract.HintView
import com.evdelia.utils.base.contract.ProgressView

interface SetPswContract {

    interface Presenter : DtbBasePresenter, RegisterPresenter {
        fun toSetPsw(view: View, psw:String?, confirmPsw:String?)
        /**
         * Adds the old password to the set call's inputs; all three may be null.
         */
        fun toModify(view: View,oldPsw:String?, psw:String?, confirmPsw:String?)
        val register:LoginInfo

    }

    interface View : ProgressView,HintView{
        fun setPswSuccess()
    }

}
