/*
 * Shows the current user's settings as a list of rows, and the page name passed when the screen is
 * opened decides which rows it holds. Each row is a SettingBean kept in myList, drawn by a
 * MySettingAdapter inside a vlayout DelegateAdapter. On every start, the rows are rebuilt from the
 * shared user data in AppManager. On the profile branch, tapping the avatar row opens the photo
 * picker. The picked path is stored as head, queued for OSS upload and shown at once, and when
 * OSSUtil reports success the uploaded path replaces it and the presenter sends it on.
 */
package com.miritix.ppsq.member.mvp.ui.act

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.model.ImgBean
import com.miritix.ppsq.base.model.UpImg
import com.miritix.ppsq.base.templ.BaseActivity
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.OSSUtil
import com.miritix.ppsq.base.utils.TakePhotoUtils
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.base.ver.Ver
import com.miritix.ppsq.member.R
import com.miritix.ppsq.member.mvp.contract.UserInfoModifyContract
import com.miritix.ppsq.member.mvp.model.SettingBean
import com.miritix.ppsq.member.mvp.model.TYPE_IMG
import com.miritix.ppsq.member.mvp.model.TYPE_TITLE
import com.miritix.ppsq.member.mvp.presenter.UserInfoModifyPresenter
import com.miritix.ppsq.member.mvp.ui.adapter.MySettingAdapter
import com.evdelia.utils.commons.toast.Terror
import com.evdelia.utils.commons.toast.Tnormal
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zhihu.matisse.Matisse
import kotlin.jvm.JvmField

@Route(path = "/user/UserInfoLIstActivity")
class UserInfoLIstActivity : BaseActivity(), UserInfoModifyContract.View, OSSUtil.OssUploadCallBack {
    override fun getLayoutResource(): Int {
        return R.layout.user_act_user_info
    }

    /**
     * Built lazily, so the presenter is created and registered with this view and its handler only
     * on first use, which here is in onOssSuccess.
     */
    private val modifyPresenter: UserInfoModifyContract.Presenter by lazy {
        UserInfoModifyPresenter().apply {
            register(this@UserInfoLIstActivity, this@UserInfoLIstActivity.handler)
        }
    }

