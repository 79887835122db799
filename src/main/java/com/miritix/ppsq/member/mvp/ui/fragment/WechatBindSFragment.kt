/*
 * Shows the post-WeChat-binding welcome screen, where the user can pick a new avatar and upload it
 * before moving on to the main screen. A picked image arrives as a UriEvent on the event bus and
 * is stored in the shared user data object. Tapping continue then either queues an OSS upload or
 * goes straight on. A successful upload hands the remote path to the presenter as the new head.
 * The event bus and OSS listeners are registered in onViewCreated and released in onDestroy, so
 * callbacks only reach the fragment between those two points.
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
import com.miritix.ppsq.base.model.ImgBean
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.OSSUtil
import com.miritix.ppsq.base.utils.TakePhotoUtils
import com.miritix.ppsq.base.utils.addColor
import com.miritix.ppsq.base.utils.addColorId
import com.miritix.ppsq.base.utils.newSpan
import com.miritix.ppsq.member.R
import com.miritix.ppsq.member.mvp.contract.UserInfoModifyContract
import com.miritix.ppsq.member.mvp.model.MemberEvent
import com.miritix.ppsq.member.mvp.model.MemberEventConst
import com.miritix.ppsq.member.mvp.model.UriEvent
import com.miritix.ppsq.member.mvp.presenter.UserInfoModifyPresenter
import com.miritix.ppsq.member.util.UserContractImpl
import com.bumptech.glide.Glide
import com.evdelia.utils.rx.bindview.bindClick

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/user/WechatBindSFragment")
class WechatBindSFragment : BaseFragment(), UserInfoModifyContract.View, OSSUtil.OssUploadCallBack {

    private var userHead: CircleImageView? = null
    /**
     * This shared user data object is read for the alias and avatar. Its head field is overwritten
     * twice: first with the picked local path, then with the uploaded path.
     */
    private val userInfo = UserContractImpl.getUserData()
    /**
     * The presenter is built and registered with this view and handler only on first access, which
     * here is the OSS success callback.
     */
    private val presenter: UserInfoModifyContract.Presenter by lazy {
        UserInfoModifyPresenter().apply {
            register(this@WechatBindSFragment, this@WechatBindSFragment.handler)
        }
    }
    // Set once a new head image has been picked and still needs uploading
    private var isupload = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.user_fragment_wechat_success, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)

        BusUtils.register(this)
        OSSUtil.instance().register(this)
        OSSUtil.instance().initOss(AppManager.instance)
    }

    private fun initView(view: View) {
        userHead = view.findViewById(R.id.user_head)
        // The picker's result does not come back here; it arrives later through imgChange as a
        // UriEvent.
        userHead?.bindClick({
            TakePhotoUtils.toPhotoPicker(activity!!)
        }, 1, this)
        view.findViewById<View>(R.id.to_main).setOnClickListener {
            showProgressDialog("正在上传信息...")
            // Only a newly picked image is uploaded, from the local path held in head. Without a
            // new pick, toSuccess is called directly with placeholder arguments, because it
            // ignores them.
            if (isupload) {
                OSSUtil.instance().addQueue(AppManager.instance, userInfo.head, "poster/")
            } else {
                toSuccess("", arrayOf(""))
            }
        }

        initName(view)
    }

    private fun initName(view: View) {
        val builder = SpannableStringBuilder("尊敬的球友")
        builder.append(newSpan(userInfo.alias?:"").addColor(AppManager.instance.findColor(R.color.appColor)))
            .append(newSpan("\n\n欢迎使用新高地乒乓网App！").addColor(AppManager.instance.findColor(R.color.color444444)))
        (view.findViewById(R.id.text_hint) as TextView).text = builder

        val msgBuilder = SpannableStringBuilder()
        msgBuilder.append(newSpan("您可以点击上方头像框").addColorId(R.color.color444444))
            .append(newSpan("更换头像!").addColorId(R.color.color222222))
            .append(newSpan("\n也可以稍候在").addColorId(R.color.color444444))
            .append(newSpan("个人资料").addColorId(R.color.color222222))
            .append(newSpan("中更换，同时完善您的账号安全！").addColorId(R.color.color444444))
        (view.findViewById(R.id.text_msg) as TextView).text = msgBuilder
        // The first avatar shown is headimgurl, while a picked image replaces it through head.
        userHead?.loadImgUrlWithManager(Glide.with(this), userInfo.headimgurl, ImgOption.userOption)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun imgChange(data: UriEvent) {
        // Picking the same path again is ignored, so the view is not reloaded and the upload flag
        // keeps its current value.
        if (userInfo.head == data.path) return
        userInfo.head = data.path
        userHead?.loadImgUrlWithManager(Glide.with(this), userInfo.head, ImgOption.userOption, false, false)
        isupload = true
    }

    /**
     * This posts TO_MAIN on the bus for whichever subscriber switches screens; both content and
     * msg are ignored.
     */
    override fun toSuccess(content: String?, msg: Array<String>?) {
        BusUtils.post(MemberEvent(MemberEventConst.TO_MAIN))
    }

    override fun onOssSuccess(bean: ImgBean?, msg: String?) {
        // The head is replaced by the uploaded path. If bean is null, head becomes null and an
        // empty string is sent to toModifyHead.
        userInfo.head = bean?.path
        presenter.toModifyHead(this, userInfo.head?:"")
    }

    override fun onOssFailure(bean: ImgBean?, err: String?) {
        // Failures without a message are silently dropped.
        err?.let { showErr(it) }
    }

    override fun onOssProgress(pro: Int) {

    }

    /**
     * Unregistering comes before finishOss and the bus, so no late upload or image event reaches a
     * destroyed fragment.
     */
    override fun onDestroy() {
        OSSUtil.instance().unregister(this)
        OSSUtil.instance().finishOss()
        BusUtils.unregister(this)
        super.onDestroy()
    }

}
