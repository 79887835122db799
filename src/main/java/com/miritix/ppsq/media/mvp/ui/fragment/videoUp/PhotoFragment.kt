/*
 * Lets the user pick a video from the gallery, uploads it through the OSSVideoUtil singleton, then
 * records it with MediaApiService.saveMemberVideo, showing each item's state in a list. A bus
 * event builds an ImgBean, queues it for upload and appends it to selectList. The
 * OssUploadCallBack methods find that item in selectList and store a status code in its mimeType:
 * 0 when added, 1 while uploading, -100 on failure and 100 once the save request succeeds. The
 * adapter renders selectList directly, so each change is followed by an adapter notification.
 * Upload callbacks are registered in onViewCreated and released in onDestroy, while bus
 * registration follows onStart and onStop.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.videoUp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.model.ImgBean
import com.miritix.ppsq.base.model.PhotoBean
import com.miritix.ppsq.base.model.PhotoUpBean
import com.miritix.ppsq.base.model.UpPhotoBean
import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.FileSizeUtil
import com.miritix.ppsq.base.utils.OSSVideoUtil
import com.miritix.ppsq.base.utils.TimeUtils
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.api.MediaApiService
import com.miritix.ppsq.media.mvp.ui.adapter.PhotoAdapter
import com.evdelia.utils.commons.logger.LoggerPrinter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/media/PhotoFragment")
class PhotoFragment : BaseFragment(), OSSVideoUtil.OssUploadCallBack {

    var photoAdapter: PhotoAdapter? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Shared with PhotoAdapter as its data, so adding or removing items here changes what is
     * shown; callbacks locate items with indexOf instead of keeping positions, because deletions
     * shift later rows.
     */
    var selectList: MutableList<ImgBean> = mutableListOf()
    private var yunUp: ImageButton? = null
    /**
     * Set in onViewCreated and passed to the picker as its theme.
     */
    private var themeId: Int = 0

    /**
     * The save reply looks the item up again by identity, so the list may change before it arrives.
     */
    override fun onOssSuccess(bean: ImgBean?, msg: String?) {
        // The position is resolved at success time and passed on so the save request can capture
        // that item.
        val indexOf = selectList.indexOf(bean)
        initPager(bean!!.path, bean.imgName, indexOf)
    }

    override fun onOssProgress(bean: ImgBean?, pro: Int) {
        val indexOf = selectList.indexOf(bean)
        // Only a changed percentage rebinds the row; if 40 is reported twice, the second report
        // does nothing.
        if (selectList[indexOf].num != pro) {
            selectList[indexOf].num = pro
            selectList[indexOf].mimeType = 1
            handler.post { photoAdapter?.notifyItemChanged(indexOf) }
        }
    }

    override fun onOssFailure(bean: ImgBean?, err: String?) {
        // A failure without a bean marks every item as failed and refreshes the whole list.
        if (bean == null) {
            for (bean1 in selectList) {
                bean1.mimeType = -100
            }
            handler.post { photoAdapter?.notifyDataSetChanged() }

        } else {
            val indexOf = selectList.indexOf(bean)
            selectList[indexOf].mimeType = -100
            handler.post { photoAdapter?.notifyItemChanged(indexOf) }
        }
    }

    /**
     * 我的物料上传视频信息
     */
    private fun initPager(path: String, fileName: String, position: Int) {

        // If the bean was not found, position is -1 and item is null; on a list of non-null items,
        // indexOf(null) then gives -1 and the reply is ignored.
        val item = selectList.getOrNull(position)
        @Suppress("UNCHECKED_CAST")
        handler.createNetWork("standList")?.apply {
            setObservable(MediaApiService.saveMemberVideo(UpPhotoBean(path, fileName)))
            setDisposable(object : BaseCallSubscriber<String>() {
                override fun onSuccess(baseRsps: BaseRsps<String>?) {

                    val index = selectList.indexOf(item)
                    // Reached when the item was deleted from the list before the reply came back.
                    if (index < 0) return
                    selectList[index].mimeType = 100
                    handler.post { photoAdapter?.notifyItemChanged(index) }

                }

                override fun onError(code: Int?, baseRsps: BaseRsps<String>?) {
                    super.onError(code, baseRsps)

                    val index = selectList.indexOf(item)
                    if (index < 0) return
                    selectList[index].mimeType = -100
                    handler.post { photoAdapter?.notifyItemChanged(index) }

                }
            })
        }?.start()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_up, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //初始化oss框架
        OSSVideoUtil.instance().initOss(AppManager.getInstance())
        // From here on, the upload callbacks reach this fragment until onDestroy unregisters it.
        OSSVideoUtil.instance().register(this)
        //选择样式
        themeId = R.style.picture_default_style

        recyclerView = this.view?.findViewById(R.id.recycler)
        yunUp = this.view?.findViewById(R.id.myUp)
        this.view?.findViewById<TextView>(R.id.title_name)?.text = "视频上传"
        this.view?.findViewById<View>(R.id.back)?.setOnClickListener {
            activity?.finish()
        }

        yunUp?.visibility = View.VISIBLE
        yunUp?.setOnClickListener {

            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofVideo())
                    .theme(themeId)
                    .maxSelectNum(9)
                    .minSelectNum(1) // 最小选择数量
                    .selectionMode(PictureConfig.SINGLE)
                    .previewVideo(true)// 是否可预览视频
                    .enablePreviewAudio(true) // 是否可播放音频
                    .isCamera(false)// 是否显示拍照按钮
                    .enableCrop(false)// 是否裁剪
                    .compress(false)// 是否压缩
                    .glideOverride(160, 160)// glide 加载宽高
                    .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                    .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                    .isGif(true)// 是否显示gif图片
                    .openClickSound(true)// 是否开启点击声音
                    .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code

        }

        val layoutManager = VirtualLayoutManager(activity!!)

        recyclerView?.layoutManager = layoutManager
        val linearLayoutHelper = LinearLayoutHelper()
        photoAdapter = PhotoAdapter(selectList, linearLayoutHelper)
        // The item leaves the upload queue before it leaves the list, and the whole list is
        // refreshed because every row after it moves up one position.
        photoAdapter?.setOnDeleteListener { b, _ ->
            OSSVideoUtil.instance().removeQueue(b)
            selectList.remove(b)
            handler.post { photoAdapter?.notifyDataSetChanged() }
        }

        //点击上传
        photoAdapter?.setOnListener {
            // A tap on a row hands that row's existing ImgBean to the upload queue again.
            OSSVideoUtil.instance().addQueue(activity!!, it)
            LoggerPrinter.log(Log.INFO, null, "跳转完成")
        }
        // After the adapter is attached, change animations are turned off, so frequent progress
        // updates rebind rows in place without a cross-fade.
        recyclerView?.adapter = photoAdapter
        (recyclerView?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code passed to forResult.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            BusUtils.post(PhotoBean("", "", "", "", "", "", 2))
            // Selection mode is SINGLE, so only the first result is posted; posting it as sticky
            // lets a subscriber that registers later still receive it.
            BusUtils.postSticky(PictureSelector.obtainMultipleResult(data)[0])
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun postPhotoVideo(bean: PhotoUpBean) {
        // Removed at once, because registering again in the next onStart would otherwise redeliver
        // the same sticky event and queue the video a second time.
        EventBus.getDefault().removeStickyEvent(bean)
        // Without user data the event is dropped, and since it was already removed it will not
        // come back.
        val userData = AppManager.getInstance().userContract?.userData ?: return
        // The upload key is "video/", the user's mobile number, "/" and a name from FileSizeUtil.
        // Both index arguments receive the current list size, which is the index the item takes
        // when appended; with two items present, both are 2.
        val imgBean = ImgBean(bean.localPath, "video/" + userData.mobile + "/" + FileSizeUtil.getName(bean.localPath, "A_" + TimeUtils.parseTime8()), selectList.size, selectList.size, bean.packName)
        OSSVideoUtil.instance().addQueue(activity!!, imgBean)
        imgBean.path = imgBean.localPath
        imgBean.duration = 0
        imgBean.mimeType = 0
        imgBean.pictureType = FileSizeUtil.getName(bean.localPath, bean.packName)

        selectList.add(imgBean)
        photoAdapter?.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()
        // Registering here also delivers any pending sticky PhotoUpBean.
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    override fun onDestroy() {
        // Unregistering before finishOss means no callback reaches a fragment that is being
        // destroyed.
        OSSVideoUtil.instance().unregister(this)
        OSSVideoUtil.instance().finishOss()
        super.onDestroy()
    }
}
