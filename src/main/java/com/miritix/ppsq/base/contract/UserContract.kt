package com.miritix.ppsq.base.contract

import android.app.Activity

import com.miritix.ppsq.base.model.BackUserInfo
import com.miritix.ppsq.base.model.UserInfo

/**
 * Installed on AppManager via setUserContract; getUserContract returns null until then.
 */
interface UserContract {

    fun initUser()

    fun isUserLogin(): Boolean

    fun getToken(): String

    fun loginSuccess(userInfo: BackUserInfo?, psw: String): Boolean

    fun getUserData(): UserInfo

    fun saveSelf()

    fun updateUserDate(userInfo: UserInfo?): Boolean

    fun loginOut(activity: Activity?)

    fun loginByWx()
}
