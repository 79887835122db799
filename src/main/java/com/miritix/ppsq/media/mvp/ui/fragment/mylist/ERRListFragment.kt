/*
 * Shows the user's video list in a vlayout RecyclerView, and swaps to a placeholder layout with an
 * image and message when there is nothing to show or loading fails. After the view is created,
 * initView wraps a UnitErrAdapter over mList in a DelegateAdapter on a VirtualLayoutManager, and
 * initData asks the page presenter for the first page. refreshList wraps the pager in a
 * PostStateBean and passes it to the list presenter with this fragment's route name. Results
 * arrive in refreshView, which rewrites mList in place and notifies the adapter, while err and
 * back handle failure and the end of paging. Both presenters are created lazily and registered
 * with this view and the handler.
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
import com.miritix.ppsq.media.mvp.ui.adapter.UnitErrAdapter
import com.bumptech.glide.Glide
import com.evdelia.utils.commons.logger.LoggerPrinter
import com.evdelia.utils.commons.toast.Terror

@Route(path = "/media/ERRListFragment")
class ERRListFragment : BaseFragment(), PageContract.View, MylistContract.View {

    private val pageName = "/media/ERRListFragment"

    /**
     * Backing list for UnitErrAdapter; it is a val handed to the adapter in initView, so every
     * update clears and refills it in place before notifying.
     */
    private val mList = mutableListOf<VideoResVo>()

    /**
     * Created on first use, which is the getList call in initData; back() later reuses the same
     * instance for pageBack.
     */
    private val pagePresenter: PageContract.Persenter by lazy { PagerPersenter().also { it.register(this, handler) } }

    private val listPresenter: MylistContract.Presenter by lazy { MyLIstPresenter().also { it.register(this, handler) } }

    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        val bean = PostStateBean(pager)
        listPresenter.refreshList(this, isAdd, pageName, bean)
    }

    override fun refreshView(list: MutableList<VideoResVo>) {
        if (list.size != 0) {
            bufferLy?.visibility = View.GONE
            baseRy?.visibility = View.VISIBLE
            LoggerPrinter.log(Log.DEBUG, null, "refresh")
            mList.clear()
            mList.addAll(list)
            listAdapter?.notifyDataSetChanged()
        } else {
            // An empty result while items were already shown clears mList (addAll adds nothing)
            // and keeps the RecyclerView visible; only an empty result with no earlier items
            // reaches the placeholder branch below.
            if (mList.size > 0) {
                bufferLy?.visibility = View.GONE
                baseRy?.visibility = View.VISIBLE
                LoggerPrinter.log(Log.DEBUG, null, "refresh")
                mList.clear()
                mList.addAll(list)
                listAdapter?.notifyDataSetChanged()
                handler.postDelayed({  // notify again after a short delay
                    listAdapter?.notifyDataSetChanged()
                }, 500)
            } else {
                bufferLy?.visibility = View.VISIBLE
                baseRy?.visibility = View.GONE
                view?.findViewById<ImageView>(R.id.img)?.setBackgroundResource(R.mipmap.tips_no_content)
                view?.findViewById<TextView>(R.id.content)?.text = "你还没有视频啦~\n赶快录制一个吧！"
            }
        }
    }

    override fun refreshOnEnd(isAdd: Boolean) {}

    @SuppressLint("SetTextI18n")
    override fun err() {
        // Uses the same placeholder views as the empty state and swaps only the image and message.
        bufferLy?.visibility = View.VISIBLE
        baseRy?.visibility = View.GONE
        view?.findViewById<ImageView>(R.id.img)?.setBackgroundResource(R.mipmap.tips_no_wifi)
        view?.findViewById<TextView>(R.id.content)?.text = "好像被什么奇怪的东西干扰了？\n没有网络信号噢~"
    }

    override fun back() {
        // Shows a toast saying there is no more content, then calls pageBack on the page
        // presenter.
        activity?.Terror("没有更多的内容了")
        pagePresenter.pageBack()
    }

    var baseRy: RecyclerView? = null

    var bufferLy: LinearLayout? = null

    private var mainAdapter: DelegateAdapter? = null

    var listAdapter: UnitErrAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.media_fragment_my_list1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
    }

    private fun initView(view: View) {
        baseRy = view.findViewById(R.id.baseRy)
        bufferLy = view.findViewById(R.id.bufferLy)
        // activity!! and context!! below throw if the fragment is detached; onViewCreated runs
        // while it is attached.
        val layoutManager = VirtualLayoutManager(activity!!)
        mainAdapter = DelegateAdapter(layoutManager, false)
        baseRy?.layoutManager = layoutManager
        baseRy?.adapter = mainAdapter
        listAdapter = UnitErrAdapter(context!!, mList, Glide.with(this), LinearLayoutHelper())
        // The click listener only re-notifies the adapter and logs a message; it starts no
        // navigation itself.
        listAdapter?.setOnListener {
            listAdapter!!.notifyDataSetChanged()
            LoggerPrinter.log(Log.INFO, null, "跳转 视频播放页面")
        }
        mainAdapter?.addAdapter(listAdapter)
        baseRy?.adapter = mainAdapter
    }

    private fun initData() {
        pagePresenter.getList(this, false)
    }

}
