/*
 * Shows a paged, pull-to-refresh list of videos chosen by page_type and posts a tapped item to the
 * event bus. onViewCreated finds the views, maps page_type to pageName, builds the vlayout adapter
 * over mList and asks the page presenter for the first page. refreshList forwards each pager
 * state, with pageName, to the list presenter. Results return through refreshView, err,
 * refreshOnEnd and back.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.exchangeSon

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.ppsq.base.model.post.PostPagerBean
import com.miritix.ppsq.base.model.post.PostStateBean
import com.miritix.ppsq.base.mvp.PageContract
import com.miritix.ppsq.base.mvp.PagerPersenter
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.base.ver.UnitBean
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.mvp.contract.MylistContract
import com.miritix.ppsq.media.mvp.model.VideoResVo
import com.miritix.ppsq.media.mvp.presenter.MyLIstPresenter
import com.miritix.ppsq.media.mvp.ui.adapter.M100Adapter
import com.bumptech.glide.Glide
import com.evdelia.utils.commons.logger.LoggerPrinter
import com.evdelia.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@Route(path = "/media/MySonFragment")
class MySonFragment : BaseFragment(), PageContract.View, MylistContract.View {

    /**
     * Set from the "page_type" argument; the default -1 makes initData load nothing.
     */
    @JvmField
    @Autowired
    var page_type = -1
    var baseRy: RecyclerView? = null
    var bufferLy: LinearLayout? = null
    private var mainAdapter: DelegateAdapter? = null
    private var listAdapter: M100Adapter? = null
    var refresh_layout: SmartRefreshLayout? = null

    /**
     * Route sent to the list presenter, overwritten in initData from page_type before the first
     * request.
     */
    private var pageName: String = "/media/M100Activity"
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.media_fragment_exchange_hot, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before initData, which reads page_type.
        Utils.inject(this)
        initView(view)
        initData()
    }

    private fun initView(view: View) {
        baseRy = view.findViewById(R.id.baseRy)
        bufferLy = view.findViewById(R.id.bufferLy)
        refresh_layout = view.findViewById(R.id.refresh_layout)
        refresh_layout?.let {
            // Load more passes true to getList and pull-to-refresh passes false; the 8000 ms
            // finish calls only cap the indicators, and refreshOnEnd closes them once loading
            // ends.
            it.setOnLoadMoreListener { layout ->
                pagePresenter.getList(this, true)
                refresh_layout?.finishLoadMore(8000)
            }
            it.setOnRefreshListener { layout ->
                pagePresenter.getList(this, false)
                refresh_layout?.finishRefresh(8000)
            }
        }
    }

    private fun initData() {
        // Example: page_type 1 gives "/media/MyUploadActivity"; any value outside 0..2 returns
        // early, so no adapter is attached and no first request is made.
        pageName = when (page_type) {
            0 -> "/media/M100Activity"
            1 -> "/media/MyUploadActivity"
            2 -> "/media/MyShearActivity"
            else -> {
                // Unknown page type: stop the refresh indicators and load nothing
                refresh_layout?.finishRefresh()?.finishLoadMore()
                return
            }
        }
        // Throws if the fragment is not attached to an activity.
        val context = activity!!

        val layoutManager = VirtualLayoutManager(context)
        mainAdapter = DelegateAdapter(layoutManager, false)
        baseRy?.layoutManager = layoutManager
        val manager = Glide.with(this)
        listAdapter = M100Adapter(mList, manager, LinearLayoutHelper())
        // A tap posts a UnitBean of the item's videoResId and name, using an empty string when
        // name is null.
        listAdapter?.setOnListener {
            val bean = UnitBean(it.videoResId, it.name ?: "")
            BusUtils.post(bean)
            LoggerPrinter.log(Log.INFO, null, "跳转 视频播放页面")
        }
        listAdapter?.let { mainAdapter?.addAdapter(it) }
        baseRy?.adapter = mainAdapter

        pagePresenter.getList(this, false)

    }

    /**
     * Created on first use and registered with this fragment and the handler.
     */
    private val pagePresenter: PageContract.Persenter by lazy {
        PagerPersenter().apply { register(this@MySonFragment, handler) }
    }
    private val listPresenter: MylistContract.Presenter by lazy {
        MyLIstPresenter().apply { register(this@MySonFragment, handler) }
    }

    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        // Sends the request to the route chosen in initData.
        val bean = PostStateBean(pager)
        listPresenter.refreshList(this, isAdd, pageName, bean)
    }

    /**
     * Handed to M100Adapter at setup, then cleared and refilled in place before each
     * notifyDataSetChanged.
     */
    private val mList: MutableList<VideoResVo> = mutableListOf()

    override fun refreshView(list: MutableList<VideoResVo>) {
        // A non-empty result replaces the list; an empty result while items are shown empties the
        // list but keeps the recycler visible; an empty result with nothing shown switches to the
        // buffer layout with the no-content image and message.
        if (list.isNotEmpty()) {
            bufferLy?.visibility = View.GONE
            baseRy?.visibility = View.VISIBLE
            LoggerPrinter.log(Log.DEBUG, null, "refresh")
            mList.clear()
            mList.addAll(list)
            listAdapter?.notifyDataSetChanged()
        } else {
            if (mList.size > 0) {
                bufferLy?.visibility = View.GONE
                baseRy?.visibility = View.VISIBLE
                LoggerPrinter.log(Log.DEBUG, null, "refresh")
                mList.clear()
                mList.addAll(list)
                listAdapter?.notifyDataSetChanged()
                handler.postDelayed({
                    listAdapter?.notifyDataSetChanged()
                }, 500)

            } else {
                bufferLy?.visibility = View.VISIBLE
                baseRy?.visibility = View.GONE
                view?.apply {
                    findViewById<ImageView>(R.id.img)?.setBackgroundResource(R.mipmap.tips_no_content)
                    findViewById<TextView>(R.id.content)?.text = "你还没有视频啦~\n赶快录制一个吧！"
                }
            }
        }
    }


    @SuppressLint("SetTextI18n")
    override fun err() {
        bufferLy?.visibility = View.VISIBLE
        baseRy?.visibility = View.GONE
        view?.apply {
            findViewById<ImageView>(R.id.img)?.setBackgroundResource(R.mipmap.tips_no_wifi)
            findViewById<TextView>(R.id.content)?.text = "好像被什么奇怪的东西干扰了？\n没有网络信号噢~"
        }
    }

    override fun refreshOnEnd(isAdd: Boolean) {
        refresh_layout?.finishLoadMore()?.finishRefresh()
    }

    override fun back() {
        // Shows a toast and calls pageBack on the page presenter.
        activity?.Terror("没有更多的内容了")
        pagePresenter.pageBack()
    }
}
