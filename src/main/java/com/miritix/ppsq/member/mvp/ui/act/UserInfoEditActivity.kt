/*
 * Edits one profile item chosen by the injected pageName, which is also shown as the title. For
 * the nickname page it shows a save button and adds the alias fragment. For the password page it
 * adds the password fragment. Any other value opens another route and closes this screen.
 */
package com.miritix.ppsq.member.mvp.ui.act

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.templ.BaseActivity
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.member.R
import com.miritix.ppsq.member.mvp.model.MemberEvent
import com.miritix.ppsq.member.mvp.model.MemberEventConst
import com.evdelia.utils.rx.bindview.bindClick

import kotlin.jvm.JvmField

/**
 * @function: 我的资料--修改资料
 */
@Route(path = "/user/UserInfoModifyActivity")
class UserInfoEditActivity : BaseActivity() {
    @Autowired
    @JvmField
    var pageName = ""

    override fun getLayoutResource() = R.layout.user_act_user_modify

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede initView, which reads pageName for the title and the fragment choice.
        Utils.inject(this)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.title_name).text = pageName
        findViewById<View>(R.id.back).setOnClickListener { onBackPressed() }
        val save = findViewById<TextView>(R.id.tv_btn)
        // Only the nickname page gets a save button; on other pages it is hidden.
        if (pageName == "修改昵称") {
            save.visibility = View.VISIBLE
            save.text = "保存"
            save.bindClick({
                // Saving is signalled over the bus with TO_SET_NAME rather than handled here. The
                // 3L argument is passed with the click to bindClick.
                BusUtils.post(MemberEvent(MemberEventConst.TO_SET_NAME))
            }, 3L, this)
        } else save.visibility = View.GONE
        when (pageName) {
            "修改昵称" -> {
                val navigationFra = Utils.navigationFra(this, "/user/SettingAliasFragment")
                // Added without a tag on every creation, so this screen does not look it up again
                // later.
                navigationFra?.let { supportFragmentManager.beginTransaction().add(R.id.fragment_page, navigationFra).commit() }
            }
            "修改密码" -> {
                val navigationFra = Utils.navigationFra(this, "/user/SettingPswFragment")
                navigationFra?.let { supportFragmentManager.beginTransaction().add(R.id.fragment_page, navigationFra).commit() }
            }
            else -> {
                // Unknown or empty pageName values land here: another route is opened and this
                // activity finishes.
                Utils.navigation("/other/EmptyActivity")
                finish()
            }
        }
    }
}
