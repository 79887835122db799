/*
 * Builds a learning screen in one RecyclerView by stacking six sub-adapters in a vlayout
 * DelegateAdapter: a last-learned entry, two study-time cells, a tools title and a four-column
 * tool grid, a syllabus title and the syllabus list. When the view is created, the fragment
 * registers on the event bus, looks up its views, builds the adapters over its own backing lists,
 * and asks the pager presenter for the first page. refreshList receives the isAdd flag and the
 * pager, then fires four independent network requests. Each success callback changes one backing
 * list in place and notifies the adapter that holds that list. A sticky UpImg event reloads the
 * first page and the avatar.
 */
package com.miritix.ppsq.media.mvp.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.c.Const
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.img.ImgOption
import com.miritix.ppsq.base.img.loadImgUrlWithManager
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.model.IndexSonBean
import com.miritix.ppsq.base.model.MainActionEvent
import com.miritix.ppsq.base.model.UpImg
import com.miritix.ppsq.base.model.post.PostPagerBean
import com.miritix.ppsq.base.mvp.PageContract
import com.miritix.ppsq.base.mvp.PagerPersenter
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.base.ui.adapter.IndexSonAdapter
import com.miritix.ppsq.base.ui.adapter.IndexTitleAdapter
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.api.MediaApiService
import com.miritix.ppsq.media.mvp.model.LearnTopBean
import com.miritix.ppsq.media.mvp.model.TeachGroupBean
import com.miritix.ppsq.media.mvp.model.TeachLastLearnListBean
import com.miritix.ppsq.media.mvp.model.TeachStutimeBean
import com.miritix.ppsq.media.mvp.model.VideoResVo
import com.miritix.ppsq.media.mvp.ui.act.TeachVerticalPlayerActivity
import com.miritix.ppsq.media.mvp.ui.adapter.LearnLastAdapter
import com.miritix.ppsq.media.mvp.ui.adapter.LearnTopAdapter
import com.miritix.ppsq.media.mvp.ui.adapter.TeachSyllabusListAdapter
import com.bumptech.glide.Glide
import com.evdelia.utils.commons.logger.LoggerPrinter
import com.evdelia.utils.commons.toast.Terror
import com.evdelia.utils.rx.bindview.bindClick
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/media/LearnFragment")
class LearnFragment : BaseFragment(), PageContract.View {
    /**
     * Set in initView, so it is null until then; the afterEnd hook in refreshList uses it to close
     * the refresh and load-more animations.
     */
    private var refresh_layout: SmartRefreshLayout? = null
    var baseRy: RecyclerView? = null
    private var mainAdapter: DelegateAdapter? = null
    private var toplistAdapter: LearnLastAdapter? = null
    var videoListAdapter: TeachSyllabusListAdapter? = null
    /**
     * Passed by reference to TeachSyllabusListAdapter, so refreshList edits this same list and
     * then calls notifyDataSetChanged.
     */
    val videoListSon = arrayListOf<VideoResVo>()

    private var sonlistAdapter: LearnTopAdapter? = null
    private var sonGridAdapter: IndexSonAdapter? = null

    /**
     * Always holds exactly two entries after initData; the study-time callback writes index 0 and
     * index 1 directly.
     */
    private val listSon = mutableListOf<LearnTopBean>()
    private val listTop = mutableListOf<TeachGroupBean>()
    /**
     * Filled from Const.LEARN_LIBRARY; the markup callback writes its total into index 2.
     */
    private val listGrid = mutableListOf<IndexSonBean>()

    /**
     * Created lazily on the first getList call and registered with this fragment and the base
     * fragment's handler.
     */
    val pagePresenter: PageContract.Persenter by lazy {
        PagerPersenter().apply { register(this@LearnFragment, handler) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.media_fragment_video, container, false)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering before setup means a pending sticky UpImg is delivered to fromEvent here;
        // initView must run before initData, which relies on baseRy and refresh_layout.
        BusUtils.register(this)
        initView(view)
        initData()
    }

    private fun initView(view: View) {
        view.findViewById<View>(R.id.btn_menu)
                .bindClick({
                    BusUtils.post(MainActionEvent())
                }, 1L, scope = this)
        view.findViewById<View>(R.id.back_up).bindClick({
            baseRy?.scrollToPosition(0)
        }, 1L, scope = this)
        //头像加载
        val userData = AppManager.getInstance().userContract?.userData
        view.findViewById<ImageView>(R.id.imageView)
                .loadImgUrlWithManager(Glide.with(activity!!), userData?.head
                        ?: "", option = ImgOption.userOption)
        view.findViewById<View>(R.id.select_ly)?.visibility = View.GONE
        baseRy = view.findViewById(R.id.baseRy)
        refresh_layout = view.findViewById(R.id.refresh_layout)
    }

