/*
 * Shows a paged list of video items in a vlayout-backed RecyclerView, with pull-to-refresh and
 * load-more. The page presenter calls back refreshList with a pager. That pager is wrapped in a
 * PostStateBean and sent, with a page name chosen from page_type, to the list presenter. The list
 * presenter answers through refreshView, err, refreshOnEnd or back. mList is the one list the
 * adapter reads, so results are copied into it in place before notifying.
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
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.mvp.contract.MylistContract
import com.miritix.ppsq.media.mvp.model.VideoResVo
import com.miritix.ppsq.media.mvp.presenter.MyLIstPresenter
import com.miritix.ppsq.media.mvp.ui.adapter.M100Adapter
import com.bumptech.glide.Glide
import com.evdelia.utils.commons.logger.LoggerPrinter
import com.evdelia.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@Route(path = "/media/ClipSonFragment")
class ClipSonFragment : BaseFragment(), PageContract.View, MylistContract.View {
    private var mainAdapter: DelegateAdapter? = null
    /**
     * The default of -1 hits the else branch in initData, so a list is built only when page_type
     * is 0 or 1.
     */
    @JvmField
    @Autowired
    var page_type = -1
    /**
     * Replaced in initData by the route for page_type, and sent with every list request.
     */
    private var pageName = "/media/M100Activity"
    private var listAdapter: M100Adapter? = null

    /**
     * The adapter holds this same instance, so refreshView clears and refills it rather than
     * assigning a new list.
     */
    private val mList: MutableList<VideoResVo> = ArrayList()

    /**
     * Both presenters are registered with this fragment and the shared handler on first use, which
     * is the first getList call or a pull gesture.
     */
    private val pagePresenter : PageContract.Persenter by lazy {
        PagerPersenter().also {
            it.register(this@ClipSonFragment,handler)
        }
    }
    private val listPresenter : MylistContract.Presenter by lazy {
        MyLIstPresenter().also {
            it.register(this@ClipSonFragment,handler)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.user_fragment_clip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before initData, which reads page_type.
        Utils.inject(this)
        initView(view)
        initData()
    }

    var baseRy: RecyclerView? = null
    var bufferLy: LinearLayout? = null
    var refresh_layout: SmartRefreshLayout? = null
    private fun initView(view: View) {
        baseRy = view.findViewById(R.id.baseRy)
        bufferLy = view.findViewById(R.id.bufferLy)
        refresh_layout = view.findViewById(R.id.refresh_layout)
        // Load-more passes true to append and refresh passes false to reload. The 8000 ms delayed
        // finish closes the indicator even if refreshOnEnd never comes.
        refresh_layout?.setOnLoadMoreListener { pagePresenter.getList(this@ClipSonFragment, true) ;refresh_layout?.finishLoadMore(8000) }
        refresh_layout?.setOnRefreshListener { pagePresenter.getList(this@ClipSonFragment, false) ;refresh_layout?.finishRefresh(8000)}

    }

    private fun initData() {
        pageName = when (page_type) {
            0 -> "/media/M100Activity"
            1 -> "/media/MyUploadActivity"
            else -> {
                // For an unknown page_type only the indicators are closed: no layout manager,
                // adapter or first request is set up.
                refresh_layout?.finishRefresh()?.finishLoadMore()
                return
            }
        }
        val virtualLayoutManager = VirtualLayoutManager(activity!!)
        mainAdapter = DelegateAdapter(virtualLayoutManager, false)
        baseRy?.layoutManager = virtualLayoutManager

        //创建适配器
        listAdapter = M100Adapter(mList, Glide.with(this), LinearLayoutHelper())
        listAdapter?.apply {
            // A tap opens the clip player with the tapped item's videoResId and name.
            setOnListener {
                Utils.start("/media/ClipPlayerActivity")
                    .withString("videoResId", it.videoResId)
                    .withString("name", it.name).navigation(activity)
                LoggerPrinter.log(Log.INFO, null, "播放视频并开始剪辑")
            }
        }
        mainAdapter?.addAdapter(listAdapter)
        baseRy?.adapter = mainAdapter
        // First load, sent as a reload (isAdd false).
        pagePresenter.getList(this@ClipSonFragment, false)
    }

    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        val state = PostStateBean(pager)

        // The list request goes to pageName, so page_type 1 reads the upload list and 0 the other
        // list.
        listPresenter.refreshList(this@ClipSonFragment, isAdd, pageName, state)
    }

    override fun refreshView(list: MutableList<VideoResVo>) {
        // There are three cases. A non-empty result replaces the contents. An empty result while
        // items are shown empties mList and notifies twice, the second time after 500 ms. An empty
        // result with nothing shown switches to the empty-state view.
        when {
            list.size != 0 -> {
                bufferLy?.visibility = View.GONE
                baseRy?.visibility = View.VISIBLE
                LoggerPrinter.log(Log.DEBUG, null, "refresh")
                mList.clear()
                mList.addAll(list)
                listAdapter?.notifyDataSetChanged()
            }
            mList.size > 0 -> {
                bufferLy?.visibility = View.GONE
                baseRy?.visibility = View.VISIBLE
                LoggerPrinter.log(Log.DEBUG, null, "refresh")
                mList.clear()
                mList.addAll(list)
                listAdapter?.notifyDataSetChanged()
                handler.postDelayed({listAdapter?.notifyDataSetChanged()},500)
            }
            else -> {
                bufferLy?.visibility = View.VISIBLE
                baseRy?.visibility = View.GONE
                // The image and text live inside the buffer layout, found through the fragment's
                // root view.
                view?.findViewById<ImageView>(R.id.img)?.setBackgroundResource(R.mipmap.tips_no_content)
                view?.findViewById<TextView>(R.id.content)?.text = "你还没有视频啦~\n赶快录制一个吧！"
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun err() {
        // Uses the same buffer swap as the empty case, but with the no-network image and message.
        bufferLy?.visibility = View.VISIBLE
        baseRy?.visibility = View.GONE
        view?.findViewById<ImageView>(R.id.img)?.setBackgroundResource(R.mipmap.tips_no_wifi)
        view?.findViewById<TextView>(R.id.content)?.text = "好像被什么奇怪的东西干扰了？\n没有网络信号噢~"
    }

    override fun refreshOnEnd(isAdd: Boolean) {
        // Closes both indicators whatever isAdd is, ending the 8-second wait early.
        refresh_layout?.finishLoadMore()?.finishRefresh()
    }

    /**
     * Called when there is no more content: a toast says so, then pageBack is called on the page
     * presenter.
     */
    override fun back() {
        activity?.Terror("没有更多的内容了")
        pagePresenter.pageBack()
    }

}
