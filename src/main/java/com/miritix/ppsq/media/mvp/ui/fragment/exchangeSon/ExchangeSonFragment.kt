/*
 * Shows a two-column grid of video items inside a pull-to-refresh layout, loaded page by page from
 * MediaApiService.exchangeList. Refresh and load-more gestures, as well as MyExchangeBean and
 * RefreshBean events, all request data through pagePersenter.getList. refreshList, the
 * PageContract.View callback, receives a pager and builds the request: it sorts by page_type and
 * filters by key when key is set. Its result either replaces or extends the list that the adapter
 * shares. Tapping an item opens the vertical player, and the check action sends collection, which
 * then broadcasts a reload.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.exchangeSon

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
import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.model.BannerBean
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.model.MyExchangeBean
import com.miritix.ppsq.base.model.RefreshBean
import com.miritix.ppsq.base.model.post.PostPagerBean
import com.miritix.ppsq.base.model.post.PostStateBean
import com.miritix.ppsq.base.mvp.PageContract
import com.miritix.ppsq.base.mvp.PagerPersenter
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.base.ui.adapter.IndexBannerAdapter
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.api.MediaApiService
import com.miritix.ppsq.media.mvp.model.ScrollToPosition
import com.miritix.ppsq.media.mvp.model.VideoResVo
import com.miritix.ppsq.media.mvp.ui.adapter.ExchangeHotVAdapter
import com.bumptech.glide.Glide
import com.evdelia.utils.commons.logger.LoggerPrinter
import com.evdelia.utils.commons.toast.Terror
import com.evdelia.utils.commons.toast.Tnormal
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/media/ExchangeSonFragment")
class ExchangeSonFragment : BaseFragment(), PageContract.View {

    /**
     * The view is not attached here because the fragment manager adds it to the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.media_fragment_exchange_hot, container, false)
    }

    var baseRy: RecyclerView? = null
    var refresh_layout: SmartRefreshLayout? = null

    /**
     * The subscribers are sticky, so registering here can deliver a stored MyExchangeBean or
     * RefreshBean at once, before initView has found the views; the handlers use safe calls on
     * them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Utils.inject(this)
        BusUtils.register(this)
        initView(view)
        initData()
    }

    private fun initView(view: View) {

        this.baseRy = view.findViewById(R.id.baseRy)
        this.refresh_layout = view.findViewById(R.id.refresh_layout)

        // getList with true asks for the next page, which is appended; finishLoadMore(8 * 1000)
        // closes the footer after 8000 ms at the latest if the request never ends.
        refresh_layout?.setOnLoadMoreListener { _ ->
            pagePersenter.getList(this, true)
            refresh_layout?.finishLoadMore(8 * 1000)
        }

        // getList with false reloads from the first page, which replaces the list.
        refresh_layout?.setOnRefreshListener { _ ->
            pagePersenter.getList(this, false)
            refresh_layout?.finishRefresh(8 * 1000)
        }
    }

    /**
     * page_type is filled from the "page_type" argument by the Autowired injector and picks the
     * sort order (0 view, 1 comment, 2 time). Any other value skips loading.
     */
    @Autowired
    @JvmField
    var page_type: Int = -1
    /**
     * index holds the code of the last MyExchangeBean this fragment accepted, where -1 means none
     * or a broadcast to all.
     */
    var index: Int = -1

    private var mainAdapter: DelegateAdapter? = null
    private var gridListAdapter: ExchangeHotVAdapter? = null
    private var indexBannerAdapter: IndexBannerAdapter? = null

    private val bannerList: List<BannerBean> = ArrayList()

    /**
     * An empty key means no keyword filter is sent.
     */
    var key: String? = ""
    /**
     * gridListAdapter holds this same list object, so refreshList changes it in place and then
     * notifies the adapter.
     */
    private val list: MutableList<VideoResVo> = ArrayList()

    /**
     * The presenter is built on first use and registered with this view and handler.
     */
    private val pagePersenter: PageContract.Persenter by lazy {
        val persenter = PagerPersenter()
        persenter.register(this, handler)
        return@lazy persenter
    }

    private fun initData() {
        // The fragment must be attached to an activity here, or activity!! throws.
        val layoutManager = VirtualLayoutManager(activity!!)
        this.mainAdapter = DelegateAdapter(layoutManager, false)
        this.baseRy?.layoutManager = layoutManager
        gridListAdapter = ExchangeHotVAdapter(list, Glide.with(this), GridLayoutHelper(2))
        gridListAdapter?.setOnCheckListener { collection(it.videoResId) }
        gridListAdapter?.setOnListener {
            Utils.start("/media/MediaVerticalPlayerActivity")
                    .withString("id", it.videoResId)
                    .withString("name", it.name)
                    .withString("imgUrl", it.pictureUrl)
                    .withString("uploadType", it.uploadType)
                    .withBoolean("isPublic", it.isPublic ?: throw NullPointerException())
                    .withInt("myStar", it.myStar)
                    .withInt("fromMy", 2)
                    .withString("pageName", "/media/NormalVideoFragment")
                    .navigation(this.activity)
            val key = "跳转 视频播放页面"
            LoggerPrinter.log(Log.INFO, null, key)
        }

        this.mainAdapter?.addAdapter(gridListAdapter)
        baseRy?.adapter = mainAdapter
        // 刷新页面

        pagePersenter.getList(this, false)
    }


    /**
     * A null or blank id returns without a request. If createNetWork gives null, nothing happens.
     */
    private fun collection(id: String? = null) {
        if(id.isNullOrBlank())return
        val netWork = handler.createNetWork("collection")
        if (netWork != null) {
            netWork.observable = MediaApiService.collection(id)
            netWork.disposable = object : BaseCallSubscriber<String>() {
                override fun onSuccess(rsps: BaseRsps<String>?) {
                    activity?.let { it.Tnormal((rsps?.msg ?: throw NullPointerException())[0]) }
                    // Code -1 passes the filter in pushList for every registered fragment, so each
                    // one reloads its first page with the current key.
                    BusUtils.postSticky(MyExchangeBean(key, -1))
                }

                override fun onError(code: Int?, rsps: BaseRsps<String>?) {
                    super.onError(code, rsps)
                    showErr("网络请求异常，请稍后再试！")
                }
            }
            netWork.start()
        }
    }

    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        // The request is skipped when another tab's code was pushed. For example, with page_type
        // 1, index 2 returns here, while index 1 or -1 goes on.
        if (index != page_type && index != -1) return
        val postStateBean = PostStateBean(pager)
        if ((key ?: throw NullPointerException()).isNotEmpty()) {
            postStateBean.keyWord = key
        }

        when(page_type){
            0 -> postStateBean.orderBy = "view"
            1 -> postStateBean.orderBy = "comment"
            2 -> postStateBean.orderBy = "time"
            else -> run {
                // With no valid sort order, the indicators are closed and no request is made.
                refresh_layout?.finishRefresh()?.finishLoadMore()
                return
            }
        }

        val netWork = handler.createNetWork("sellerOut")
        if (netWork != null) {
            netWork.observable = MediaApiService.exchangeList(postStateBean)
            netWork.disposable = object : BaseCallSubscriber<List<VideoResVo>>() {
                override fun onSuccess(rsps: BaseRsps<List<VideoResVo>>?) {
                    // let runs even when data is null. On a refresh the list is cleared first, so
                    // an empty answer leaves an empty grid. On load-more it shows an error toast
                    // and calls pageBack.
                    rsps?.data.let { data ->
                        if (!isAdd) {
                            list.clear()
                        }

                        if (data != null && data.isNotEmpty()) {
                            list.addAll(data)
                        } else {
                            if (isAdd) {
                                activity?.let { it.Terror("没有更多的内容了") }
                                pagePersenter.pageBack()
                            }
                        }
                    }
                    gridListAdapter?.notifyDataSetChanged()
                }

                // onEnd and afterEnd both close the refresh and load-more indicators once the
                // request finishes.
                override fun onEnd() {
                    super.onEnd()
                    refresh_layout?.finishRefresh()?.finishLoadMore()
                }
            }
            netWork.afterEnd = {
                this.refresh_layout?.finishRefresh()?.finishLoadMore()
            }
            netWork.start()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun pushList(mediaBean: MyExchangeBean) {
        // The event is accepted only if its code matches page_type or is -1, and a null code
        // throws. The reload is requested before index is updated.
        if (page_type != mediaBean.code!! && -1 != mediaBean.code!!) return
        this.key = mediaBean.key
        pagePersenter.getList(this, false)
        this.index = mediaBean.code ?: throw NullPointerException()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun refresh(bean: RefreshBean) {
        pagePersenter.getList(this, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun scrollToPosition(bean: ScrollToPosition) {
        this.baseRy?.scrollToPosition(0)
    }

    override fun onDestroy() {
        // The fragment unregisters before super.onDestroy so no later event reaches a destroyed
        // fragment.
        BusUtils.unregister(this)
        super.onDestroy()
    }

}
