/*
 * Shows a paged list of VideoResVo items in a RecyclerView laid out by vlayout, with
 * pull-to-refresh and load-more from a SmartRefreshLayout. onViewCreated builds the views and then
 * asks the pager presenter for the first page. Refresh asks again with isAdd false, and load-more
 * asks with isAdd true. refreshList is the PageContract.View callback: it wraps the pager in a
 * PostStateBean and passes it with pageName to the list presenter, whose results arrive in
 * refreshView or err. refreshView copies items into mList, the list UniCoachAdapter was built on,
 * so the adapter only needs notifying. err and empty results can swap the list for the bufferLy
 * placeholder.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.mylist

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

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.ppsq.base.model.post.PostPagerBean
import com.miritix.ppsq.base.model.post.PostStateBean
import com.miritix.ppsq.base.mvp.PageContract
import com.miritix.ppsq.base.mvp.PagerPersenter
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.mvp.contract.MylistContract
import com.miritix.ppsq.media.mvp.model.VideoResVo
import com.miritix.ppsq.media.mvp.presenter.MyLIstPresenter
import com.miritix.ppsq.media.mvp.ui.adapter.UniCoachAdapter
import com.bumptech.glide.Glide
import com.evdelia.utils.commons.logger.LoggerPrinter
import com.evdelia.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

@Route(path = "/media/CoachListFragment")
class CoachListFragment : BaseFragment(), PageContract.View, MylistContract.View {

    private var mainAdapter: DelegateAdapter? = null
    var listAdapter: UniCoachAdapter? = null
    /**
     * Backing list shared with UniCoachAdapter; it is cleared and refilled in place and never
     * replaced, so the adapter keeps seeing the same instance.
     */
    private val mList = mutableListOf<VideoResVo>()
    private val pageName = "/media/CoachListFragment"


    /**
     * Created and registered with this view and the base handler on first use, which is the
     * initial getList call in initData.
     */
    private val pagePresenter: PageContract.Persenter by lazy {
        PagerPersenter().let {
            it.register(this, handler)
            it
        }
    }
    /**
     * Registered lazily in the same way; first touched by the first refreshList callback.
     */
    private val listPresenter: MylistContract.Presenter by lazy {
        MyLIstPresenter().let {
            it.register(this, handler)
            it
        }
    }

    var baseRy: RecyclerView? = null
    var bufferLy: LinearLayout? = null
    var refresh_layout: SmartRefreshLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.media_fragment_my_list, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
    }

    /**
     * Must run while the fragment is attached, as it does from onViewCreated, because activity!!
     * and context!! throw when it is detached.
     */
    private fun initView(view: View) {
        baseRy = view.findViewById(R.id.baseRy)
        bufferLy = view.findViewById(R.id.bufferLy)
        refresh_layout = view.findViewById(R.id.refresh_layout)
        val title:LinearLayout = view.findViewById(R.id.title_layout)
        title.setVisibility(View.GONE);
        val layoutManager = VirtualLayoutManager(activity!!)
        mainAdapter = DelegateAdapter(layoutManager, false)
        baseRy?.layoutManager = layoutManager
        baseRy?.adapter = mainAdapter
        val helper = LinearLayoutHelper()
        listAdapter = UniCoachAdapter(context!!, mList, Glide.with(this), helper)
        // The adapter's listener only redraws the list and writes an info log; no navigation
        // happens here.
        listAdapter?.setOnListener {
            listAdapter!!.notifyDataSetChanged()
            LoggerPrinter.log(Log.INFO, null, "跳转 视频播放页面")
        }
        mainAdapter?.addAdapter(listAdapter)
        baseRy?.adapter = mainAdapter

        //加载更多监听
        refresh_layout?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // isAdd true marks a load-more. The indicator is told to close after 3000 ms
                // whether or not data arrived, and refreshOnEnd may close it sooner.
                pagePresenter.getList(this@CoachListFragment, true)
                refreshlayout.finishLoadMore(3000)
            }
        })

        //刷新数据监听
        refresh_layout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // isAdd false requests the list afresh, as the initial load in initData does.
                pagePresenter.getList(this@CoachListFragment, false)
                refreshlayout.finishRefresh(3000)
            }
        })

    }

    private fun initData() {
        pagePresenter.getList(this, false)
    }

    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        val postState = PostStateBean(pager)
        listPresenter.refreshList(this, isAdd, pageName, postState)
    }

    /**
     * There are three cases. A non-empty result replaces mList and shows the list. An empty result
     * while items are shown clears mList, keeps the list visible and notifies again after 500 ms.
     * An empty result with nothing shown hides the list behind the no-content placeholder.
     * Example: with 5 items shown and 0 returned, the list is left empty and visible, and the
     * placeholder is not shown.
     */
    override fun refreshView(list: MutableList<VideoResVo>) {
        val size = list.size
        if (size == 0) {
            if (mList.size > 0) {
                bufferLy?.visibility = View.GONE
                baseRy?.visibility = View.VISIBLE
                LoggerPrinter.log(Log.DEBUG, null, "refresh")
                mList.clear()
                mList.addAll(list)
                listAdapter?.notifyDataSetChanged()
                handler.postDelayed({ listAdapter?.notifyDataSetChanged() }, 500)
            } else {
                bufferLy?.visibility = View.VISIBLE
                baseRy?.visibility = View.GONE
                // Looked up through view, so nothing is set if the view is already gone.
                view?.findViewById<ImageView>(R.id.img)?.setBackgroundResource(R.mipmap.tips_no_content)
                view?.findViewById<TextView>(R.id.content)?.text = "你还没有视频啦~\n赶快录制一个吧！"
            }
        } else {
            bufferLy?.visibility = View.GONE
            baseRy?.visibility = View.VISIBLE
            LoggerPrinter.log(Log.DEBUG, null, "refresh")
            mList.clear()
            mList.addAll(list)
            listAdapter?.notifyDataSetChanged()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun err() {
        bufferLy?.visibility = View.VISIBLE
        baseRy?.visibility = View.GONE
        view?.findViewById<ImageView>(R.id.img)?.setBackgroundResource(R.mipmap.tips_no_wifi)
        view?.findViewById<TextView>(R.id.content)?.text = "好像被什么奇怪的东西干扰了？\n没有网络信号噢~"
    }

    override fun refreshOnEnd(isAdd: Boolean) {
        // Closes both indicators, whichever was running, ahead of the 3000 ms fallback set by the
        // listeners; isAdd is not used.
        refresh_layout?.finishLoadMore()?.finishRefresh()
    }

    override fun back() {
        // Skipped when the fragment is detached; pageBack runs either way.
        activity?.let { Terror(it, "没有更多的内容了") }
        pagePresenter.pageBack()
    }
}
