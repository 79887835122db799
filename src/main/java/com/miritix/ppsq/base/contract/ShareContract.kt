/*
 * Share hook; AppManager.initShare calls initSdk when it stores an implementation.
 */
package com.miritix.ppsq.base.contract

import android.content.Context

interface ShareContract {
    fun initSdk()

    fun showShare(context: Context, url: String, img: String, str: String, title: String)
}
