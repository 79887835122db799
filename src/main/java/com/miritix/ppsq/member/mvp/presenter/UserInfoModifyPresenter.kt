/*
 * Updates the user's alias or avatar on the server. Only after the server confirms does it write
 * the new value into the locally stored user data and tell the view. Each method asks the
 * inherited handler for a network task keyed by the field name, attaches the request and a
 * subscriber, then starts it. If createNetWork returns null, nothing is sent and the view gets no
 * callback. On error, the base subscriber's handling runs first, then the server's message goes to
 * the view.
 */
package com.miritix.ppsq.member.mvp.presenter

import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.contract.BasePresenterImpl
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.member.api.UserApiService
import com.miritix.ppsq.member.mvp.contract.UserInfoModifyContract
import com.miritix.ppsq.member.util.UserContractImpl

class UserInfoModifyPresenter : BasePresenterImpl(), UserInfoModifyContract.Presenter {

    override fun toModifyAlias(view: UserInfoModifyContract.View, value: String) {
        val netWork = handler.createNetWork("alias")
        netWork?.setObservable(UserApiService.updateAlias(value))
        netWork?.setDisposable(object : BaseCallSubscriber<String>() {
            override fun onSuccess(baseRsps: BaseRsps<String>?) {
                // Read-modify-write of the cached user: only alias changes, and the whole object
                // is saved back so other fields keep their values.
                val userData = UserContractImpl.getUserData()
                userData.alias = value
                UserContractImpl.updateUserDate(userData)
                // The "alias" tag matches the network key and lets the view tell which edit
                // succeeded.
                view.toSuccess("alias", baseRsps?.msg)
            }

            override fun onError(code: Int?, baseRsps: BaseRsps<String>?) {
                super.onError(code, baseRsps)
                view.showErr(baseRsps?.msg)
            }
        })
        netWork?.start()
    }

    override fun toModifyHead(view: UserInfoModifyContract.View, value: String) {
        val netWork = handler.createNetWork("head")
        netWork?.setObservable(UserApiService.updateHead(value))
        netWork?.setDisposable(object : BaseCallSubscriber<String>() {
            override fun onSuccess(baseRsps: BaseRsps<String>?) {
                val userData = UserContractImpl.getUserData()
                // Same flow as the alias path, but it stores the new head value and reports with
                // the "head" tag.
                userData.head = value
                UserContractImpl.updateUserDate(userData)
                view.toSuccess("head", baseRsps?.msg)
            }

            override fun onError(code: Int?, baseRsps: BaseRsps<String>?) {
                super.onError(code, baseRsps)
                view.showErr(baseRsps?.msg)
            }
        })
        netWork?.start()
    }
}
