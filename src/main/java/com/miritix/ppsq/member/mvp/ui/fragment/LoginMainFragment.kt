/*
 * Runs the member login screen: it pre-fills the phone and password fields from stored user data,
 * sends typed credentials to the presenter, and starts WeChat authorization. The presenter reports
 * back through loginSuccess, which posts a navigation event, and isBind, set by BindEvent from the
 * bus, decides between plain login and login-with-binding. A global layout listener on the
 * activity's decor view works out when the soft keyboard opens or closes and posts
 * KeyboardVisibleEvent. The focus listeners on the two fields feed that listener through shared
 * flags. The bus is registered in onViewCreated and unregistered in onDestroy, while the layout
 * listener is removed in onDestroyView.
 */
package com.miritix.ppsq.member.mvp.ui.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.PropertyUtils
import com.miritix.ppsq.base.widget.KeyboardVisibleEvent
import com.miritix.ppsq.member.R
import com.miritix.ppsq.member.mvp.contract.LoginContract
import com.miritix.ppsq.member.mvp.model.BindEvent
import com.miritix.ppsq.member.mvp.model.LoginInfo
import com.miritix.ppsq.member.mvp.model.MemberEvent
import com.miritix.ppsq.member.mvp.model.MemberEventConst
import com.miritix.ppsq.member.mvp.presenter.LoginPresenter
import com.miritix.ppsq.member.mvp.ui.base.BaseMsgBoxFragment
import com.miritix.ppsq.member.util.UserContractImpl
import com.evdelia.utils.commons.logger.LoggerPrinter
import com.evdelia.utils.rx.bindview.bindClick
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/user/LoginMainFragment")
class LoginMainFragment : BaseMsgBoxFragment(), LoginContract.LoginView {

    private var name: EditText? = null
    private var password: EditText? = null
    private var api: IWXAPI? = null //微信授权登录
    private var isBind = false //微信登录是否绑定
    /**
     * isFocus1 and isFocus2 mark whether the name or password field gained focus since the
     * keyboard last closed, and focusId holds the id of the last field that gained focus.
     */
    private var isFocus1: Boolean = false
    private var isFocus2: Boolean = false
    private var isFirst = true
    private var focusId: Int = -1
    /**
     * Lets onStart skip clearing the fields on the first start, so the values pre-filled by
     * initData survive.
     */
    private var isFirstShow = true
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null


    private val KEYBOARD_VISIBLE_THRESHOLD_DP = 100 //判断键盘弹出的高度阈值(dp)
    /**
     * Built lazily on first use and registered with this fragment as the view and with its
     * handler.
     */
    private val presenter: LoginContract.Presenter by lazy {
        LoginPresenter().apply {
            register(this@LoginMainFragment, this@LoginMainFragment.handler)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.user_frgment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
        // Registered after initView so that bus handlers writing to name and password find the
        // fields already bound.
        BusUtils.register(this)
        changeFocus()
    }

    override fun onDestroyView() {
        // The listener hangs on the activity's decor view, which outlives this view. Without
        // removing it, it would keep firing and keep a reference to this fragment.
        layoutListener?.let {
            activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(it)
        }
        layoutListener = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        BusUtils.unregister(this)
        super.onDestroy()
    }

    private fun initView(view: View) {
        view.findViewById<TextView>(R.id.app_ver).text = "@ppsq-android-v${AppManager.getInstance().verName}"
        name = view.findViewById(R.id.ed_name)
        password = view.findViewById(R.id.ed_pwd)
        name?.setOnFocusChangeListener { v, hasFocus ->
            editFocus(v, hasFocus)
            // Moving focus to the phone field clears the password.
            password?.setText(null)
        }
        password?.setOnFocusChangeListener { v, hasFocus -> editFocus(v, hasFocus) }
        view.findViewById<View>(R.id.to_login)
            .bindClick({
                // In bind mode the unionid from stored user data is sent along with the phone and
                // password.
                if (isBind) {
                    presenter.toLoginBind(this, LoginInfo().apply {
                        mobile = name?.text.toString();pwd =
                            password?.text.toString();unionid = UserContractImpl.getUserData().unionid
                    })
                } else {
                    presenter.toLogin(this, LoginInfo().apply {
                        mobile = name?.text.toString();pwd =
                            password?.text.toString()
                    })
                }
            }, 1, this)
        view.findViewById<View>(R.id.btn_register).bindClick({
            LoggerPrinter.log(Log.ERROR, null, "REGISTER");
            BusUtils.post(MemberEvent(MemberEventConst.TO_REGISTER))
        }, 1, this)
        view.findViewById<View>(R.id.btn_find_psw).bindClick({ BusUtils.post(MemberEvent(MemberEventConst.TO_FIND_PSW)) }, 1, this)
        view.findViewById<View>(R.id.login_weixin).bindClick({  //微信登录接口
            // Clears the message image and text before sending the WeChat auth request. If api was
            // never created, no request is sent.
            view.findViewById<View>(R.id.msg_img).setBackgroundResource(R.color.transparent)
            view.findViewById<TextView>(R.id.msg_info).text = ""
            var req = SendAuth.Req()
            req.apply {
                scope = "snsapi_userinfo";state = "wechat_sdk_微信登录"
            }
            api?.sendReq(req)
        }, 1, this)
    }


    /**
     * Only focus gains are recorded. Losing focus leaves the flags set until the keyboard closes.
     */
    private fun editFocus(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            when {
                (v.id == R.id.ed_name) -> isFocus1 = hasFocus
                (v.id == R.id.ed_pwd) -> isFocus2 = hasFocus
            }
            focusId = v.id
        }

    }

