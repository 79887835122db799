/*
 * Gates ARouter navigation on login: routes whose extra flag asks for a user go on only when one
 * is logged in, otherwise the route is interrupted and the user main page opens.
 */
package com.miritix.ppsq.member.mvp.interceptor

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.member.util.UserContractImpl

@Interceptor(name = "用户登陆鉴权拦截器", priority = 1)
class UserLoginInterceptor : IInterceptor {

    private var context: Context? = null

    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        // bit 1 of the route extra marks pages that need a logged-in user
        if ((postcard?.extra ?: 0) and 1 > 0) {
            if (UserContractImpl.isUserLogin()) {
                callback?.onContinue(postcard)
            } else {
                // The requested route is dropped with a null cause before the redirect starts.
                callback?.onInterrupt(null)
                Utils.navigation("/user/UserMainActivity")
            }
        } else{
            // A null postcard gives extra 0 and lands here too.
            callback?.onContinue(postcard)
        }
    }

    /**
     * Storing UserContractImpl in AppManager hands it the same object whose isUserLogin check
     * gates routes above.
     */
    override fun init(context: Context?) {
        this.context = context
        if (context is AppManager) {
            context.setUserContract(UserContractImpl)
        }
    }
}
