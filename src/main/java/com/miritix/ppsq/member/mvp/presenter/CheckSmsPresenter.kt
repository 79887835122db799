/*
 * Handles SMS verification for registration and recovery. getSms validates the phone, stores the
 * request type and sends a code through the matching endpoint. checkSms validates the number and
 * code, then checks them against the endpoint chosen by that stored type. Each request gets an
 * observable and a subscriber from handler.createNetWork before start(), and view callbacks pass
 * through equalToFunc. smsType is the only state the two calls share, so getSms must run before
 * checkSms on the same presenter.
 */
package com.miritix.ppsq.member.mvp.presenter

import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.contract.BasePresenterImpl
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.member.api.UserApiService
import com.miritix.ppsq.member.mvp.contract.CheckSmsContract

class CheckSmsPresenter : BasePresenterImpl(), CheckSmsContract.Presenter {
    // type of the last SMS request, picks the endpoint used by checkSms
    private var smsType: String? = null
    private fun showError(view: CheckSmsContract.SmsViewBase, msg: String) {
        showError(view, arrayOf(msg))
    }

    private fun showError(view: CheckSmsContract.SmsViewBase, msg: Array<String>) {
        equalToFunc(view) {
            it.setSmsError(msg)
        }
    }

    override fun getSms(view: CheckSmsContract.SmsViewBase, phone: String, type: String) {
        // If validation fails, the lambda reports the message and the method returns. smsType then
        // keeps its previous value.
        if (UserInfoParity.parityUserName(phone) {
                    showError(view, it)
                }) {
            smsType = type
        } else {
            return
        }
        // A null context skips every later step without calling the view, even though smsType is
        // already updated.
        val context = handler.createNetWork<String>("getSms")
        when (type) {
            "/reg" ->
                context?.run {
                    observable = UserApiService.regSendSms(phone)
                }
            "/find" ->
                context?.run {
                    observable = UserApiService.findSendSms(phone)
                }
            else -> {
                // An unknown type still calls start() with no observable and no subscriber; smsType
                // already holds that type, so a later checkSms takes its error branch.
                context?.start()
                return
            }
        }
        context?.run {
            disposable = object : BaseCallSubscriber<String>() {
                override fun onSuccess(baseRsps: BaseRsps<String>?) {
                    equalToFunc(view) {
                        // Passes a fixed "success" string, not the response data.
                        view.getSmsSuccess("success")
                    }
                }

                override fun onError(code: Int?, baseRsps: BaseRsps<String>?) {
                    equalToFunc(view) {
                        view.setSmsError(baseRsps?.msg)
                    }
                }
            }
            start()
        }
    }

    override fun checkSms(view: CheckSmsContract.SmsViewBase, mobile: String, smsCode: String) {
        // The empty branch only lets the code continue when validation passes.
        if (UserInfoParity.parityNameAndSms(mobile, smsCode) {
                    showError(view, it)
                }) {
        } else {
            return
        }
        val context = handler.createNetWork<String>("checkSms")
        context?.run {
            // Relies on getSms having run first; while smsType is null or neither "/reg" nor "/find",
            // the code is rejected locally.
            when (smsType) {
                "/reg" -> {
                    observable = UserApiService.regCheckSms(mobile, smsCode)
                }
                "/find" -> {
                    observable = UserApiService.findCheckSms(mobile, smsCode)
                }
                else -> {
                    // The error reaches the view, and start() still runs with no observable or
                    // subscriber set.
                    showError(view, "验证码不正确！")
                    start()
                    return
                }
            }
            disposable = object : BaseCallSubscriber<String>() {
                override fun onSuccess(baseRsps: BaseRsps<String>?) {
                    // Null data counts as a failure: login info is not saved and checkSmsSuccess
                    // is not called.
                    val token = baseRsps?.data ?: return showError(view, "服务器没能正确的返回信息,请联系管理员")
                    // Login info is stored before the view hears of success.
                    UserInfoParity.initLoginInfo(mobile, token, smsCode)
                    equalToFunc(view) {
                        view.checkSmsSuccess(baseRsps)
                    }
                }

                override fun onError(code: Int?, baseRsps: BaseRsps<String>?) {
                    equalToFunc(view) {
                        // Failures here go to showErr, while getSms failures go to setSmsError.
                        view.showErr(baseRsps?.msg)
                    }
                }
            }
            start()
        }
    }
}
