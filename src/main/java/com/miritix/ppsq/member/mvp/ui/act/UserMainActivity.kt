/*
 * Hosts the member login, registration, password recovery and WeChat flows in one activity that
 * swaps fragments inside a single container and restyles its header for each flow. Bus events
 * arrive in loginEvent or the keyboard handler, which call a flow method. Each flow method sets
 * header visibility and backgrounds, fills the step indicator list, then calls switchFragment with
 * a route path that also serves as the fragment tag. nowNum and lastNum hold the shown tag and the
 * one before it, index marks whether a login page flow is active, and UserInfoParity.pageType is
 * set by the register, WeChat and find flows and read by removeFragment. Bus registration lasts
 * from onCreate to onDestroy.
 */
package com.miritix.ppsq.member.mvp.ui.act

import android.os.Bundle
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.model.UpImg
import com.miritix.ppsq.base.templ.BaseActivity
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.TakePhotoUtils
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.base.widget.KeyboardVisibleEvent
import com.miritix.ppsq.member.R
import com.miritix.ppsq.member.mvp.model.BindEvent
import com.miritix.ppsq.member.mvp.model.MemberEvent
import com.miritix.ppsq.member.mvp.model.MemberEventConst
import com.miritix.ppsq.member.mvp.model.UriEvent
import com.miritix.ppsq.member.mvp.presenter.UserInfoParity
import com.miritix.ppsq.member.mvp.ui.adapter.MemberIndicatorAdapter
import com.zhihu.matisse.Matisse

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Each of these properties runs findViewById on every access; nothing is cached, so repeated uses
 * in one flow method search the view hierarchy again each time.
 */
private val UserMainActivity.indicator_list get() = findViewById<android.support.v7.widget.RecyclerView>(R.id.indicator_list)
private val UserMainActivity.user_head get() = findViewById<View>(R.id.user_head)
private val UserMainActivity.main_ly get() = findViewById<View>(R.id.main_ly)
private val UserMainActivity.line get() = findViewById<View>(R.id.line)

@Route(path = "/user/UserMainActivity")
class UserMainActivity : BaseActivity() {
    override fun getLayoutResource(): Int {
        return R.layout.user_act_user_main
    }

    // Tag of the previously shown fragment, used by TO_BACK_PAGE. Only one step is kept: after Sms
    // then SetPsw, a back shows Sms and sets lastNum to SetPsw, so a second back returns to
    // SetPsw.
    private var lastNum = ""
    // Starts empty so that the first switch to a real route is not skipped by the equality check
    // in switchFragment.
    private var nowNum = ""
    // 1 while a login page flow is shown. loginEvent sets it to -1 before dispatching, and only
    // toLogin, toLoginBind and toPswLogin set it back to 1; the keyboard handler and onBackPressed
    // branch on it.
    private var index = 1
    private var adapter: MemberIndicatorAdapter? = null
    private val indicatorList: MutableList<String> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()

        switchFragment("/user/LoginMainFragment")

