/*
 * Screen for changing the password. It shows a coloured hint, reads three text fields and passes
 * them to a SetPswPresenter when the confirm view is clicked. The presenter reports success
 * through setPswSuccess, which shows a toast, posts a sticky USER_SETTING_PSW_FRA member event and
 * routes to /user/UserMainActivity.
 */
package com.miritix.ppsq.member.mvp.ui.fragment

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.getSplanString
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.member.R
import com.miritix.ppsq.member.mvp.contract.SetPswContract
import com.miritix.ppsq.member.mvp.model.MemberEvent
import com.miritix.ppsq.member.mvp.model.MemberEventConst
import com.miritix.ppsq.member.mvp.presenter.SetPswPresenter
import com.miritix.ppsq.member.mvp.ui.base.BaseMsgBoxFragment
import com.evdelia.utils.commons.toast.Tnormal
import com.evdelia.utils.rx.bindview.bindClick

@Route(path = "/user/SettingPswFragment")
class SettingPswFragment : BaseMsgBoxFragment(), SetPswContract.View {
    /**
     * The presenter is built on first use, which is the first confirm click. It is registered with
     * this fragment as its view and with the fragment's handler, so its callbacks reach
     * setPswSuccess.
     */
    private val pswPresenter: SetPswContract.Presenter by lazy {
        SetPswPresenter().apply { register(this@SettingPswFragment, this@SettingPswFragment.handler) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.user_fragment_modify_psw, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    private var p1: EditText? = null
    private var p2: EditText? = null
    private var po: EditText? = null
    private fun initView(view: View) {
        // The hint is plain text, then a span in appColor, then a trailing asterisk span in
        // color444444.
        val builder = SpannableStringBuilder()
        builder.append("*输入新的密码，")
        val span1 = getSplanString("包含数字或英文字母(6~12个字符)", 1f,
            AppManager.getInstance().findColor(R.color.appColor))
        builder.append(span1)
        builder.append(getSplanString("*", 1f,
            AppManager.getInstance().findColor(R.color.color444444)))
        view.findViewById<TextView>(R.id.text_hint).text = builder

        po = view.findViewById(R.id.old_psw)
        p1 = view.findViewById(R.id.psw_1)
        p2 = view.findViewById(R.id.psw_2)
        val to_register_next = view.findViewById<View>(R.id.to_register_next)
        // Field texts are read at click time, so the presenter gets whatever po, p1 and p2 hold
        // when the view is tapped.
        to_register_next.bindClick({
            pswPresenter.toModify(this, po?.text.toString(), p1?.text.toString(), p2?.text.toString())
        }, 1L, this)
    }

    override fun onStart() {
        super.onStart()
        // Only p1 and p2 are cleared on each start, so they come back empty when the fragment is
        // shown again while po keeps its text.
        p1?.setText(null)
        p2?.setText(null)
    }

    override fun setPswSuccess() {
        activity?.run { Tnormal("密码修改成功,请重新登陆") }
        // The event is posted sticky, so a subscriber that registers after this point still
        // receives it.
        BusUtils.postSticky(MemberEvent(MemberEventConst.USER_SETTING_PSW_FRA))
        Utils.start("/user/UserMainActivity").navigation(activity)
    }
}
