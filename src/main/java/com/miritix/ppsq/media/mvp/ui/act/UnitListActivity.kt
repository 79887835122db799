/*
 * Works like the unit change screen, hosting one fragment chosen by pageName with a matching title
 * bar, but a picked unit is passed on instead of closing the screen. onCreate injects pageName,
 * registers on the bus, and binds the title view in initView before initData writes to it. A
 * UnitBean is turned into a ContrastBean for other subscribers, a sticky CommentEvent toggles the
 * title block, and on the contrast page the back key becomes a KeyDownBean. onDestroy drops the
 * bus registration.
 */
package com.miritix.ppsq.media.mvp.ui.act

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.templ.BaseActivity
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.base.ver.CommentEvent
import com.miritix.ppsq.base.ver.ContrastBean
import com.miritix.ppsq.base.ver.KeyDownBean
import com.miritix.ppsq.base.ver.UnitBean
import com.miritix.ppsq.media.R
import com.evdelia.utils.commons.logger.LoggerPrinter
import com.evdelia.utils.commons.utils.hideKeyboard

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @函数功能:单元课件
 */
@Route(path = "/media/UnitListActivity")
class UnitListActivity : BaseActivity() {
    @Autowired
    @JvmField
    var pageName: String = ""

    private var title_name: TextView? = null

    override fun getLayoutResource(): Int = R.layout.media_activity_unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)
        BusUtils.register(this)
        LoggerPrinter.log(Log.ERROR, null, pageName?.toString() ?: "null")
        initView()
        initData()
        v = System.currentTimeMillis()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun postUnit(bean: UnitBean) {
        // Re-posts the unit's id, num and name as a ContrastBean, and the activity itself stays
        // open. id must be non-null, since !! throws NullPointerException otherwise.
        BusUtils.post(ContrastBean(bean.id!!, bean.num, bean.name))
    }

    //标题模块显隐
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun editFrament(bean: CommentEvent) {
        // Values other than "smal" and "full" leave the title block untouched, though the keyboard
        // is still hidden. Being sticky, an earlier CommentEvent is delivered when registration
        // happens.
        if (bean.event == "smal") {
            findViewById<View>(R.id.unit_rl).visibility = View.VISIBLE
        } else if (bean.event == "full") {
            findViewById<View>(R.id.unit_rl).visibility = View.GONE
        }
        hideKeyboard()
    }

    /**
     * 对比诊断页拦截返回键并通知页面处理
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //获取 返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true here keeps the activity open, so the contrast page handles back
            // through KeyDownBean(1); all other pages reach super.
            when (pageName) {
                "/media/ContrastListFragment" -> {
                    BusUtils.post(KeyDownBean(1))
                    return true
                }
                else -> {

                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate so the bus stops delivering events to a
        // destroyed activity.
        BusUtils.unregister(this)
    }

    private fun initView() {
        findViewById<View>(R.id.back)?.apply {
            setOnClickListener { onBackPressed() }
        }

        title_name = findViewById<TextView>(R.id.title_name)
    }


    /**
     * 各个页面的标题初始化
     */
    private fun initData() {
        // pageName selects the title and doubles as the fragment's route and tag. For example,
        // "/media/CoachListFragment" gets its title and also shows the line view, and an unknown
        // path gets the error title.
        when (pageName) {
            "/media/MyListFragment" -> {
                title_name?.text = "选择我的视频"
            }
            "/media/UnitListFragment" -> {
                findViewById<ImageButton>(R.id.imgBack).setImageResource(R.mipmap.back_learn)
                findViewById<TextView>(R.id.title_name).setTextColor(Color.WHITE)
                findViewById<View>(R.id.icon).visibility = View.VISIBLE
                title_name?.text = "单元课件"
            }
            "/media/CoachListFragment" -> {
                title_name?.text = "选择对比视频"
                findViewById<View>(R.id.line).visibility = View.VISIBLE
            }
            "/media/ContrastListFragment" -> {
                title_name?.text = "对比诊断"
            }
            "/media/ERRListFragment" -> {
                title_name?.text = "缺点标记"
                findViewById<View>(R.id.line).visibility = View.VISIBLE
            }
            "/media/AIListFragment" -> {
                title_name?.text = "智能分析"
            }
            else -> {
                title_name?.text = "错误页面"
            }
        }
        LoggerPrinter.log(Log.ERROR, null, "page$pageName")
        // A fragment already tagged with pageName is taken before a new one is built. When both
        // give null, nothing is added; a fragment restored with the activity is already added.
        val fragment = supportFragmentManager.findFragmentByTag(pageName) ?: Utils.navigationFra(this, pageName)
        // Adding under the tag pageName lets a later findFragmentByTag call find this same
        // fragment.
        fragment?.takeIf { !it.isAdded }?.apply {
            supportFragmentManager.beginTransaction().add(R.id.fragment_pager, this, pageName).commit()
        }

    }

    /**
     * Holds the time in milliseconds recorded at the end of onCreate; it is 0 before then.
     */
    var v = 0L
}