        BusUtils.register(this)
    }

    private fun initView() {
        // The adapter shares indicatorList, so flow methods change the list in place and then call
        // refresh.
        adapter = MemberIndicatorAdapter(indicatorList, 0)
        indicator_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        indicator_list.adapter = adapter
    }

    // position is both a route path and a fragment tag. Asking for the page already shown does
    // nothing. If Utils.navigationFra returns null, the method returns before committing and
    // nowNum stays unchanged. Earlier fragments are hidden, not removed, so their state survives
    // later switches. commitAllowingStateLoss means a switch after the state is saved does not
    // throw.
    private fun switchFragment(position: String) {
        if (position == nowNum) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        val nowFragment = supportFragmentManager.findFragmentByTag(nowNum)
        var fragment: Fragment? = supportFragmentManager.findFragmentByTag(position)
        if (fragment == null) {
            fragment = Utils.navigationFra(this, position) ?: return
            transaction.add(R.id.fragment_page, fragment, position)
        } else if (!fragment.isAdded) {
            // A fragment found by tag but not added is added without a tag.
            transaction.add(R.id.fragment_page, fragment)
        }

        //隐藏正在显示的碎片
        if (nowFragment != null) {
            transaction.hide(nowFragment)
        }

        //显示目标碎片
        transaction.show(fragment)
        //提交事务
        transaction.commitAllowingStateLoss()

        // lastNum must take nowNum before nowNum is overwritten, or the back step would point at
        // the current page.
        lastNum = nowNum
        nowNum = position
    }

    // Runs only when pageType is non-blank. It removes the Sms fragment and the SetPsw fragment so
    // that a later register or find flow builds them again. SetPsw is removed only if Sms still
    // exists, and nothing is committed otherwise.
    private fun removeFragment() {
        if (UserInfoParity.pageType.isNotBlank()) {
            val transaction = supportFragmentManager.beginTransaction()
            val nowFragment =
                    supportFragmentManager.findFragmentByTag("/user/SmsFragment")
            if (nowFragment != null) {
                transaction.remove(nowFragment)

                val nowFragment2 =
                        supportFragmentManager.findFragmentByTag("/user/SetPswFragment")
                if (nowFragment2 != null) {
                    transaction.remove(nowFragment2)
                }
                transaction.commit()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginEvent(bean: MemberEvent) {
        // Removing the sticky copy stops the same event from being delivered again on a later
        // registration.
        BusUtils.removeStick(bean)
        index = -1
        when (bean.event) {
            MemberEventConst.TO_LOGIIN_PAGE -> toLogin()
            MemberEventConst.TO_PSW_LOGIIN_PAGE -> toPswLogin()
            MemberEventConst.TO_REGISTER -> toRegister()
            MemberEventConst.TO_REGISTER_SET_PSW -> toRegisterPsw()
            MemberEventConst.TO_FIND_PSW -> toFindPsw()
            MemberEventConst.TO_WEIXIN -> toLogWechat()
            MemberEventConst.TO_WEIXIN_BIND -> toLoginBind()
            MemberEventConst.TO_WEIXIN_BIND_S -> toLogWechatS()
            MemberEventConst.TO_SET_NAME -> toSetName()
            MemberEventConst.TO_SET_HEAD -> toSetHead()
            // Goes back one fragment without restyling the header, so the header stays as the
            // current flow left it.
            MemberEventConst.TO_BACK_PAGE -> switchFragment(lastNum)
            MemberEventConst.TO_MAIN -> toMain()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: KeyboardVisibleEvent) {
        // Reacts only on a login page flow. A visible keyboard switches to the compact
        // password-login header, and a hidden keyboard restores the full header. Because index is
        // 1, toLogin posts no BindEvent(false) here.
        if (index == 1) {
            if (event.isVisible) {
                toPswLogin()
            } else {
                toLogin()
            }
        }
    }

    private fun toLogin() {
        // Leaving another flow for the login page ends a WeChat bind; the keyboard (index 1) keeps it.
        if (index != 1) BusUtils.post(BindEvent(false))
        index = 1
        user_head.visibility = View.VISIBLE
        indicator_list.visibility = View.GONE
        indicator_list.setBackgroundColor(resources.getColor(R.color.white))
        main_ly.background = resources.getDrawable(R.mipmap.index_bg)
        line.visibility = View.GONE
        switchFragment("/user/LoginMainFragment")
        removeFragment()
    }

    // Same styling as toLogin, but it never posts BindEvent(false). It posts BindEvent(true) after
    // the fragment switch.
    private fun toLoginBind() {
        index = 1
        user_head.visibility = View.VISIBLE
        indicator_list.visibility = View.GONE
        indicator_list.setBackgroundColor(resources.getColor(R.color.white))
        main_ly.background = resources.getDrawable(R.mipmap.index_bg)
        line.visibility = View.GONE
        switchFragment("/user/LoginMainFragment")
        removeFragment()
        BusUtils.post(BindEvent(true))
    }

    private fun toPswLogin() {
        index = 1
        user_head.visibility = View.GONE
        indicator_list.visibility = View.VISIBLE
        indicator_list.setBackgroundColor(resources.getColor(R.color.transparent))
        main_ly.background = resources.getDrawable(R.mipmap.index_bg)
        line.visibility = View.VISIBLE
        // The list is replaced, not appended to, so entries from an earlier flow do not remain.
        indicatorList.clear()
        indicatorList.add("·密码登录")
        adapter?.refresh()
        switchFragment("/user/LoginMainFragment")
    }

    // Builds the four-step list that toRegisterPsw and toSetName rely on. Those methods call
    // refresh with 1 and 2 and leave the entries unchanged.
    private fun toRegister() {
        UserInfoParity.pageType = "/reg"
        user_head.visibility = View.GONE
        indicator_list.visibility = View.VISIBLE
        indicator_list.setBackgroundColor(resources.getColor(R.color.white))
        main_ly.setBackgroundColor(resources.getColor(R.color.white))
        line.visibility = View.VISIBLE
        indicatorList.clear()
        indicatorList.add("·注册新账号")
        indicatorList.add("·设置密码")
        indicatorList.add("·输入昵称")
        indicatorList.add("·完成注册")
        adapter?.refresh()
        switchFragment("/user/SmsFragment")
    }

    private fun toLogWechat() {
        UserInfoParity.pageType = "/reg"
        user_head.visibility = View.GONE
        indicator_list.visibility = View.VISIBLE
        indicator_list.setBackgroundColor(resources.getColor(R.color.white))
        main_ly.setBackgroundColor(resources.getColor(R.color.white))
        line.visibility = View.VISIBLE
        indicatorList.clear()
        indicatorList.add("·微信登录成功")
        adapter?.refresh()
        switchFragment("/user/WechatFragment")
    }

    private fun toLogWechatS() {
        UserInfoParity.pageType = "/reg"
        user_head.visibility = View.GONE
        indicator_list.visibility = View.VISIBLE
        indicator_list.setBackgroundColor(resources.getColor(R.color.white))
        main_ly.setBackgroundColor(resources.getColor(R.color.white))
        line.visibility = View.VISIBLE
        indicatorList.clear()
        indicatorList.add("·完成")
        adapter?.refresh()
        switchFragment("/user/WechatBindSFragment")
    }

    private fun toRegisterPsw() {
        adapter?.refresh(1)
        switchFragment("/user/SetPswFragment")
    }

    private fun toSetName() {
        adapter?.refresh(2)
        switchFragment("/user/MemberNameSetFragment")
    }

    // Replaces the step list and switches fragments but leaves the header styling from the
    // register flow.
    private fun toSetHead() {

        indicatorList.clear()
        indicatorList.add("·完成")
        adapter?.refresh()
        switchFragment("/user/RegisterSuccessFragment")
    }

    // Shares SmsFragment with registration; pageType "/find" versus "/reg" is the only difference
    // set here.
    private fun toFindPsw() {
        UserInfoParity.pageType = "/find"
        user_head.visibility = View.GONE
        indicator_list.visibility = View.VISIBLE
        indicator_list.setBackgroundColor(resources.getColor(R.color.white))
        main_ly.setBackgroundColor(resources.getColor(R.color.white))
        line.visibility = View.VISIBLE
        indicatorList.clear()
        indicatorList.add("·找回账号")
        indicatorList.add("·重设密码")
        adapter?.refresh()
        switchFragment("/user/SmsFragment")
    }

    private fun toMain() {
        // Posted sticky, so a subscriber that registers after this activity starts MainActivity
        // still receives it.
        BusUtils.postSticky(UpImg(1))
        Utils.navigation(this, "/app/MainActivity")
        finish()
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops bus events from reaching this activity while
        // it is being torn down.
        BusUtils.unregister(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result for REQUEST_CODE_CHOOSE is handled, and only a single picked path is forwarded.
        // Empty or multiple selections are ignored.
        if (requestCode == TakePhotoUtils.REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            val list = Matisse.obtainPathResult(data)
            if (list.size == 1) {
                // The single selected path is forwarded as the UriEvent payload.
                val url = list[0]
                BusUtils.post(UriEvent(url))
            }
        }
    }

    // On a login page flow, back goes to the app's double-back exit. From any other flow it
    // returns to login, which posts BindEvent(false) and clears the Sms and SetPsw fragments.
    override fun onBackPressed() {
        if (index == 1) {
            AppManager.getInstance().doubleBackToExit()
        } else {
            toLogin()
        }
    }
}