    private fun initData() {
        val layoutManager = VirtualLayoutManager(activity!!)
        // With false, each sub-adapter keeps its own view-type space, so adapters reusing the same
        // type numbers don't clash.
        mainAdapter = DelegateAdapter(layoutManager, false)
        baseRy?.layoutManager = layoutManager

        val layoutHelper = LinearLayoutHelper()//线性布局
        toplistAdapter = LearnLastAdapter(listTop, layoutHelper)
        // A type of 1 routes with the group's syllabusId; any other type, including a null one,
        // opens the player through an explicit Intent carrying actionsId and a "from" marker.
        toplistAdapter?.setOnListener {
            if (it.type?.toInt() == 1) {
                Utils.start("/media/TeachVerticalPlayerActivity")
                        .withString("id", it.syllabusId)
                        .withString("pageName", "/media/TeachVideoFragment")
                        .navigation(activity)
            } else {
                val intent = Intent(activity, TeachVerticalPlayerActivity::class.java)
                intent.putExtra("from", "/media/LearnFragment")
                intent.putExtra("id", it.actionsId)
                intent.putExtra("pageName", "/media/TeachVideoFragment")
                activity?.startActivity(intent)
            }
            LoggerPrinter.log(Log.INFO, null, "跳转 视频播放页面")
        }

        listSon.clear()
        // Placeholder cells start at 00:00:00 until the study-time request answers.
        listSon.add(LearnTopBean("逐级课程已学习", "00:00:00"))
        listSon.add(LearnTopBean("单元课件已学习", "00:00:00"))
        // The span count equals listSon.size, which is 2, so both cells sit side by side in one
        // row.
        val layoutHelper2 = GridLayoutHelper(listSon.size)//方格布局
        sonlistAdapter = LearnTopAdapter(listSon, layoutHelper2)

        listGrid.clear()
        listGrid += Const.LEARN_LIBRARY
        sonGridAdapter = newGridAdapter(listGrid.toTypedArray())

        val layoutHelper4 = LinearLayoutHelper()//线性布局
        videoListAdapter = TeachSyllabusListAdapter(videoListSon, Glide.with(this), layoutHelper4)
        videoListAdapter?.setOnListener {
            Utils.start("/media/TeachVerticalPlayerActivity")
                    .withObject("fromInfo", it)
                    .withString("id", it.id)
                    .withString("pageName", "/media/TeachVideoFragment")
                    .navigation(activity)
            LoggerPrinter.log(Log.INFO, null, "跳转 视频播放页面")
        }

        // The order of addAdapter calls sets the top-to-bottom order on screen.
        mainAdapter?.addAdapter(toplistAdapter)
        mainAdapter?.addAdapter(sonlistAdapter)
        mainAdapter?.addAdapter(IndexTitleAdapter("学习工具", R.color.colorDDDDDD))//标题
        mainAdapter?.addAdapter(sonGridAdapter)
        mainAdapter?.addAdapter(IndexTitleAdapter("逐级教程", R.color.colorDDDDDD))//标题
        mainAdapter?.addAdapter(videoListAdapter)

        baseRy?.adapter = mainAdapter
        // Load-more asks for the next page with isAdd true; the 8000 ms finish is a fallback, and
        // afterEnd in refreshList closes the animation sooner when the request ends.
        refresh_layout?.setOnLoadMoreListener {
            pagePresenter.getList(this, true)
            it.finishLoadMore(8000)
        }
        refresh_layout?.setOnRefreshListener {
            pagePresenter.getList(this, false)
            it.finishRefresh(8000)
        }

        pagePresenter.getList(this, false)
    }

    override fun onDestroy() {
        BusUtils.unregister(this)
        super.onDestroy()
    }

    /**
     * Four columns. An item with a blank extra goes to EmptyActivity; otherwise it routes to it.to
     * and passes extra as pageName.
     */
    private fun newGridAdapter(list: Array<IndexSonBean>): IndexSonAdapter = IndexSonAdapter(list, GridLayoutHelper(4), 4).apply {
        setOnListener {
            if (it.extra.isNullOrBlank()) {
                Utils.navigation("/other/EmptyActivity")
            } else {
                Utils.start(it.to)
                        .withString("pageName", it.extra ?: "")
                        .navigation(activity)
            }
            LoggerPrinter.log(Log.INFO, null, "跳转完成")
        }
    }