    var baseRy: RecyclerView?=null
    private var mainAdapter:DelegateAdapter?=null
    var otherAdapter: MySettingAdapter?=null
    /**
     * Filled in place by initSetting and given to MySettingAdapter once; each branch clears it
     * before refilling so rows are never added twice.
     */
    val myList= mutableListOf<SettingBean>()
    @JvmField
    @Autowired
    var pageName: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before initView and initData, both of which read pageName for the title and the
        // choice of rows.
        Utils.inject(this)
        initView()
        initData()
    }

    override fun onStart() {
        super.onStart()
        // Rows are rebuilt on each start, so changes made to the shared user data while another
        // screen was in front appear when the user comes back.
        initSetting()
        mainAdapter?.notifyDataSetChanged()
    }

    private fun initView() {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false).setEnableRefresh(false)
        findViewById<TextView>(R.id.title_name).text = pageName
        findViewById<View>(R.id.back).setOnClickListener { onBackPressed() }
        baseRy = findViewById(R.id.baseRy)
    }

    private fun initData() {
        var manager = VirtualLayoutManager(this)
        mainAdapter = DelegateAdapter(manager, false)
        baseRy?.layoutManager = manager
        // myList is filled before MySettingAdapter is created, so the first layout already has
        // rows.
        initSetting()
        otherAdapter = MySettingAdapter(
                myList,
                LinearLayoutHelper()
        )
        mainAdapter?.apply {
            addAdapter(otherAdapter)
        }
        baseRy?.adapter = mainAdapter
    }
    /**
     * Refills myList for the current pageName. If userContract or userData is null, or the page
     * name matches no branch, myList keeps its previous rows. The profile branch also registers
     * this activity for OSS callbacks and initialises OSS every time it runs.
     */
    private fun initSetting(){
        AppManager.getInstance().userContract?.userData?.apply {
            if (pageName=="个人资料"){
                OSSUtil.instance().register(this@UserInfoLIstActivity)
                OSSUtil.instance().initOss(AppManager.getInstance())
                myList.clear()
                // Inside apply, head, alias, hintMobile and wechatId come from the user data; a
                // null head or alias shows as empty text.
                myList.add(SettingBean("头像",head?:"", TYPE_IMG) {  TakePhotoUtils.toPhotoPicker(this@UserInfoLIstActivity)})
                myList.add(SettingBean("昵称",alias?:"",{
                    Utils.start("/user/UserInfoModifyActivity").withString("pageName","修改昵称").navigation()
                }))
                myList.add(SettingBean("账号ID",hintMobile))
            }else if (pageName=="账号安全"){
                myList.clear()
                myList.add(SettingBean("", TYPE_TITLE))
                myList.add(SettingBean("账号ID",hintMobile))
                myList.add(SettingBean("修改密码",""){
                    Utils.start("/user/UserInfoModifyActivity").withString("pageName","修改密码").navigation()
                })
                // Only shows whether an id is bound; a null or blank wechatId counts as unbound.
                myList.add(SettingBean("绑定微信",if (wechatId.isNullOrBlank()) "未绑定" else "已绑定"))
            }else if (pageName=="设置"){
                myList.clear()
                myList.add(SettingBean("版本更新",if (AppManager.getInstance().isUp!!) "发现新版本" else "当前为最新版本"){
                    Ver().upVer(handler,this@UserInfoLIstActivity)
                })
                myList.add( SettingBean("清理缓存","0M"){
                    this@UserInfoLIstActivity.Tnormal("暂无可清理缓存")
                })
            }else if (pageName=="帮助与支持"){
                myList.clear()
                myList.add(SettingBean("意见反馈",""){
                     Utils.start("/user/UserHelpActivity").withString("pageName","意见反馈").navigation()
                })
            }
        }
    }

    override fun onDestroy() {
        // Detaches this activity from OSS callbacks before super.onDestroy runs.
        OSSUtil.instance().unregister(this)
        OSSUtil.instance().finishOss()
        super.onDestroy()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the TakePhotoUtils picker request is handled; cancelled results, lists with zero or
        // several paths, and blank paths are ignored.
        if (requestCode == TakePhotoUtils.REQUEST_CODE_CHOOSE) {
            if (resultCode == Activity.RESULT_OK) {
                var arrayList =
                        Matisse.obtainPathResult(data)
                if (arrayList.size == 1) {
                    var filePath = arrayList[0]
                    if (!filePath.isNullOrBlank()) {
                        var userBean=AppManager.getInstance().userContract?.userData
                        // The local path goes into the shared user data first, so the avatar row
                        // shows the picked image before the upload finishes.
                        userBean?.head=filePath
                        // The upload reports progress and outcome through the OssUploadCallBack
                        // methods below.
                        OSSUtil.instance()
                                .addQueue(
                                        AppManager.getInstance(),
                                        userBean?.head,
                                        "poster/"
                                )
                        initSetting()
                        BusUtils.postSticky(UpImg(1))
                        mainAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun toSuccess(content: String?, msg: Array<String>?) {

    }

    override fun onOssProgress(pro: Int) {

    }
    override fun onOssSuccess(bean: ImgBean?, msg: String?) {
        var userBean=AppManager.getInstance().userContract?.userData
        // Replaces the local path set in onActivityResult with the path from the upload, then
        // saves the user data before the presenter sends the head. An empty string is sent if no
        // path came back.
        userBean?.head=bean?.path
        AppManager.getInstance().userContract?.updateUserDate(userBean)
        modifyPresenter.toModifyHead(this,userBean?.head?: "")
    }

    override fun onOssFailure(bean: ImgBean?, err: String?) {
        // Only a toast is shown; the shared head keeps the local path from onActivityResult.
        Terror("图片上传失败")
    }
}