    private fun changeFocus() {
        val activityRoot = activity!!.window.decorView
        //layout改变的监听类
        var wasOpened = false//开始时软键盘未打开，所以赋值false
        val ob1 = (object : ViewTreeObserver.OnGlobalLayoutListener {
            private val r = Rect();
            // At a density of 2.75, 100 dp becomes 100*2.75+0.5=275.5, which rounds down to 275
            // px.
            private val visibleThreshold = Math.round(dp2px(
                activity!!,
                KEYBOARD_VISIBLE_THRESHOLD_DP.toFloat()
            ).toFloat());

            override fun onGlobalLayout() {
                activityRoot.getWindowVisibleDisplayFrame(r);
                // With a root height of 2000 px and a visible frame of 1200 px, heightDiff is 800.
                // That is above 275, so the keyboard counts as open.
                val heightDiff = activityRoot.getRootView()
                    .getHeight() - r.height();
                val isOpen = heightDiff > visibleThreshold;//高度差大于阈值则认为键盘已打开
                //如果键盘状态没有变化，则直接退出
                if (isOpen == wasOpened) {
                    return
                }
                //记录键盘状态
                wasOpened = isOpen

                // Both flags set means focus moved from one field to the other. Only the currently
                // focused field's flag is kept, and no event is posted for this change.
                if (isFocus1 && isFocus2) {
                    when (focusId) {
                        R.id.ed_name -> {
                            isFocus1 = true;isFocus2 = false
                        }
                        R.id.ed_pwd -> {
                            isFocus1 = false;isFocus2 = true
                        }
                    }
                    return
                }
                // A closed keyboard resets both flags, so the next focus change starts fresh.
                if (!isOpen) {
                    isFocus1 = false
                    isFocus2 = false
                }
                EventBus.getDefault().post(KeyboardVisibleEvent(isOpen, false))
            }

        })
        layoutListener = ob1
        activityRoot.viewTreeObserver.addOnGlobalLayoutListener(ob1);
    }

    private fun dp2px(context: Context, dipValue: Float): Int {
        val scale = context.resources.displayMetrics.density;
        // Adding 0.5f before truncating rounds to the nearest pixel for positive values.
        return (dipValue * scale + 0.5f).toInt();
    }

    override fun onStart() {
        super.onStart()
        // Every start after the first clears both fields, for example when coming back from
        // another screen.
        if (isFirstShow) {
            isFirstShow = false
        } else {
            name?.setText(null)
            password?.setText(null)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun fromEvent(bean: MemberEvent) {
        // The sticky event is removed so it is not delivered again on the next registration.
        BusUtils.removeStick(bean)
        // Only this event is handled: it fills the stored mobile number and clears the password.
        if (bean.event == MemberEventConst.USER_SETTING_PSW_FRA) {
            var member = AppManager.getInstance().userContract?.userData
            password?.setText(null)
            name?.setText(member?.mobile)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bindEvent(bean: BindEvent) {
        // Switches the login button between toLogin and toLoginBind and decides where loginSuccess
        // navigates.
        isBind = bean.flag
    }

    private fun initData() {
        var data = AppManager.getInstance().userContract?.userData
        // With no stored user, setText(null) leaves the fields empty.
        name?.setText(data?.mobile)
        password?.setText(data?.pwd)
        // Creates the WeChat API using the app id read from the properties under WX_ID.
        api = WXAPIFactory.createWXAPI(activity, PropertyUtils.getPropertiesByName(PropertyUtils.WX_ID), true);
    }

    override fun loginSuccess() {
        // A bound WeChat login posts the bind-success event, and a plain login goes to the main
        // screen.
        if (isBind)
            BusUtils.post(MemberEvent(MemberEventConst.TO_WEIXIN_BIND_S))
        else
            BusUtils.post(MemberEvent(MemberEventConst.TO_MAIN))
    }

    override fun loginError() {

    }

}
