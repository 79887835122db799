/*
 * Hosts a three-step video clipping flow: a horizontal step indicator above one container whose
 * visible fragment is chosen by route path. Steps are driven by ClipBean events delivered on the
 * main thread through BusUtils. Status 1 stores the bean and opens the commit step. Status 2
 * merges type and name into the stored bean and submits it with UserApiService.clipVideo. Status 3
 * returns to the start, and -1 goes back. switchFragment keeps the current route in nowNum and
 * uses it as the fragment tag, so each step's fragment is added once and afterwards only hidden or
 * shown.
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
import com.miritix.ppsq.base.model.ClipBean
import com.miritix.ppsq.base.templ.BaseActivity
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.member.R
import com.miritix.ppsq.member.api.UserApiService
import com.miritix.ppsq.member.mvp.presenter.UserInfoParity
import com.miritix.ppsq.member.mvp.ui.adapter.MemberIndicatorAdapter

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @function: 视频截取
 */
@Route(path = "/user/UserClipActivity")
class UserClipActivity : BaseActivity() {
    /**
     * Route of the first fragment to show; it is both the tag lookup key and the navigation path.
     */
    @Autowired
    @JvmField
    var pageName = ""
    private var adapter: MemberIndicatorAdapter? = null
    private var mClipBean: ClipBean? = null
    private var lastNum = ""
    /**
     * Route tag of the fragment now shown. It starts empty, so a first switchFragment("") returns
     * without showing anything.
     */
    private var nowNum = ""
    /**
     * Reset to 1 by every toX method; the initial 1 puts the indicator highlight at position 0.
     */
    private var index = 1
    override fun getLayoutResource() = R.layout.user_act_user_clip

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before switchFragment(pageName) so the injected route is used. With the default
        // "", pageName equals nowNum and no fragment is shown.
        Utils.inject(this)
        initView()
        switchFragment(pageName)
        BusUtils.register(this)
    }

    private val indicatorList = mutableListOf<String>()
    private fun initView() {
        indicatorList.clear()
        indicatorList.add("·选择视频")
        indicatorList.add("·剪辑视频")
        indicatorList.add("·完成剪辑")
        adapter = MemberIndicatorAdapter(indicatorList, index - 1)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.indicator_list).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.indicator_list).adapter = adapter
        findViewById<View>(R.id.back).setOnClickListener { onBackPressed() }
    }


    /**
     * Adds the target fragment if needed, hides the current one and shows the target, all in one
     * transaction. Example: going from "/user/ClipStartFragment" to "/user/ClipCommitFragment"
     * hides the first and shows the second.
     */
    private fun switchFragment(position: String) {//切换加载fragment
        var fragment: Fragment?
        if (position == nowNum)
            // Prevents adding or showing the same route twice.
            return
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val fragment1 = supportFragmentManager.findFragmentByTag(nowNum)
        fragment = supportFragmentManager.findFragmentByTag(position)
        if (fragment == null) {
            // If no fragment exists for the route, it returns before committing, so the
            // transaction is dropped and nowNum is unchanged.
            fragment = Utils.navigationFra(this, position) ?: return
            transaction.add(R.id.fragment_page, fragment, position)
        } else if (!fragment.isAdded) {
            // Re-added without a tag, so a later findFragmentByTag(position) will not find it
            // again.
            transaction.add(R.id.fragment_page, fragment)
        }
        fragment1?.let { transaction.hide(fragment1) }
        transaction.show(fragment)
        // Lets a switch triggered by a late bus event or network callback go through even after
        // the activity state has been saved.
        transaction.commitAllowingStateLoss()
        lastNum = nowNum
        nowNum = position
    }

    /**
     * Acts only when UserInfoParity.pageType is non-blank and the SMS fragment exists. The
     * password fragment is removed only together with it.
     */
    private fun removeFragment() {//移除短信和设置密码fragment
        if (!UserInfoParity.pageType.isBlank()) {
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            var fragment = supportFragmentManager.findFragmentByTag("/user/SmsFragment")
            if (fragment != null) {
                transaction.remove(fragment)
                fragment = supportFragmentManager.findFragmentByTag("/user/SetPswFragment")
                if (fragment != null) {
                    transaction.remove(fragment)
                }
                transaction.commit()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getEvent(bean: ClipBean) {
        // Branches 1 and 3 (and a successful submit) set index back to 1. Status 2 and -1 leave it
        // at -1.
        index = -1
        when (bean.staus) {
            1 -> {
                mClipBean = bean
                toCommit()
            }
            2 -> {
                // A status-1 event must come first. Otherwise mClipBean is null, these updates do
                // nothing, and commitClip fails on mClipBean!!.
                mClipBean?.type = bean.type
                // An empty name keeps the name stored from the status-1 bean.
                if (bean.videoName.isNotEmpty()) mClipBean?.videoName = bean.videoName
                commitClip()
            }
            -1
            -> onBackPressed()
            3 -> toStart()
        }
    }

    private fun toStart() {
        index = 1
        adapter?.refresh(index - 1)
        switchFragment("/user/ClipStartFragment")
        removeFragment()
    }

    private fun toCommit() {
        index = 1
        // Indicator positions are fixed per step: 0 start, 1 commit, 2 success.
        adapter?.refresh(1)
        switchFragment("/user/ClipCommitFragment")
        removeFragment()
    }

    private fun toSuccess() {
        index = 1
        adapter?.refresh(2)
        switchFragment("/user/ClipSuccessFragment")
        removeFragment()
    }

    private fun commitClip() {
        // When createNetWork returns null, nothing is sent and the flow stays on the commit step.
        val context = handler.createNetWork("clip")
        if (null != context) {
            UserApiService.clipVideo(mClipBean!!).apply {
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
        // Pairs with the register call in onCreate so the bus stops delivering to a destroyed
        // activity.
        BusUtils.unregister(this)
        super.onDestroy()
    }
}
