/*
 * Shows a coach video's action title, a five-column grid of camera angles, a list of video groups
 * and a paged list of other standard videos, all stacked by one DelegateAdapter on a
 * VirtualLayoutManager. Sticky EventBus events drive the content: a VideoDetailBean refills the
 * shared actionBean, groups and seats in place, then asks the pager presenter for a list. The
 * presenter calls back refreshList, which fetches a page through the handler and fills
 * videoListSon, skipping the entry whose id equals videoResId. Taps on angles and groups are
 * forwarded outward as events or controller calls rather than handled here.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.videoDetail

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.model.post.PostPagerBean
import com.miritix.ppsq.base.mvp.PageContract
import com.miritix.ppsq.base.mvp.PagerPersenter
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.base.ui.adapter.IndexTitleAdapter
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.base.ver.VideoBean
import com.miritix.ppsq.base.ver.VideoChangeBean
import com.miritix.ppsq.base.ver.VideoPlayerEvent
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.api.MediaApiService
import com.miritix.ppsq.media.mvp.model.StandardVideoListBean
import com.miritix.ppsq.media.mvp.model.VideoDetailBean
import com.miritix.ppsq.media.mvp.model.VideoGroupDetailBean
import com.miritix.ppsq.media.mvp.model.VideoStandardActionBean
import com.miritix.ppsq.media.mvp.presenter.MediaPlayerControler
import com.miritix.ppsq.media.mvp.ui.adapter.VideoGroupItemAngleAdapter
import com.miritix.ppsq.media.mvp.ui.adapter.VideoGroupListAdapter
import com.miritix.ppsq.media.mvp.ui.adapter.VideoListAdapter
import com.miritix.ppsq.media.mvp.ui.adapter.VideoTitleAdapter
import com.bumptech.glide.Glide
import com.evdelia.utils.commons.logger.LoggerPrinter
import com.evdelia.utils.commons.toast.Terror
import com.evdelia.utils.commons.utils.BeanUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 教练视频Fragment
 */

@Route(path = "/media/CoachVideoFragment")
class CoachVideoFragment : BaseFragment(), PageContract.View {

    /**
     * These stay null until initView runs, so the event handlers use safe calls and only touch the
     * lists if an event arrives earlier.
     */
    private var videoTitleAdapter: VideoTitleAdapter? = null
    private var videoGroupListAdapter: VideoGroupListAdapter? = null
    private var videoGroupItemAngleAdapter: VideoGroupItemAngleAdapter? = null
    private var videoListAdapter: VideoListAdapter? = null

    /**
     * Stacks the section adapters in the order they are added at the end of initView.
     */
    private var mainAdapter: DelegateAdapter? = null

    /**
     * 当前视频的资源ID，不在其他教练动作列表中显示
     */
    @JvmField
    @Autowired
    var videoResId: String? = null

    /**
     * These lists are handed to adapters by reference, so handlers clear and refill the same
     * instances and then notify the adapter.
     */
    private val groups = mutableListOf<VideoGroupDetailBean>()
    private val seats = mutableListOf<VideoBean>()
    /**
     * VideoTitleAdapter holds this same instance, which is why eventBusFunc merges new values into
     * it instead of replacing it.
     */
    private val actionBean = VideoStandardActionBean()
    private val videoListSon = mutableListOf<StandardVideoListBean>()
    /**
     * Built on first use, registering this fragment and the handler; the first use is a detail
     * event or a load-more swipe.
     */
    private val pagePresenter: PageContract.Persenter by lazy {
        val persenter = PagerPersenter()
        persenter.register(this@CoachVideoFragment, handler)
        persenter
    }

    private var refresh_layout: SmartRefreshLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.public_base_ry, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Utils.inject(this)

        initView(view)

