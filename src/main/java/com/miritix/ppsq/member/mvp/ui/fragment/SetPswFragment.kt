/*
 * Collects a new password and its confirmation, passes both to the presenter, and moves the user
 * on by posting event-bus messages rather than navigating directly. The mobile number arrives
 * beforehand as a sticky RePwsEvent and is used only after a successful change in the isFindPSW
 * branch. In that branch it is written into the stored user data with an emptied pwd, and then the
 * login page is requested. In the other branch, success only posts TO_SET_NAME.
 */
package com.miritix.ppsq.member.mvp.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.getSplanString
import com.miritix.ppsq.member.R
import com.miritix.ppsq.member.mvp.contract.SetPswContract
import com.miritix.ppsq.member.mvp.model.MemberEvent
import com.miritix.ppsq.member.mvp.model.MemberEventConst
import com.miritix.ppsq.member.mvp.model.RePwsEvent
import com.miritix.ppsq.member.mvp.model.SmsEvent
import com.miritix.ppsq.member.mvp.presenter.SetPswPresenter
import com.miritix.ppsq.member.mvp.presenter.UserInfoParity
import com.miritix.ppsq.member.mvp.ui.base.BaseMsgBoxFragment
import com.evdelia.utils.commons.toast.Tsuccess
import com.evdelia.utils.rx.bindview.bindClick

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 忘记密码:密码修改
 * 手机号注册:设置密码
 */

@Route(path = "/user/SetPswFragment")
class SetPswFragment : BaseMsgBoxFragment(), SetPswContract.View {
    private var p1: EditText? = null
    private var p2: EditText? = null
    /**
     * Because it is lazy, register runs once, on first access, which is the first click on the
     * next button.
     */
    private val pswPresenter: SetPswContract.Presenter by lazy {
        val result = SetPswPresenter()
        result.register(this@SetPswFragment, handler)
        result
    }
    /**
     * Stays empty until a RePwsEvent is delivered, and setPswSuccess stores it as it is.
     */
    private var mobile: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.user_fragment_psw_set, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The subscription is sticky, so a RePwsEvent posted before this fragment existed is
        // delivered as soon as this registration runs.
        BusUtils.register(this)
        initView(view)
    }

    override fun onDestroy() {
        BusUtils.unregister(this)
        super.onDestroy()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun fromEvent(bean: RePwsEvent) {
        // Removing the sticky copy means the same event is not delivered again to later
        // registrations.
        BusUtils.removeStick(bean)
        this.mobile = bean.mobile
    }

    @SuppressLint("ResourceType")
    private fun initView(view: View) {
        // The hint text depends on the flow, but both variants end with a "*" span in a second
        // colour.
        if (UserInfoParity.isFindPSW()) {
            val builder = SpannableStringBuilder("*输入新的密码，")
            builder.append(getSplanString("包含数字或英文字母(6~12个字符)", 1f, AppManager.getInstance().findColor(R.color.appColor)))
            builder.append(getSplanString("*", 1f, AppManager.getInstance().findColor(R.color.color444444)))
            view.findViewById<TextView>(R.id.text_hint).text = builder
        } else {
            val builder = SpannableStringBuilder("*请谨慎输入，这将是您之后登录的")
            builder.append(getSplanString("唯一凭证，且不可修改", 1f, AppManager.getInstance().findColor(R.color.appColor)))
            builder.append(getSplanString("*", 1f, AppManager.getInstance().findColor(R.color.color444444)))
            view.findViewById<TextView>(R.id.text_hint).apply {
                text = builder
            }
        }
        p1 = view.findViewById(R.id.psw_1)
        p2 = view.findViewById(R.id.psw_2)
        view.findViewById<View>(R.id.to_register_next).bindClick({
            // No comparison or length check happens here, and both raw field texts go to the
            // presenter unchanged.
            pswPresenter.toSetPsw(this, p1?.text.toString(), p2?.text.toString())
        }, 1, this)
        view.findViewById<View>(R.id.cancel).bindClick({
            BusUtils.post(MemberEvent(MemberEventConst.TO_LOGIIN_PAGE))
        }, 1, this)
        view.findViewById<View>(R.id.to_back).bindClick({
            // Clears both fields and the message image and text, so a later return shows a blank
            // form, then posts back navigation and SmsEvent(true).
            p1?.setText(null)
            p2?.setText(null)
            this@SetPswFragment.view?.findViewById<ImageView>(R.id.msg_img)?.setBackgroundResource(0)
            this@SetPswFragment.view?.findViewById<TextView>(R.id.msg_info)?.text = ""
            BusUtils.post(MemberEvent(MemberEventConst.TO_BACK_PAGE))
            BusUtils.post(SmsEvent(true))
        }, 1, this)
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the fragment becomes visible again, so typed passwords never survive
        // leaving and returning.
        p1?.setText(null)
        p2?.setText(null)
    }

    override fun setPswSuccess() {
        if (UserInfoParity.isFindPSW()) {
            activity?.Tsuccess("找回密码,请登录")
            val userInfo = AppManager.getInstance().userContract?.userData
            // Writes the mobile from RePwsEvent and blanks pwd, then saves the result through
            // updateUserDate.
            userInfo?.mobile = mobile
            userInfo?.pwd = ""
            AppManager.getInstance().userContract?.updateUserDate(userInfo)
            // Posted sticky so that a subscriber registered later still receives it, and then the
            // login page is requested.
            BusUtils.postSticky(MemberEvent(MemberEventConst.USER_SETTING_PSW_FRA))
            BusUtils.post(MemberEvent(MemberEventConst.TO_LOGIIN_PAGE))
        } else {
            BusUtils.post(MemberEvent(MemberEventConst.TO_SET_NAME))
        }
    }
}
