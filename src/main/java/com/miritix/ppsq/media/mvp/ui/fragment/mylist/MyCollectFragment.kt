/*
 * Shows a paged, sortable list of video items for the "/media/MyCollectActivity" page, with a
 * placeholder panel for empty results and network errors. Every load starts with
 * pagePresenter.getList(this, isAdd). The refreshList callback turns the pager it receives into a
 * PostStateBean carrying the current sort field, direction and search key, then passes it to
 * listPresenter. The result comes back through refreshView or err, and refreshOnEnd stops the
 * spinners. Loads are started by the first display, sort changes, pull-to-refresh, load-more and
 * two EventBus subscribers. The subscribers are registered only between onViewCreated and
 * onDestroyView.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.mylist

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.ppsq.base.model.BannerBean
import com.miritix.ppsq.base.model.MyMediaBean
import com.miritix.ppsq.base.model.RefreshBean
import com.miritix.ppsq.base.model.post.PostPagerBean
import com.miritix.ppsq.base.model.post.PostStateBean
import com.miritix.ppsq.base.mvp.PageContract
import com.miritix.ppsq.base.mvp.PagerPersenter
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.base.ui.adapter.IndexTitleAdapter
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.base.widget.OneRadioButton
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.mvp.contract.MylistContract
import com.miritix.ppsq.media.mvp.model.VideoResVo
import com.miritix.ppsq.media.mvp.presenter.MyLIstPresenter
import com.miritix.ppsq.media.mvp.ui.adapter.IndexImgTitleAdapter
import com.miritix.ppsq.media.mvp.ui.adapter.M100Adapter
import com.bumptech.glide.Glide
import com.evdelia.utils.commons.logger.LoggerPrinter
import com.evdelia.utils.commons.toast.Terror
import com.evdelia.utils.rx.bindview.checkedChanges
import com.evdelia.utils.rx.lifecycle.FragmentEvent
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/media/MyCollectActivity")
class MyCollectFragment : BaseFragment(), PageContract.View, MylistContract.View {
    /**
     * isAdd is ignored. finishLoadMore returns the layout, so both the load-more and refresh
     * animations are stopped in one chain.
     */
    override fun refreshOnEnd(isAdd: Boolean) {
        refresh_layout?.finishLoadMore()?.finishRefresh()
    }

    /**
     * Shows a "no more content" toast, then reports the empty page back to the page presenter
     * through pageBack.
     */
    override fun back() {
        activity?.Terror("没有更多的内容了")
        pagePresenter.pageBack()
    }

    /**
     * Sent as the page key with every list request, and also used in initView to pick the header
     * adapters.
     */
    private val pageName = "/media/MyCollectActivity"
    /**
     * Starts as "time", matching the orderTime button. The rgOrder listener overwrites it; unknown
     * button ids leave it unchanged.
     */
    var orderBy: String? = "time"

    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        val stateBean = PostStateBean(pager)
        // The !! makes this throw if initView has not bound desc yet. A checked button sends 1 and
        // an unchecked one sends 0.
        stateBean.desc = if (desc?.isChecked!!) 1 else 0
        stateBean.orderBy = orderBy
        // A null or empty key leaves keyWord as the bean's default, so a search only applies after
        // pushList has stored a key.
        if (!TextUtils.isEmpty(key)) {
            stateBean.keyWord = key
        }

        listPresenter.refreshList(this, isAdd, pageName, stateBean)
    }

    /**
     * Has three outcomes. With an empty result and 3 items shown, the list is cleared but the
     * RecyclerView stays visible. With an empty result and nothing shown, the "no content"
     * placeholder replaces the RecyclerView. With a non-empty result, the items replace the
     * current ones.
     */
    override fun refreshView(list: MutableList<VideoResVo>) {
        if (list.size == 0 && mList.size > 0) {
            bufferLy?.visibility = View.GONE
            baseRy?.visibility = View.VISIBLE
            LoggerPrinter.log(Log.DEBUG, null, "refresh")
            // mList is filled in place and never reassigned, because it is the list handed to
            // M100Adapter in initView.
            mList.clear()
            mList.addAll(list)
            listAdapter?.notifyDataSetChanged()
            // A second notify is posted on the fragment's handler 500 ms later, only in the branch
            // that clears to empty.
            handler.postDelayed({ listAdapter?.notifyDataSetChanged() }, 500)

        } else if (list.size == 0) {
            bufferLy?.visibility = View.VISIBLE
            baseRy?.visibility = View.GONE
            view?.findViewById<ImageView>(R.id.img)?.setBackgroundResource(R.mipmap.tips_no_content)
            view?.findViewById<TextView>(R.id.content)?.text = "你还没有视频啦~\n赶快录制一个吧！"
        } else {
            bufferLy?.visibility = View.GONE
            baseRy?.visibility = View.VISIBLE
            LoggerPrinter.log(Log.DEBUG, null, "refresh")
            mList.clear()
            mList.addAll(list)
            listAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Uses the same placeholder views as the empty case, but with the no-network image and text.
     */
    @SuppressLint("SetTextI18n")
    override fun err() {
        bufferLy?.visibility = View.VISIBLE
        baseRy?.visibility = View.GONE
        view?.findViewById<ImageView>(R.id.img)?.setBackgroundResource(R.mipmap.tips_no_wifi)
        view?.findViewById<TextView>(R.id.content)?.text = "好像被什么奇怪的东西干扰了？\n没有网络信号噢~"
    }

    /**
     * Created and registered with this fragment and handler on first use. That first use can be a
     * sticky event delivered during BusUtils.register, before initData runs.
     */
    private val pagePresenter: PageContract.Persenter by lazy {
        PagerPersenter().also { it.register(this,handler) }
    }

    private val listPresenter: MylistContract.Presenter by lazy {
        MyLIstPresenter().also { it.register(this,handler) }
    }

    /**
     * Backing list for listAdapter. refreshView replaces its whole contents on each result.
     */
    private val mList: MutableList<VideoResVo> = ArrayList()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.media_fragment_my_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        // Both subscribers are sticky, so a pending event is delivered during registration, after
        // initView has bound the views its request reads and before initData runs.
        BusUtils.register(this)
        initData()

    }

    /**
     * All of these views are null until initView runs and are not cleared when the view is
     * destroyed.
     */
    private var mainAdapter: DelegateAdapter? = null
    var listAdapter: M100Adapter? = null
    var baseRy: RecyclerView? = null
    var bufferLy: LinearLayout? = null
    var refresh_layout: SmartRefreshLayout? = null

    var desc: OneRadioButton? = null
    var rgOrder: RadioGroup? = null

    @SuppressLint("CheckResult")
    private fun initView(view: View) {
        baseRy = view.findViewById(R.id.baseRy)
        bufferLy = view.findViewById(R.id.bufferLy)
        refresh_layout = view.findViewById(R.id.refresh_layout)
        desc = view.findViewById(R.id.desc)
        rgOrder = view.findViewById(R.id.rgOrder)

        // this.view is already set by onViewCreated. Hiding the type and time filters leaves the
        // order group as the only visible filter.
        this.view?.findViewById<TextView>(R.id.tvType)?.visibility = View.GONE
        this.view?.findViewById<RadioGroup>(R.id.rgType)?.visibility = View.GONE
        this.view?.findViewById<TextView>(R.id.tvTime)?.visibility = View.GONE
        this.view?.findViewById<RadioGroup>(R.id.rgTime)?.visibility = View.GONE
        rgOrder!!.visibility = View.VISIBLE

        // The subscription is disposed at DESTROY. Each checked change maps the button to an
        // orderBy value and reloads from the first page (isAdd false).
        rgOrder!!.checkedChanges().compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(object : Consumer<Int?> {
                    override fun accept(checkedId: Int?) {
                        when (checkedId) {
                            R.id.orderTime -> orderBy = "time"
                            R.id.orderView -> orderBy = "view"
                            R.id.orderComment -> orderBy = "comment"
                        }

                        pagePresenter.getList(this@MyCollectFragment, false)
                    }
                })

        // The !! throws if the fragment is no longer attached to an activity.
        val linearLayoutManager = VirtualLayoutManager(activity!!)
        mainAdapter = DelegateAdapter(linearLayoutManager, false)
        baseRy?.layoutManager = linearLayoutManager
        baseRy?.adapter = mainAdapter

        // Only these two page names add a banner and title header; any other name adds none, so
        // the list adapter becomes the only section.
        when (pageName) {
            "/media/MyUploadActivity" -> {
                titleAdapter = IndexImgTitleAdapter(BannerBean(R.mipmap.video_clip, "上传视频", ""), Glide.with(this), SingleLayoutHelper())
                mainAdapter?.addAdapter(titleAdapter)
                mainAdapter?.addAdapter(IndexTitleAdapter("我的上传", R.color.colorDDDDDD))
            }
            "/media/MyShearActivity" -> {
                titleAdapter = IndexImgTitleAdapter(BannerBean(R.mipmap.video_clip, "剪辑视频", ""), Glide.with(this), SingleLayoutHelper())
                mainAdapter?.addAdapter(titleAdapter)
                mainAdapter?.addAdapter(IndexTitleAdapter("我的剪辑", R.color.colorDDDDDD))
            }
        }
        // Clicking an item opens the vertical player with that item's id, name, picture URL and
        // upload type.
        listAdapter = M100Adapter(mList, Glide.with(this), LinearLayoutHelper())

        listAdapter?.setOnListener {
            Utils.start("/media/MediaVerticalPlayerActivity")
                    .withString("id", it.videoResId)
                    .withString("name", it.name)
                    .withString("imgUrl", it.pictureUrl)
                    .withString("uploadType", it.uploadType)
                    .withBoolean("isPublic", it.isPublic!!)
                    .withInt("myStar", 1)
                    .withInt("fromMy", 2)
                    .withString("pageName", "/media/NormalVideoFragment")
                    .navigation(activity)

            LoggerPrinter.log(Log.INFO, null, "跳转 视频播放页面")
        }

        mainAdapter?.addAdapter(listAdapter)
        // Assigned again after listAdapter was added, although the same DelegateAdapter was
        // already set above.
        baseRy?.adapter = mainAdapter

        // The 3000 ms passed to finishLoadMore is a fallback stop for the animation; refreshOnEnd
        // normally stops it sooner.
        refresh_layout?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(layout: RefreshLayout) {
                pagePresenter.getList(this@MyCollectFragment, true)
                layout.finishLoadMore(3000)
            }
        })

        refresh_layout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                pagePresenter.getList(this@MyCollectFragment, false)
                layout.finishRefresh(3000)
            }
        })

    }


    /**
     * Runs after the EventBus registration, so a sticky event may already have started a load
     * before this first getList.
     */
    private fun initData() {
        pagePresenter.getList(this, false)

        // The label switches between descending and ascending order to match the checked state.
        // Each click then reloads from the first page with the new direction.
        desc?.setOnClickListener {
            if (desc?.isChecked!!) {
                desc?.text = "倒序排列"
            } else {
                desc?.text = "正序排列"
            }
            pagePresenter.getList(this@MyCollectFragment, false)
        }

    }

    var titleAdapter: IndexImgTitleAdapter? = null
    /**
     * Unregistering here pairs with registering in onViewCreated, so events arrive only while the
     * view exists.
     */
    override fun onDestroyView() {
        BusUtils.unregister(this)
        super.onDestroyView()
    }

    /**
     * Acts only on events for this page name. The stored key then stays in every later request
     * until another matching event replaces it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun pushList(mediaBean: MyMediaBean) {
        if (mediaBean.pageName == "/media/MyCollectActivity") {
            key = mediaBean.key
            pagePresenter.getList(this, false)
        }
    }


    /**
     * Search keyword for list requests; it stays null until pushList receives a matching event.
     */
    var key: String? = null

    /**
     * Any RefreshBean reloads the first page; the bean's contents are not read.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refresh(bean: RefreshBean) {
        pagePresenter.getList(this, false)
    }
}
