/*
 * Shows a paged list of video items with pull-to-refresh and load-more, and opens a vertical
 * player screen when an item is tapped. The first load in initData and both swipe gestures call
 * pagePresenter.getList. The refreshList callback wraps the pager in a PostStateBean and passes it
 * to listPresenter. The results come back through refreshView, back, err or refreshOnEnd. mList is
 * the list handed to UnitAdapter, so refreshView refills it in place and then notifies the
 * adapter.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.mylist

import android.content.Intent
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
import com.miritix.ppsq.media.mvp.ui.act.TeachVerticalPlayerActivity
import com.miritix.ppsq.media.mvp.ui.adapter.UnitAdapter
import com.bumptech.glide.Glide
import com.evdelia.utils.commons.logger.LoggerPrinter
import com.evdelia.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@Route(path = "/media/UnitListFragment")
class UnitListFragment : BaseFragment(), PageContract.View, MylistContract.View {

    var listAdapter:UnitAdapter?=null
    private var mainAdapter: DelegateAdapter? = null

    var baseRy: RecyclerView? = null
    var refresh_layout: SmartRefreshLayout? = null
    var bufferLy:LinearLayout?=null
    /**
     * Refilled only by refreshView; the adapter is built over this same object in initView.
     */
    private val mList = ArrayList<VideoResVo>()
    /**
     * Sent as the "from" extra when opening the player, and used as the page key in
     * listPresenter.refreshList.
     */
    private val pageName="/media/UnitListFragment"

    /**
     * Lazy, so this fragment is registered with the handler on first use, which happens in
     * initData or a swipe listener.
     */
    private val pagePresenter: PageContract.Persenter by lazy {
        PagerPersenter().apply { register(this@UnitListFragment, handler) }
    }

    private val listPresenter: MylistContract.Presenter by lazy {
        MyLIstPresenter().apply { register(this@UnitListFragment, handler) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.media_fragment_my_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
    }

    private fun initView(view: View) {
        view.findViewById<LinearLayout>(R.id.title_layout).visibility = View.GONE
        baseRy = view.findViewById<RecyclerView>(R.id.baseRy)
        refresh_layout = view.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        bufferLy=view.findViewById<LinearLayout>(R.id.bufferLy)

        // Throws if the fragment is not attached; onViewCreated normally runs while it is
        // attached.
        val virtualLayoutManager = VirtualLayoutManager(activity!!)
        mainAdapter = DelegateAdapter(virtualLayoutManager, false)
        baseRy?.layoutManager = virtualLayoutManager
        baseRy?.adapter = mainAdapter
        listAdapter=UnitAdapter(mList,Glide.with(this),LinearLayoutHelper())
        // The tapped VideoResVo is passed whole as "fromInfo", so it must be Serializable or
        // Parcelable for putExtra to accept it.
        listAdapter?.setOnListener{
            val intent = Intent(activity, TeachVerticalPlayerActivity::class.java).apply {
                putExtra("from", pageName)
                putExtra("id", it.id)
                putExtra("fromInfo", it)
                putExtra("pageName", "/media/TeachVideoFragment")
            }
            activity?.startActivity(intent)
            LoggerPrinter.log(Log.INFO,null,"跳转 视频播放页面")
        }
        mainAdapter?.addAdapter(listAdapter)
        baseRy?.adapter = mainAdapter

        //上拉加载
        refresh_layout?.setOnLoadMoreListener {
            // true asks for the next page to be added. The spinner is ended after 3000 ms even if
            // no reply arrives, and refreshOnEnd can end it sooner.
            pagePresenter.getList(this, true)
            it.finishLoadMore(3000)
        }
        //下拉刷新
        refresh_layout?.setOnRefreshListener {
            // false reloads from the start; the 3000 ms timeout also ends the refresh spinner.
            pagePresenter.getList(this, false)
            it.finishRefresh(3000)
        }
    }

    private fun initData(){
        pagePresenter.getList(this, false)
    }
    /**
     * Keeps the isAdd flag from getList and adds pageName so listPresenter knows which page is
     * asking.
     */
    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        val bean=PostStateBean(pager)
        listPresenter.refreshList(this,isAdd,pageName,bean)
    }

    /**
     * Always replaces the whole contents. For example, with 5 items showing and an empty result,
     * the middle branch clears mList and the list stays visible but empty. The placeholder appears
     * only when both the result and mList are empty.
     */
    override fun refreshView(list: MutableList<VideoResVo>) {
        LoggerPrinter.log(Log.DEBUG, null, "refresh")
        if (list.size != 0) {
            bufferLy?.visibility = View.GONE
            baseRy?.visibility=View.VISIBLE
            LoggerPrinter.log(Log.DEBUG, null, "refresh")
            mList.clear()
            if (list.size > 0) mList.addAll(list)
            listAdapter?.notifyDataSetChanged()
        } else if (mList.size > 0) {
            bufferLy?.visibility = View.GONE
            baseRy?.visibility=View.VISIBLE
            LoggerPrinter.log(Log.DEBUG, null, "refresh")
            mList.clear()
            if (list.size > 0)  mList.addAll(list)
            listAdapter?.notifyDataSetChanged()
        } else {
            bufferLy?.visibility = View.VISIBLE
            baseRy?.visibility=View.GONE
            view?.findViewById<ImageView>(R.id.img)?.setBackgroundResource(R.mipmap.tips_no_content)
            view?.findViewById<TextView>(R.id.content)?.text = "你还没有视频啦~\n赶快录制一个吧！"
        }
    }

    /**
     * Ends both indicators whatever isAdd is; finishLoadMore returns the layout, so finishRefresh
     * can be chained on it.
     */
    override fun refreshOnEnd(isAdd:Boolean) {
        refresh_layout?.run {
            finishLoadMore()?.finishRefresh()
        }
    }

    /**
     * The message is shown only while attached to an activity, but pageBack is called either way.
     */
    override fun back() {
        activity?.let {
            Terror(it, "没有更多的内容了")
        }
        pagePresenter.pageBack()
    }

    /**
     * Hides the list even when items are already loaded and shows the no-network placeholder
     * instead.
     */
    override fun err() {
        bufferLy?.visibility = View.VISIBLE
        baseRy?.visibility=View.GONE
        view?.findViewById<ImageView>(R.id.img)?.setBackgroundResource(R.mipmap.tips_no_wifi)
        view?.findViewById<TextView>(R.id.content)?.text = "好像被什么奇怪的东西干扰了？\n没有网络信号噢~"
    }
}
