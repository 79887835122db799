/*
 * Shows the welcome screen after registration, greeting the user by alias and hintMobile from the
 * user data, and lets them pick a new head picture before going on. A picked image arrives as a
 * UriEvent on the bus; it is shown at once and sets isupload. The continue button then either
 * queues the file for OSS upload or calls toSuccess directly. A successful upload passes the
 * returned path to the presenter's toModifyHead, and the presenter's success also ends in
 * toSuccess, which posts the event that leads to the main screen. The bus and OSS registrations
 * made in onViewCreated are undone in onDestroy.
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
import com.miritix.ppsq.base.utils.addSize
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

@Route(path = "/user/RegisterSuccessFragment")
class RegisterSuccessFragment : BaseFragment(), UserInfoModifyContract.View, OSSUtil.OssUploadCallBack {

    /**
     * Held for the fragment's lifetime. imgChange and onOssSuccess write head on this object, and
     * the continue button uploads from it.
     */
    private val userInfo = UserContractImpl.getUserData()
    private val presenter: UserInfoModifyContract.Presenter by lazy {
        val modifyPresenter = UserInfoModifyPresenter()
        modifyPresenter.register(this, handler)
        modifyPresenter
    }
    private var userHead: CircleImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.user_fragment_register_success, container, false)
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
        userHead?.bindClick({
            // activity!! throws if the fragment is not attached when the click arrives.
            TakePhotoUtils.toPhotoPicker(activity!!)
        }, 1L, this)
        view.findViewById<View>(R.id.to_main).setOnClickListener {
            showProgressDialog("正在上传信息...")
            // Only upload when a new head image was picked
            if (isupload) {
                // The local path recorded by imgChange is queued with the "poster/" argument. The
                // outcome comes back through onOssSuccess or onOssFailure.
                OSSUtil.instance().addQueue(AppManager.instance, userInfo.head, "poster/")
            } else {
                // With no new picture, the upload and the presenter call are skipped and the
                // main-screen event is posted directly; toSuccess ignores its arguments.
                toSuccess("", arrayOf(""))
            }
        }
        initName(view)
    }

    /**
     * Starts false and is set true only by imgChange, when the picked path differs from the
     * current head.
     */
    private var isupload = false

    /**
     * Delivered on the main thread, so the image view can be updated here. Picking the same path
     * again changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun imgChange(data: UriEvent) {
        val path = data.path
        if (userInfo.head != path) {
            userInfo.head = path
            userHead?.loadImgUrlWithManager(Glide.with(this), userInfo.head, ImgOption.userOption, false, false)
            isupload = true
        }
    }


    private fun initName(view: View) {
        val builder = SpannableStringBuilder("尊敬的球友")
        // A null alias is replaced by an empty string, so the greeting still builds.
        builder.append(addColor(newSpan(userInfo.alias ?: ""), AppManager.instance.findColor(R.color.appColor))).append(
                addColor(newSpan("\n\n欢迎使用乒乓立方App！"), AppManager.instance.findColor(R.color.color444444)))
        view.findViewById<TextView>(R.id.text_hint).text = builder
        val msgBuilder = SpannableStringBuilder("您注册的账号为：\n\n")
        msgBuilder.append(addColorId(newSpan(userInfo.hintMobile), R.color.appColor)).append(
                addColorId(newSpan(",请牢记!"), R.color.color444444)).append(
                addColorId(addSize(newSpan("\n\n您可以点击上方头像框"), 0.75f), R.color.color444444)).append(
                addColorId(newSpan("上传头像"), R.color.color222222)).append(
                addColorId(newSpan("，方便您与球友交流！\n\n也可以稍候在"), R.color.color444444)).append(
                addColorId(newSpan("个人资料"), R.color.color222222)).append(
                addColorId(newSpan("中上传，同时完善您的账号安全！"), R.color.color444444))
        view.findViewById<TextView>(R.id.text_msg).text = msgBuilder
        // Shows whatever head the user data holds when the view is created; imgChange replaces it
        // later.
        userHead?.loadImgUrlWithManager(Glide.with(this), userInfo.head, ImgOption.userOption)
    }


    override fun toSuccess(content: String?, msg: Array<String>?) {
        BusUtils.post(MemberEvent(MemberEventConst.TO_MAIN))
    }

    override fun onOssSuccess(bean: ImgBean?, msg: String?) {
        // The local path is replaced with the uploaded one. If bean or its path is null, head
        // becomes null and the presenter receives "".
        userInfo.head = bean?.path
        presenter.toModifyHead(this, userInfo.head ?: "")
    }

    override fun onOssProgress(pro: Int) {
    }

    override fun onOssFailure(bean: ImgBean?, err: String?) {
        // Only a non-null error message is shown; a null err shows nothing.
        err?.let {
            showErr(err)
        }
    }

    override fun onDestroy() {
        // This undoes the registrations from onViewCreated, so neither the bus nor OSSUtil calls
        // back into this fragment once it is destroyed.
        OSSUtil.instance().unregister(this)
        OSSUtil.instance().finishOss()
        BusUtils.unregister(this)
        super.onDestroy()
    }
}
