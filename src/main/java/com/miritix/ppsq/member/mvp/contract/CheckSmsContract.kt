/*
 * Declares the SMS verification contract: a presenter that requests and checks codes for a phone
 * number, reporting back to a hint-capable view through two success callbacks and one error
 * callback.
 */
package com.miritix.ppsq.member.mvp.contract

import com.miritix.ppsq.base.contract.RegisterPresenter
import com.miritix.ppsq.base.model.BaseRsps
import com.evdelia.utils.base.DtbBasePresenter
import com.evdelia.utils.base.contract.HintView

interface CheckSmsContract {

    interface Presenter : DtbBasePresenter, RegisterPresenter {
        fun getSms(view: SmsViewBase, phone: String, type:String)
        fun checkSms(view: SmsViewBase, mobile: String, smsCode: String)

    }

    interface SmsViewBase : HintView {
            fun getSmsSuccess(string: String?)
            fun checkSmsSuccess(bean: BaseRsps<String>?)
        /**
         * Errors arrive as a nullable string array, not a single message.
         */
        fun setSmsError(bean: Array<String>?)
    }


}