    /**
     * createNetWork may return null, and each request is then skipped by its ?.apply block. The
     * four requests run independently, and only the syllabus request uses isAdd and pager.
     */
    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        val requestSonList = handler.createNetWork("syllabusList")
        requestSonList?.apply {
            setObservable(MediaApiService.teachSyllabusList(pager))
            setDisposable(object : BaseCallSubscriber<List<VideoResVo>>() {
                override fun onSuccess(rsps: BaseRsps<List<VideoResVo>>?) {
                    val data = rsps?.data
                    // A refresh (isAdd false) clears the list first. An empty refresh therefore
                    // leaves the list empty, while an empty load-more keeps the existing rows and
                    // calls pageBack.
                    if (!isAdd) videoListSon.clear()
                    if (data.isNullOrEmpty()) {
                        activity?.Terror("没有更多的内容了")
                        pagePresenter.pageBack()
                    } else {
                        videoListSon.addAll(data)
                    }
                    videoListAdapter?.notifyDataSetChanged()
                }

                // afterEnd is assigned by setAfterEnd below, which runs before start(), so it is
                // set by the time the request ends.
                override fun onEnd() {
                    super.onEnd()
                    afterEnd?.invoke()
                }
            })
            setAfterEnd {
                // This closes both the load-more and the refresh animations, whichever one started
                // the request.
                refresh_layout?.finishLoadMore()?.finishRefresh()
            }
            start()
        }

        val requestStutimeList = handler.createNetWork("stutimeList")
        requestStutimeList?.apply {
            setObservable(MediaApiService.teachStutimeList())
            setDisposable(object : BaseCallSubscriber<TeachStutimeBean>() {
                override fun onSuccess(baseRsps: BaseRsps<TeachStutimeBean>?) {
                    val data = baseRsps?.data
                    // Index 0 gets sytime and index 1 gets cotime; if the response has no data,
                    // both times become null.
                    listSon[0].time = data?.sytime
                    listSon[1].time = data?.cotime
                    sonlistAdapter?.notifyDataSetChanged()
                }
            })
            start()
        }

        val requestLastLearnList = handler.createNetWork("LastlearnList")
        requestLastLearnList?.apply {
            setObservable(MediaApiService.teachLastlearnList())
            setDisposable(object : BaseCallSubscriber<TeachLastLearnListBean>() {
                override fun onSuccess(baseRsps: BaseRsps<TeachLastLearnListBean>?) {
                    val data = baseRsps?.data
                    // Without a group the last-learned row keeps its previous content.
                    if (data?.group == null) return
                    // Only type 1 copies the chapter's syllabusId, because the click listener
                    // routes type 1 by syllabusId. Both branches replace the list with this single
                    // group.
                    if (data.record?.type?.toInt() == 1) {
                        data.group.syllabusId = data.chapter?.syllabusId
                        data.group.type = data.record?.type
                        listTop.clear()
                        listTop += listOf(data.group)
                        toplistAdapter?.notifyDataSetChanged()
                    } else {
                        data.group.type = data.record?.type
                        listTop.clear()
                        listTop += listOf(data.group)
                        toplistAdapter?.notifyDataSetChanged()
                    }
                }
            })
            start()
        }

        val requestSyMarkupList = handler.createNetWork("syMarkupList")
        requestSyMarkupList?.apply {
            setObservable(MediaApiService.teachSyMarkup())
            setDisposable(object : BaseCallSubscriber<List<VideoResVo>>() {
                override fun onSuccess(baseRsps: BaseRsps<List<VideoResVo>>?) {
                    val data = baseRsps?.data
                    // Sums eCount across every group of every item. For example, items whose
                    // groups have counts [2, 3] and [1] give "6". With no data the total is "0".
                    var num: Int = 0
                    data?.onEach {
                        it.groups!!.onEach {
                            num += it.eCount
                        }
                    }
                    // The total is shown on the third tool-grid cell.
                    listGrid[2].num = num.toString()
                    sonGridAdapter!!.notifyDataSetChanged()
                }
            })
            start()
        }
    }

    /**
     * Because the event is sticky, a post made before registration still arrives, and it is
     * handled on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun fromEvent(bean: UpImg) {
        // Removing the sticky copy stops it from being delivered again on the next registration.
        BusUtils.removeStick(bean)
        // Reloads the first page and then refreshes the avatar from the current user data.
        pagePresenter.getList(this, false)
        //头像加载
        val userData = AppManager.getInstance().userContract?.userData
        view?.findViewById<ImageView>(R.id.imageView)
                .loadImgUrlWithManager(Glide.with(activity!!), userData?.head
                        ?: "", option = ImgOption.userOption)
    }
}
