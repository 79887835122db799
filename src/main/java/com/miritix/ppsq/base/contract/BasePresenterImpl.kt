package com.miritix.ppsq.base.contract

import android.support.annotation.CallSuper

import com.evdelia.utils.base.DtbBasePresenter
import com.evdelia.utils.base.RxHandler
import com.miritix.ppsq.base.utils.equalToFun

abstract class BasePresenterImpl : DtbBasePresenter, RegisterPresenter {

    lateinit var handler: RxHandler
    var registerSet: Any? = null

    /**
     * Runs block only while a view is registered and equals this receiver; after onDestroy it does
     * nothing.
     */
    fun <T> T.equalToFunc(block: (v: T) -> Unit) {
        registerSet?.run {
            if (this == this@equalToFunc) {
                block.invoke(this@equalToFunc)
            }
        }
    }

    /**
     * The same guard in call form: equalToFunc(view) { ... }.
     */
    @JvmName("equalToFuncOf")
    fun <T> equalToFunc(v: T, block: (v: T) -> Unit) = v.equalToFun(registerSet, block)

    override fun register(view: Any?, handler: RxHandler) {
        this.registerSet = view
        this.handler = handler
        onCreate()
    }

    @CallSuper
    override fun onDestroy() {
        registerSet = null
        // handler is lateinit, so calling onDestroy before register throws.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onCreate() {}
}
