/*
 * The presenter changes the alias or the head, each given as a string, and both calls report to
 * the view through one toSuccess callback.
 */
package com.miritix.ppsq.member.mvp.contract

import com.miritix.ppsq.base.contract.RegisterPresenter
import com.evdelia.utils.base.DtbBasePresenter
import com.evdelia.utils.base.contract.HintView

interface UserInfoModifyContract {

    interface Presenter : DtbBasePresenter, RegisterPresenter {
        fun toModifyAlias(view: View,value :String)

        fun toModifyHead(view: View, value: String)
    }

    interface View : HintView {
        fun toSuccess(content : String? , msg : Array<String>?)
    }

}
