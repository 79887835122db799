/*
 * One step shared by two flows, chosen by UserInfoParity.isFindPSW, which only changes the hint
 * text. The user asks for an SMS code for the text in the name field, then submits that code for
 * checking; both requests go through CheckSmsPresenter, and UserInfoParity.pageType travels with
 * the send request. Presenter results come back through getSmsSuccess, setSmsError and
 * checkSmsSuccess, which drive the send button's enabled state, label and visibility. A passed
 * check posts events that move the flow on, and an SmsEvent from the bus makes the send button
 * visible again.
 */
package com.miritix.ppsq.member.mvp.ui.fragment

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.getSplanString
import com.miritix.ppsq.member.R
import com.miritix.ppsq.member.mvp.contract.CheckSmsContract
import com.miritix.ppsq.member.mvp.model.MemberEvent
import com.miritix.ppsq.member.mvp.model.MemberEventConst
import com.miritix.ppsq.member.mvp.model.RePwsEvent
import com.miritix.ppsq.member.mvp.model.SmsEvent
import com.miritix.ppsq.member.mvp.presenter.CheckSmsPresenter
import com.miritix.ppsq.member.mvp.presenter.UserInfoParity
import com.miritix.ppsq.member.mvp.ui.base.BaseMsgBoxFragment
import com.evdelia.utils.rx.bindview.bindClick

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/user/SmsFragment")
class SmsFragment : BaseMsgBoxFragment(), CheckSmsContract.SmsViewBase {
    /**
     * The presenter is built lazily and registered with this fragment and its handler. The same
     * handler also runs the countdown timer and the delayed reset below.
     */
    private val presenter: CheckSmsContract.Presenter by lazy {
        CheckSmsPresenter().apply { register(this@SmsFragment, this@SmsFragment.handler) }
    }
    private var name: EditText? = null
    private var ed_sms: EditText? = null
    private var to_sms: Button? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.user_fragment_regiter_step_1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        // Registration happens after initView, so to_sms is already bound when bindEvent runs;
        // onDestroy unregisters.
        BusUtils.register(this)
    }

    override fun onDestroy() {
        BusUtils.unregister(this)
        super.onDestroy()
    }

    /**
     * Holds the seconds left on the resend countdown; it stays -1 until the first timer tick after
     * a successful send.
     */
    private var smsTime: Int = -1
    private fun initView(view: View) {
        if (UserInfoParity.isFindPSW) {
            val builder = SpannableStringBuilder()
            builder.append("*请输入您注册时使用的")
            val span1 = getSplanString(" 手机号码", 1f,
                AppManager.getInstance().findColor(R.color.appColor))
            builder.append(span1)
            builder.append(getSplanString("*", 1f,
                AppManager.getInstance().findColor(R.color.color444444)))
            view.findViewById<TextView>(R.id.text_hint).text = builder
        } else {
            val builder = SpannableStringBuilder()
            builder.append("*请谨慎输入，这将是您之后登录的")
            val span1 = getSplanString("唯一凭证，且不可修改", 1f,
                AppManager.getInstance().findColor(R.color.appColor))
            builder.append(span1)
            builder.append(getSplanString("*", 1f,
                AppManager.getInstance().findColor(R.color.color444444)))
            view.findViewById<TextView>(R.id.text_hint).text = builder
        }
        name = view.findViewById(R.id.ed_name)
        ed_sms = view.findViewById(R.id.ed_sms)
        // On click the button is disabled and tagged 1 at once, before the presenter answers.
        // setSmsError checks this tag before it re-enables the button.
        to_sms = view.findViewById<Button>(R.id.to_sms).apply {
            this?.bindClick({
                presenter.getSms(this@SmsFragment, name?.text.toString(), UserInfoParity.pageType)
                this?.text = "正在发送消息"
                this?.tag = 1
                this?.isEnabled = false
            }, 1L, this@SmsFragment)
        }
        val to_register_next = view.findViewById<View>(R.id.to_register_next)
        to_register_next.bindClick({
            presenter.checkSms(this, name?.text.toString(), ed_sms?.text.toString())
        }, 1L, this)

        val btn_cancel = view.findViewById<View>(R.id.btn_cancel)
        btn_cancel.bindClick({
            BusUtils.post(MemberEvent(MemberEventConst.TO_LOGIIN_PAGE))
        }, 1L, this)
    }

    override fun getSmsSuccess(string: String?) {
        showMsg(arrayOf("短信验证码已发送，请注意查收！"))
        // Worked countdown: smsTime is 60 minus the tick value. A tick of 15 shows 45 in the
        // count-down text; when the tick reaches 60, smsTime is 0 and the button is re-enabled
        // with the send-again text.
        handler.timer(60, "getSmsTime") { time, _ ->
            smsTime = 60 - time.toInt()
            if (smsTime <= 0) {
                to_sms?.isEnabled = true
                to_sms?.text = getString(R.string.tip_sms_again)
            } else {
                to_sms?.isEnabled = false
                to_sms?.text = String.format(getString(R.string.tip_sms_count_down_time), smsTime)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bindEvent(bean: SmsEvent) {
        // Undoes the GONE set in checkSmsSuccess and shows the send button again.
        to_sms?.visibility = View.VISIBLE
    }

    override fun setSmsError(bean: Array<String>?) {
        showMsg(bean, true)
        // The button is restored only when a send was started from it (tag 1), and only after a
        // 1200 ms delay.
        if (to_sms?.tag == 1) {
            handler.postDelayed({
                to_sms?.isEnabled = true
                to_sms?.text = getString(R.string.tip_sms_again)
            }, 1200)
        }
    }

    override fun checkSmsSuccess(bean: BaseRsps<String>?) {
        ed_sms?.setText(null)
        // The send button is hidden once the code passes; it stays hidden until an SmsEvent
        // arrives.
        to_sms?.visibility = View.GONE
        BusUtils.post(MemberEvent(MemberEventConst.TO_REGISTER_SET_PSW))
        // The event is posted sticky, so a subscriber that registers after this post still
        // receives the entered name text.
        BusUtils.postSticky(RePwsEvent(name?.text.toString()))
    }
}
