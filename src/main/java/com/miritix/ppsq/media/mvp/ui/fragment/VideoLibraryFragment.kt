/*
 * Builds a video screen from one RecyclerView whose DelegateAdapter stacks several sub-adapters:
 * two action tiles, a "我的视频" grid and a paged "教练视频库" list. On view creation the fragment
 * registers on the event bus, binds views, builds the adapters and asks the page presenter for the
 * first page. The presenter calls back refreshList, which runs a network request and fills
 * videoListSon, the list that videoListAdapter also reads. A video picked from the gallery returns
 * through onActivityResult and is passed on as a sticky event, and a sticky UpImg event reloads
 * the avatar.
 */
package com.miritix.ppsq.media.mvp.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.ppsq.base.c.Const
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.img.ImgOption
import com.miritix.ppsq.base.img.loadImgUrlWithManager
import com.miritix.ppsq.base.model.IndexSonBean
import com.miritix.ppsq.base.model.MainActionEvent
import com.miritix.ppsq.base.model.UpImg
import com.miritix.ppsq.base.model.post.PostPagerBean
import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.mvp.PageContract
import com.miritix.ppsq.base.mvp.PagerPersenter
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.base.ui.adapter.IndexSonAdapter
import com.miritix.ppsq.base.ui.adapter.IndexTitleAdapter
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.api.MediaApiService
import com.miritix.ppsq.media.mvp.model.StandardVideoListBean
import com.miritix.ppsq.media.mvp.ui.adapter.VideoListAdapter
import com.miritix.ppsq.media.mvp.ui.adapter.VideoSonAdapter
import com.bumptech.glide.Glide
import com.evdelia.utils.commons.logger.LoggerPrinter
import com.evdelia.utils.commons.toast.Terror
import com.evdelia.utils.rx.bindview.bindClick
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 视频库Fragment
 */
@Route(path = "/media/VideoLibraryFragment")
class VideoLibraryFragment : BaseFragment(), PageContract.View{

    /**
     * Created lazily, so the presenter is built and registered with this fragment and the
     * inherited handler on its first getList call, normally the one at the end of initData.
     */
    private val pagePresenter: PageContract.Persenter by lazy{ PagerPersenter().apply { this.register(this@VideoLibraryFragment,handler) } }

    var baseRy: RecyclerView? = null
    private var refresh_layout: SmartRefreshLayout? = null
    private var mainAdapter: DelegateAdapter? = null
    internal var videoListAdapter: VideoListAdapter? = null

