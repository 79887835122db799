/*
 * Runs a three-step feedback form: pick a type, enter a description and contact, then confirm. A
 * horizontal indicator tracks the step. FeedbackBean events arriving on the main thread through
 * BusUtils carry a status. Their fields are merged into one activity-owned FeedbackBean, which is
 * submitted with UserApiService.feedback once status 2 arrives. switchFragment swaps fragments by
 * route tag, adding each one once and then hiding or showing it.
 */
package com.miritix.ppsq.member.mvp.ui.act

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.model.BackUserInfo
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.templ.BaseActivity
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.member.R
import com.miritix.ppsq.member.api.UserApiService
import com.miritix.ppsq.member.mvp.model.FeedbackBean
import com.miritix.ppsq.member.mvp.ui.adapter.MemberIndicatorAdapter

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @function: 需求反馈
 */
@Route(path = "/user/UserHelpActivity")
class UserHelpActivity : BaseActivity() {
    /**
     * Injected from the intent, but the first fragment shown is always FeedbackOneFragment, not
     * this route.
     */
    @Autowired
    @JvmField
    var pageName = ""
    private var adapter: MemberIndicatorAdapter? = null
    private var lastNum = ""
    private var nowNum = ""
    private var index = 1
    /**
     * Collects fields across steps: title and type from status 1, comments and mobile from status
     * 2. It is sent as a whole on submit.
     */
    private var feedback = FeedbackBean()
    override fun getLayoutResource() = R.layout.user_act_user_help

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)
        initView()
        // nowNum is still "" here, so this route always passes the same-route check and is shown.
        switchFragment("/user/FeedbackOneFragment")
        BusUtils.register(this)
    }

    private val indicatorList = mutableListOf<String>()
    private fun initView() {
        indicatorList.clear()
        indicatorList.add("· 反馈类型")
        indicatorList.add("· 提交反馈")
        indicatorList.add("· 提交完成")
        adapter = MemberIndicatorAdapter(indicatorList, index - 1)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.indicator_list).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.indicator_list).adapter = adapter
        findViewById<View>(R.id.back).setOnClickListener { onBackPressed() }
    }

    /**
     * Works like the clip screen's switch: it looks up the current and target fragments by tag,
     * adds the target when missing, hides the current one, shows the target and records the new
     * route.
     */
    private fun switchFragment(position: String) {//切换加载fragment
        var fragment: Fragment?
        if (position == nowNum)
            return
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val fragment1 = supportFragmentManager.findFragmentByTag(nowNum)
        fragment = supportFragmentManager.findFragmentByTag(position)
        if (fragment == null) {
            // A null fragment aborts the switch before commit, leaving nowNum unchanged.
            fragment = Utils.navigationFra(this, position) ?: return
            transaction.add(R.id.fragment_page, fragment, position)
        } else if (!fragment.isAdded) {
            transaction.add(R.id.fragment_page, fragment)
        }
        fragment1?.let { transaction.hide(fragment1) }
        transaction.show(fragment)
        transaction.commitAllowingStateLoss()
        lastNum = nowNum
        nowNum = position
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getEvent(bean: FeedbackBean) {
        // Stays -1 for status 2 until a successful submit, and for -1 until the screen closes.
        index = -1
        when (bean.staus) {
            1 -> {//反馈类型
                feedback.title = bean.title
                feedback.type = bean.type
                toCommit()
            }
            2 -> {//反馈描述、联系方式
                // Replaces any earlier comments and mobile, so a resubmission after an error sends
                // the latest values.
                feedback.comments = bean.comments
                feedback.mobile = bean.mobile
                commitFeedback()
            }
            -1
            -> onBackPressed()
            // Returns to the type step. The fields already collected in feedback are kept.
            3 -> toStart()
        }
    }

    private fun toStart() {
        index = 1
        adapter?.refresh(index - 1)
        switchFragment("/user/FeedbackOneFragment")
    }

    private fun toCommit() {
        index = 1
        // Indicator position 1 marks the "提交反馈" step; toSuccess uses 2.
        adapter?.refresh(1)
        switchFragment("/user/FeedbackCommitFragment")
    }

    private fun toSuccess() {
        index = 1
        adapter?.refresh(2)
        switchFragment("/user/FeedbackSuccessFragment")
    }

    /**
     * Sends the collected feedback under the network key "feedback". Success moves to the final
     * step; an error shows the response message and keeps the form. Nothing is sent if
     * createNetWork returns null.
     */
    fun commitFeedback() {
        val context = handler.createNetWork("feedback")
        if (null != context) {
            UserApiService.feedback(feedback).apply {
                context.setObservable(this)
                context.setDisposable(object: BaseCallSubscriber<BackUserInfo>() {
                    override fun onSuccess(baseRsps: BaseRsps<BackUserInfo>?) {
                        toSuccess()
                    }

                    override fun onError(code: Int?, baseRsps: BaseRsps<BackUserInfo>?) {
                        showErr(baseRsps?.msg)
                    }
                })
                context.start()
            }
        }
    }

    override fun onDestroy() {
        BusUtils.unregister(this)
        super.onDestroy()
    }
}
