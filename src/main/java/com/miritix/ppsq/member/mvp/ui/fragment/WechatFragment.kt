/*
 * Shows the welcome screen for a first-time WeChat login, greeting the user by nickname and
 * showing the WeChat avatar. Its two buttons only post a MemberEvent, TO_WEIXIN_BIND or
 * TO_REGISTER, on the bus, leaving the navigation to whichever subscriber receives it. The
 * fragment posts events but never subscribes, so it needs no bus registration or cleanup.
 */
package com.miritix.ppsq.member.mvp.ui.fragment

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.img.ImgOption
import com.miritix.ppsq.base.img.loadImgUrlWithManager
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.addColor
import com.miritix.ppsq.base.utils.addColorId
import com.miritix.ppsq.base.utils.newSpan
import com.miritix.ppsq.member.R
import com.miritix.ppsq.member.mvp.model.MemberEvent
import com.miritix.ppsq.member.mvp.model.MemberEventConst
import com.miritix.ppsq.member.util.UserContractImpl
import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

@Route(path = "/user/WechatFragment")
class WechatFragment : BaseFragment() {

    private var userHead: CircleImageView? = null
    private val userInfo = UserContractImpl.getUserData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.user_fragment_wechat_first, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    private fun initView(view: View) {
        userHead = view.findViewById(R.id.user_head)
        // The to_main button leads to binding, not to the main screen. Only the posted constant
        // decides where the user goes.
        view.findViewById<View>(R.id.to_main).setOnClickListener {
            BusUtils.post(MemberEvent(MemberEventConst.TO_WEIXIN_BIND))
        }
        view.findViewById<View>(R.id.to_register_next).setOnClickListener {
            BusUtils.post(MemberEvent(MemberEventConst.TO_REGISTER))
        }

        initName(view)
    }

    private fun initName(view: View) {
        val builder = SpannableStringBuilder("*尊敬的球友")
        // A null nickname yields just the fixed prefix in the app color, so the greeting is still
        // built rather than failing.
        builder.append(newSpan("微信用户${userInfo.nickname?:""}").addColor(AppManager.instance.findColor(R.color.appColor)))
            .append(newSpan("\n\n欢迎使用新高地乒乓网App！").addColor(AppManager.instance.findColor(R.color.color444444)))
        (view.findViewById(R.id.text_hint) as TextView).text = builder

        val msgBuilder = SpannableStringBuilder()
        msgBuilder.append(newSpan("使用此微信账号是").addColorId(R.color.color444444))
            .append(newSpan("第一次登录").addColorId(R.color.color222222))
            .append(newSpan("新高地乒乓App。").addColorId(R.color.color444444))
            .append(newSpan("\n\n建议您绑定或注册新高地账号").addColorId(R.color.appColor))
            .append(newSpan("\n\n以获得最佳体验！").addColorId(R.color.color444444))
        (view.findViewById(R.id.text_msg) as TextView).text = msgBuilder
        // The avatar is always the WeChat headimgurl; this screen offers no way to change it,
        // unlike the post-binding screen.
        userHead?.loadImgUrlWithManager(Glide.with(this), userInfo.headimgurl, ImgOption.userOption)
    }
}
