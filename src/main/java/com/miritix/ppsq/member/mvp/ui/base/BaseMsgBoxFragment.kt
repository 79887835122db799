/*
 * Gives subclasses a shared message box. After the base view setup, it finds an icon and a text
 * view by id in the subclass layout. showMsg restyles both for either the error or the normal
 * state, then shows the first message. showErr calls showMsg with the error flag, so every error
 * the base class reports lands in the same box.
 */
package com.miritix.ppsq.member.mvp.ui.base

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.member.R

open class BaseMsgBoxFragment : BaseFragment() {

    private var msgIMg: ImageView? = null
    private var msgInfo: TextView? = null

    override fun showErr(msgList: Array<String>?) {
        showMsg(msgList,true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMsgBox(view)
    }

    private fun initMsgBox(view: View) {
        // If the subclass layout lacks these ids, the fields stay null and the safe calls in
        // showMsg do nothing.
        msgIMg = view.findViewById(R.id.msg_img)
        msgInfo = view.findViewById(R.id.msg_info)
    }
    fun showMsg(msg: Array<String>?,err: Boolean=false) {
        if (err) {
            msgIMg?.setBackgroundResource(R.mipmap.guanyu_cuowu)
            msgInfo?.setTextColor(AppManager.getInstance().findColor(R.color.color_err))
        } else {
            msgIMg?.setBackgroundResource(R.mipmap.guanyu)
            msgInfo?.setTextColor(AppManager.getInstance().findColor(R.color.appColor))
        }
        msgInfo?.text = msg?.get(0) ?: ""
    }
}