    /**
     * videoListAdapter receives this same list instance, and refreshList changes it in place
     * before notifyDataSetChanged. The property must therefore never be reassigned, or the adapter
     * would keep showing the old list.
     */
    internal val videoListSon = mutableListOf<StandardVideoListBean>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.media_fragment_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration lasts from view creation until onDestroy, not onDestroyView. This is why
        // fromEvent reaches the view through a null-safe call.
        BusUtils.register(this)
        // initView must run first because initData attaches the layout manager, adapters and pull
        // listeners to baseRy and refresh_layout. If those were still null, the ?. calls would do
        // nothing and nothing would show.
        this.initView(view)
        this.initData()
    }

    override fun onDestroy() {
        BusUtils.unregister(this)
        super.onDestroy()
    }

    private fun initView(view:View){
        view.findViewById<ImageButton>(R.id.btn_menu).bindClick({ BusUtils.post(MainActionEvent()) }, 1, this)
        view.findViewById<ImageButton>(R.id.back_up).bindClick({ baseRy?.scrollToPosition(0) }, 1, this)
        val info = AppManager.instance.getUserContract()?.userData
        val imageView = view.findViewById<ImageView>(R.id.imageView)
        // The avatar loads through a Glide manager tied to the host activity, and activity!!
        // throws if the fragment is detached. A missing user or head URL falls back to an empty
        // string.
        imageView.loadImgUrlWithManager(Glide.with(activity!!), info?.head ?: "", ImgOption.userOption)
        view.findViewById<View>(R.id.select_ly)?.visibility = View.GONE
        baseRy = view.findViewById(R.id.baseRy)
        refresh_layout = view.findViewById(R.id.refresh_layout)
    }

    private fun initData() {
        //尝试多布局
        val layoutManager = VirtualLayoutManager(activity!!)
        mainAdapter = DelegateAdapter(layoutManager, false)
        baseRy?.layoutManager = layoutManager
        //开始添加视图
        val videoTitle = listOf("上传视频", "视频剪辑")
        // The grid has one column per title, so the two tiles share a single row.
        val layoutHelper: LayoutHelper = GridLayoutHelper(videoTitle.size)
        val videoIndexAdapter = VideoSonAdapter(videoTitle, layoutHelper)
        // The listener gets the tile index. Index 0 opens the video gallery, and its result
        // returns to this fragment's onActivityResult under CHOOSE_REQUEST. Index 1 routes to the
        // clip page. The log line reports "上传页面" for 0 and "剪辑页面" for every other index.
        videoIndexAdapter.setOnListener { i->
            when(i){
                0-> PictureSelector.create(this).openGallery(PictureMimeType.ofVideo())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(9)
                    .minSelectNum(1)
                    .selectionMode(PictureConfig.SINGLE)
                    .previewVideo(true)
                    .enablePreviewAudio(true)
                    .isCamera(false)
                    .enableCrop(false)
                    .compress(false)
                    .glideOverride(160, 160)
                    .previewEggs(true)
                    .hideBottomControls(true)
                    .isGif(true)
                    .openClickSound(true)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
                1-> Utils.start("/user/UserClipActivity").withString("pageName", "/user/ClipStartFragment").navigation()
                else->{}
            }
            LoggerPrinter.log(Log.INFO, null,"跳转 ${if (i == 0) "上传页面" else  "剪辑页面"}")
        }
        // The "my videos" grid is built from the Const.MY_VIDEO_LIBRARY entries, four per row.
        val myVideoLibraryAdapter = newGridAdapter(Const.MY_VIDEO_LIBRARY)

        // 视频剧库
        val listHelper: LayoutHelper = LinearLayoutHelper()
        videoListAdapter = VideoListAdapter(videoListSon, Glide.with(this),listHelper)
        // Tapping a list item opens the vertical player and passes the whole bean along with its
        // id, name, picture URL, upload type and public flag.
        videoListAdapter?.setOnListener { videoListBean->
            Utils.start("/media/MediaVerticalPlayerActivity")
                .withObject("fromInfo", videoListBean)
                .withString("id", videoListBean.id)
                .withString("name", videoListBean.name)
                .withString("imgUrl", videoListBean.pictureUrl)
                .withString("uploadType",  videoListBean.uploadType)
                .withBoolean("isPublic", videoListBean.isPublic)
                .withString("pageName", "/media/CoachVideoFragment")
                .navigation(activity)
            LoggerPrinter.log(Log.INFO,null,"跳转 视频播放页面")
        }
        // 添加视图
        mainAdapter?.addAdapter(videoIndexAdapter)
        mainAdapter?.addAdapter(IndexTitleAdapter("我的视频", R.color.colorDDDDDD))
        mainAdapter?.addAdapter(myVideoLibraryAdapter)
        mainAdapter?.addAdapter(IndexTitleAdapter("教练视频库", R.color.colorDDDDDD))
        mainAdapter?.addAdapter(videoListAdapter)
        baseRy?.adapter = mainAdapter

        // Load-more asks for the next page (isAdd true), while refresh asks for the first page
        // again (isAdd false). The 8000 ms delay is only a fallback for closing the indicator,
        // because afterEnd in refreshList closes it as soon as the request ends.
        refresh_layout?.setOnLoadMoreListener {
            pagePresenter.getList(this@VideoLibraryFragment, true)
            it.finishLoadMore(8000)
        }
        refresh_layout?.setOnRefreshListener {
            pagePresenter.getList(this@VideoLibraryFragment, false)
            it.finishRefresh(8000)
        }
        pagePresenter.getList(this, false)
    }

    /**
     * Each grid item routes by its fields. A null or blank extra opens /other/EmptyActivity.
     * Otherwise the item's "to" route opens with extra as pageName, so an item with to="/x" and
     * extra="/y" opens /x with pageName "/y".
     */
    private fun newGridAdapter(array: Array<IndexSonBean>): IndexSonAdapter{
        val gridHelper: LayoutHelper = GridLayoutHelper(4)
        val adapter = IndexSonAdapter(array, gridHelper, 4)
        adapter.setOnListener {
                    val pageName = it.extra
                    if(pageName.isNullOrBlank()){
                        Utils.navigation("/other/EmptyActivity")
                    }else{
                        Utils.start(it.to)
                            .withString("pageName", pageName)
                            .navigation(activity)
                    }
                    LoggerPrinter.log(Log.INFO,null,"跳转完成")
                }
        return adapter
    }

    /**
     * The presenter calls this with the append flag and the page bean. If createNetWork returns
     * null, the run block is skipped and no request starts.
     */
    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        handler.createNetWork("standList")?.run {
            this.setObservable(MediaApiService.standardList(pager))
            this.setDisposable(object : BaseCallSubscriber<List<StandardVideoListBean>>(){
                override fun onSuccess(rsps: BaseRsps<List<StandardVideoListBean>>?) {
                    val list = rsps?.data
                    // A refresh clears the list before checking the response. A refresh that
                    // returns null or empty data therefore leaves the list empty, shows the toast
                    // and calls pageBack.
                    if(!isAdd){ videoListSon.clear()}
                    if (list != null && list.isNotEmpty()){
                        videoListSon.addAll(list)
                    }else{
                        activity?.Terror("没有更多的内容了")
                        // Null and empty data are handled alike. The toast is shown and
                        // pagePresenter.pageBack() is called before the adapter is notified.
                        pagePresenter.pageBack()
                    }
                    videoListAdapter?.notifyDataSetChanged()
                }

                override fun onEnd() {
                    super.onEnd()
                    afterEnd?.invoke()
                }

            })
            // afterEnd is assigned before start, so it is already set when onEnd runs and invokes
            // it. finishLoadMore returns the layout, so the chained call closes both the load-more
            // and the refresh indicators.
            this.afterEnd = { refresh_layout?.run {
                this.finishLoadMore()?.finishRefresh()
            } }
            this.start()
        }
    }

    // 回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results for CHOOSE_REQUEST are handled, and the first selected item is
        // used.
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == PictureConfig.CHOOSE_REQUEST){
                val video = PictureSelector.obtainMultipleResult(data)[0]
                Utils.start("/media/PhotoFragmentActivity")
                    .withString("pageName", "/media/PhotoChangeNameFragment")
                    .navigation(activity)
                // The video is posted sticky after navigation begins, so the opened page still
                // receives it when it registers later.
                BusUtils.postSticky(video)
            }
        }
    }

    /**
     * Sticky delivery on the main thread means a pending UpImg also arrives when this fragment
     * registers. removeStick consumes the event so it is not delivered again, and the avatar then
     * reloads from the current user data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun fromEvent(bean: UpImg) {
        BusUtils.removeStick(bean)
        val info = AppManager.instance.getUserContract()?.userData
        view?.findViewById<CircleImageView>(R.id.imageView).loadImgUrlWithManager(Glide.with(activity!!), info?.head ?: "", ImgOption.userOption)
    }
}