        // Registering after initView means events handled by the subscribers below find the
        // adapters already created.
        BusUtils.register(this)
    }

    private fun initView(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.baseRy)
        refresh_layout = view.findViewById<SmartRefreshLayout>(R.id.refresh_layout)

        // Only load-more is enabled, and each swipe up asks the presenter for another page.
        refresh_layout?.setEnableRefresh(false)
        refresh_layout?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pagePresenter.getList(this@CoachVideoFragment, true)
                // Called right after getList returns rather than from the reply callback, so the
                // footer closes whatever the request's outcome.
                refresh_layout?.finishLoadMore()
            }
        })

        val virtualLayoutManager = VirtualLayoutManager(activity!!)

        // Passing false keeps each sub-adapter's view types separate instead of sharing them
        // across sections.
        mainAdapter = DelegateAdapter(virtualLayoutManager, false)

        recyclerView.layoutManager = virtualLayoutManager

        val singleLayoutHelper = SingleLayoutHelper()
        videoTitleAdapter = VideoTitleAdapter(actionBean, singleLayoutHelper)

        val gridLayoutHelper = GridLayoutHelper(5)
        videoGroupItemAngleAdapter = VideoGroupItemAngleAdapter(seats, gridLayoutHelper)
        // A tapped angle is announced as a VideoPlayerEvent carrying its position; the player
        // reacts elsewhere.
        videoGroupItemAngleAdapter?.setOnListener { _, position -> BusUtils.post(VideoPlayerEvent(position)) }

        //视频动作Title
        val name = actionBean.name ?: ""

        //视频组
        val singleLayoutHelper3 = SingleLayoutHelper()
        // The name read above is usually empty at this point; eventBusFunc later supplies the real
        // name through refresh.
        videoGroupListAdapter = VideoGroupListAdapter(name, groups, singleLayoutHelper3)
        videoGroupListAdapter?.setOnListener { group -> MediaPlayerControler.selectVideo(group) }

        // Tapping this header passes a number to videoGroupListAdapter.refresh, switching the
        // group shown.
        val indexTitleAdapter = IndexTitleAdapter("动作小节", R.color.color666666, 3)
        indexTitleAdapter.setOnListenner { number -> videoGroupListAdapter?.refresh(number) }

        //视频列表
        val linearLayoutHelper = LinearLayoutHelper()
        videoListAdapter = VideoListAdapter(videoListSon, Glide.with(this), linearLayoutHelper)
        // Opens the vertical player with the tapped video's fields; pageName identifies this route
        // to the player.
        videoListAdapter!!.setOnListener { video ->
            Utils.start("/media/MediaVerticalPlayerActivity")
                    .withString("id", video.id)
                    .withString("name", video.name)
                    .withString("imgUrl", video.pictureUrl)
                    .withString("uploadType", video.uploadType)
                    .withBoolean("isPublic", video.isPublic)
                    .withString("pageName", "/media/CoachVideoFragment")
                    .navigation(activity)
            LoggerPrinter.log(Log.INFO, null, "跳转 视频播放页面")
        }

        // Screen order follows these calls: title, angle header, angle grid, group header, groups,
        // other-videos header, other videos.
        mainAdapter!!.addAdapter(videoTitleAdapter)
        mainAdapter!!.addAdapter(IndexTitleAdapter("视角切换", R.color.color666666, 2))
        mainAdapter!!.addAdapter(videoGroupItemAngleAdapter)
        mainAdapter!!.addAdapter(indexTitleAdapter)
        mainAdapter!!.addAdapter(videoGroupListAdapter)
        mainAdapter!!.addAdapter(IndexTitleAdapter("其他教练动作库", R.color.color666666, 2))
        mainAdapter!!.addAdapter(videoListAdapter)
        recyclerView.adapter = mainAdapter
    }

    /**
     * 监听当前播放视频Video
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventBusFunc(bean: VideoDetailBean) {

        // Merges into the existing object so the title adapter's reference stays valid.
        BeanUtils.mergeObject(actionBean, bean.standardActions)

        videoTitleAdapter?.notifyDataSetChanged()

        groups.clear()

        bean.groups?.let {
            groups.addAll(it)
        }

        // Selects group 0 and passes the name just merged into actionBean.
        videoGroupListAdapter?.refresh(0, actionBean.name)

        seats.clear()

        bean.videos?.let {
            seats.addAll(it)
        }

        // New angles always reset the selection to index 0.
        videoGroupItemAngleAdapter?.refresh(0)

        // Each new detail triggers a list request whose result arrives in refreshList.
        pagePresenter.getList(this, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun notifyDataFunc(bean: VideoChangeBean) {
        // num must be non-null here or the !! throws.
        videoGroupItemAngleAdapter?.refresh(bean.num!!)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun initVideoView(videoBeans: MutableList<VideoBean>) {
        // Replaces all angles with the posted list and reselects the first.
        seats.clear()
        seats.addAll(videoBeans)
        videoGroupItemAngleAdapter?.refresh(0)
    }

    override fun onDestroy() {
        // Unregistering before super stops events from reaching a destroyed fragment.
        BusUtils.unregister(this)
        super.onDestroy()
    }

    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {

        // If createNetWork returns null, the run block is skipped and no request is made.
        handler.createNetWork("standList")?.run {
            setObservable(MediaApiService.standardList(pager))
            setDisposable(object : BaseCallSubscriber<Any>() {
                override fun onSuccess(baseRsps: BaseRsps<Any>?) {

                    @Suppress("UNCHECKED_CAST")
                    val list = baseRsps?.data as MutableList<StandardVideoListBean>?

                    if (!isAdd) {
                        // With isAdd false the page replaces the list; with true it is appended.
                        videoListSon.clear()
                    }
                    // A null or empty page is treated as the end: a toast is shown and pageBack is
                    // called, and when isAdd was false the list stays empty.
                    if (list == null || list.isEmpty()) {
                        activity?.Terror("没有更多的内容了")
                        pagePresenter.pageBack()
                    } else {
                        list.forEach {
                            // The current video is left out: for ids a, b, c with videoResId b,
                            // only a and c are added.
                            if (it.id != videoResId) videoListSon.add(it)
                        }
                    }
                    // Runs in both branches, so a cleared list is redrawn too.
                    videoListAdapter?.notifyDataSetChanged()
                }
            })
            // Started only after both the observable and the subscriber are set.
            start()
        }

    }
}
