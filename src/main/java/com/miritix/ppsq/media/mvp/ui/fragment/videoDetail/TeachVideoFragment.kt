/*
 * Shows the detail list under a teaching video: a title block, a list of video groups and a list
 * of other videos, stacked in one RecyclerView through a vlayout DelegateAdapter. The page is
 * filled by sticky bus events carrying either a syllabus (TeachSyllabusBean) or a single video
 * (VideoResVo). Each handler rewrites the shared title bean and group list, passes the first group
 * to MediaPlayerControler.getTeachVideos and then asks the pager presenter for another page of
 * videos. Tapping a video reloads the list for it and, depending on pageName, either fetches its
 * syllabus or applies it directly, while the reloading and appendPending flags keep appends from
 * overlapping a reload.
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
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.api.MediaApiService
import com.miritix.ppsq.media.mvp.model.TeachGroupBean
import com.miritix.ppsq.media.mvp.model.TeachSyllabusBean
import com.miritix.ppsq.media.mvp.model.VideoResVo
import com.miritix.ppsq.media.mvp.model.VideoStandardActionBean
import com.miritix.ppsq.media.mvp.presenter.MediaPlayerControler
import com.miritix.ppsq.media.mvp.ui.adapter.TeachSyllabusListAdapter
import com.miritix.ppsq.media.mvp.ui.adapter.TeachVideoGroupListAdapter
import com.miritix.ppsq.media.mvp.ui.adapter.VideoTitleAdapter
import com.bumptech.glide.Glide
import com.evdelia.utils.commons.logger.LoggerPrinter
import com.evdelia.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/media/TeachVideoFragment")
class TeachVideoFragment : BaseFragment(), PageContract.View {
    /**
     * Built on first use and registered with this fragment and the shared handler, so every
     * getList call goes through the same presenter instance.
     */
    private val pagePresenter : PageContract.Persenter by lazy {
       var pre = PagerPersenter().apply {
            register(this@TeachVideoFragment,handler)
        }
        pre
    }
    @JvmField
    @Autowired
    var videoResId:String?= null
    @JvmField
    @Autowired
    var pageName:String?= null

    /**
     * Only load-more is used; pull-to-refresh is switched off in initView.
     */
    private var refresh_layout:SmartRefreshLayout?=null
    override fun onCreateView(inflater:LayoutInflater, container:ViewGroup?, savedInstanceState:Bundle?):View? {
        val view = inflater.inflate(R.layout.public_base_ry, container, false)
        return view
    }
    override fun onViewCreated(view:View, savedInstanceState:Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before initView so that videoResId and pageName are injected before any listener
        // reads them.
        Utils.inject(this)
        initView(view)
        // Registers after initView, so the event handlers, which touch the adapters, find them
        // already built.
        BusUtils.register(this)
    }

    private var mainAdapter: DelegateAdapter?=null
    private fun initView(view:View) {
        val baseRy = view.findViewById<RecyclerView>(R.id.baseRy)
        refresh_layout = view.findViewById(R.id.refresh_layout)
        refresh_layout?.setEnableRefresh(false)
        // Asks for the next page with isAdd true and closes the load-more indicator at once,
        // without waiting for the request to return.
        refresh_layout?.setOnLoadMoreListener {
            pagePresenter.getList(this,true)
            refresh_layout?.finishLoadMore()
        }
        val context = activity
        // Requires the fragment to be attached; a null activity throws here.
        val manager = VirtualLayoutManager(context!!)
        mainAdapter = DelegateAdapter(manager, false)
        baseRy.layoutManager = manager
        val helper = SingleLayoutHelper()
        videoTitleAdapter = VideoTitleAdapter(actionBean, helper)
        videoGroupListAdapter = TeachVideoGroupListAdapter(actionBean.name ?: "", teachGroups, SingleLayoutHelper())
        videoGroupListAdapter?.setOnListener {
            MediaPlayerControler.getTeachVideos(it)
        }
        val indexTitleAdapter = IndexTitleAdapter("动作小节", R.color.color666666, 4)
        indexTitleAdapter.setOnListenner {
            videoGroupListAdapter?.refresh(it)
        }
        // Lists the other videos; videoListSon is the list that refreshList fills and clears.
        videoListAdapter = TeachSyllabusListAdapter(videoListSon, Glide.with(this), LinearLayoutHelper())
        videoListAdapter?.setOnListener {
            videoResId = it.id
            pagePresenter.getList(this,false)
            // On the unit-list page the tapped VideoResVo is applied directly; on any other page
            // its syllabus is fetched by id first, and that id must not be null.
            if(pageName != "/media/UnitListFragment"){
                initPager(it.id!!)
            }else{
                eventBusFunc2(it)
            }
            LoggerPrinter.log(Log.INFO, null, "跳转 视频播放页面")
        }

        // Adapters are added in on-screen order: title, section header, groups, second header,
        // other videos.
        mainAdapter?.apply {
            addAdapter(videoTitleAdapter)
            addAdapter(indexTitleAdapter)
            addAdapter(videoGroupListAdapter)
            addAdapter(IndexTitleAdapter("其他章节", R.color.color666666, 2))
            addAdapter(videoListAdapter)
        }
        baseRy.adapter = mainAdapter
    }
    /**
     * Although declared below initView, these initializers run at construction, so the lists and
     * the bean exist before initView passes them to the adapters.
     */
    private val teachGroups = ArrayList<TeachGroupBean>()
    private val actionBean = VideoStandardActionBean()
    private val videoListSon = ArrayList<VideoResVo>()
    private var videoListAdapter:TeachSyllabusListAdapter?=null
    private var videoTitleAdapter: VideoTitleAdapter? = null
    private var videoGroupListAdapter: TeachVideoGroupListAdapter? = null
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventBusFunc(bean:TeachSyllabusBean) {
        BusUtils.removeStick(bean)
        actionBean.name = bean.name
        actionBean.depiction = bean.assCriterion
        videoTitleAdapter?.notifyDataSetChanged()
        teachGroups.clear()
        //  每个group都展开
        fun spread(group:TeachGroupBean, name:String?) {
            // Non-null, and used as the group's label.
            group.chapterName = name
            group.flag = true
            teachGroups.add(group)
        }

        // Flattens chapters into groups: a chapter with nodes adds one group per node, labelled
        // with the chapter name, and a chapter without nodes adds its own group, labelled with the
        // syllabus name. For syllabus S with chapter A (two nodes) and chapter B (none), the list
        // becomes A, A, S.
        bean.chapters.forEach { item ->
            if(item.nodeVos.size > 0) {
                item.nodeVos.forEach {
                    spread(it.group, item.name)
                }
            } else {
                spread(item.group, bean.name)
            }
        }
        // With at least one group, the first group's videos are requested and the adapter refresh
        // call also gets index 0; with none, it gets only the title.
        if(teachGroups.size > 0) {
            MediaPlayerControler.getTeachVideos(teachGroups[0])
            videoGroupListAdapter?.refresh(-1, 0, actionBean.name)
        } else {
            videoGroupListAdapter?.refresh(-1, actionBean.name)
        }
        appendList()
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventBusFunc2(bean:VideoResVo) {
        BusUtils.removeStick(bean)
        actionBean.name = bean.name
        // Blanks a null description on the incoming bean itself before copying it to the title.
        if(bean.depiction == null)bean.depiction = ""
        actionBean.depiction = bean.depiction
        videoTitleAdapter?.notifyDataSetChanged()
        teachGroups.clear()
        // Throws if the video carries no group list; each group is labelled with the video's name
        // and id and is not flagged, unlike the syllabus case.
        bean.teachVideoGroup!!.forEach {item ->
            item.chapterName = bean.name
            item.chapterId = bean.id
            item.flag = false
            teachGroups.add(item)
        }
        if(teachGroups.size > 0) {
            MediaPlayerControler.getTeachVideos(teachGroups[0])
            videoGroupListAdapter?.refresh(-1, 0, actionBean.name)
        } else {
            videoGroupListAdapter?.refresh(-1, actionBean.name)
        }
        appendList()
    }
    // An append asked for while a reload is in flight waits until the reload has finished.
    private var reloading = false
    private var appendPending = false
    /**
     * Called at the end of both event handlers, so a page of videos follows every new title.
     */
    private fun appendList() {
        if (reloading) appendPending = true else pagePresenter.getList(this, true)
    }
    /**
     * Runs after a reload has either succeeded or failed, so a failed reload still releases a
     * waiting append.
     */
    private fun finishReload() {
        reloading = false
        if (appendPending) {
            appendPending = false
            pagePresenter.getList(this, true)
        }
    }
    override fun onDestroy() {
        BusUtils.unregister(this)
        super.onDestroy()
    }
    private fun initPager(id:String) {
        handler.createNetWork<TeachSyllabusBean>("teachSyllabusList")
            ?.setObservable(MediaApiService.teachVideoDetail(id))?.setDisposable(object : BaseCallSubscriber<TeachSyllabusBean>() {
            override fun onSuccess(baseRsps: BaseRsps<TeachSyllabusBean>?) {
                baseRsps?.data?.let {
                    eventBusFunc(it)
                }
            }
            override fun onError(code: Int?, baseRsps: BaseRsps<TeachSyllabusBean>?) {
                super.onError(code, baseRsps)
                showErr(baseRsps?.msg)
            }

        })?.start()
    }
    override fun refreshList(isAdd:Boolean, pager: PostPagerBean) {
        // A reload raises the flag before its request starts, and appendList defers until
        // finishReload lowers it.
        if (!isAdd) reloading = true
        // The random suffix gives each request its own name, so an append and a reload are never
        // created under the same name.
        handler.createNetWork<List<VideoResVo>>("standList"+Math.random())
            ?.setObservable(when(pageName){
                "/media/UnitListFragment"->MediaApiService.teachActions(pager)
                else-> MediaApiService.teachSyllabusList(pager)
            })?.setDisposable(object : BaseCallSubscriber<List<VideoResVo>>() {
            override fun onSuccess(baseRsps: BaseRsps<List<VideoResVo>>?) {
                val result = baseRsps?.data
                // A reload replaces the list, and an append extends it.
                if(!isAdd) videoListSon.clear()
                if(null != result && result.isNotEmpty()){
                    result.forEach {
                        // Leaves out the video currently shown, whose id is videoResId.
                        if (it.id != videoResId){
                            videoListSon.add(it)
                        }
                    }
                }else{
                    // An empty or missing page shows a "no more content" toast and tells the
                    // presenter to step its page back.
                    activity?.Terror("没有更多的内容了")
                    pagePresenter.pageBack()
                }
                videoListAdapter?.notifyDataSetChanged()
                if(!isAdd) finishReload()
            }
            override fun onError(code: Int?, baseRsps: BaseRsps<List<VideoResVo>>?) {
                super.onError(code, baseRsps)
                if(!isAdd) finishReload()
            }

        })?.start()
    }
}
