/*
 * Shows the user's clipped videos in a vlayout RecyclerView, with filters for month, sort order
 * and processing state, plus a search keyword that arrives over the event bus. Every reload,
 * whether from the UI or from the bus, starts with pagePresenter.getList(this, isAdd).
 * refreshList, which receives the PostPagerBean, reads the current filter state from the widgets'
 * text and checked flags and from key, then hands a PostStateBean to listPresenter. The results
 * come back through refreshView, err, refreshOnEnd or back. No other filter state is stored, so
 * any filter change only needs to update its widget and call getList again.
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
import com.miritix.ppsq.base.utils.TimeUtils
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.base.widget.OneRadioButton
import com.miritix.ppsq.base.widget.TopCenterMenu
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.mvp.contract.MylistContract
import com.miritix.ppsq.media.mvp.model.VideoResVo
import com.miritix.ppsq.media.mvp.presenter.MyLIstPresenter
import com.miritix.ppsq.media.mvp.ui.adapter.IndexImgTitleAdapter
import com.miritix.ppsq.media.mvp.ui.adapter.M100Adapter
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bumptech.glide.Glide
import com.evdelia.utils.commons.logger.LoggerPrinter
import com.evdelia.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zaaach.toprightmenu.MenuItem
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的剪辑
 */
@Route(path = "/media/MyShearActivity")
class MyShearFragment : BaseFragment(), PageContract.View, MylistContract.View {
   /**
    * Bound in initView and later toggled between visible and gone: bufferLy shows the empty or
    * error placeholder, and baseRy shows the list.
    */
   var baseRy: RecyclerView? = null
   var bufferLy: LinearLayout? = null
   var refresh_layout: SmartRefreshLayout? = null
    //主adapter
    private var mainAdapter: DelegateAdapter? = null
    //数据源
   private val mList: MutableList<VideoResVo> = mutableListOf()

    /**
     * Holds a reference to mList itself, so the list must be changed in place and then notified.
     * Swapping in a new list would leave the adapter showing stale data.
     */
    var listAdapter: M100Adapter? = null
    var titleAdapter: IndexImgTitleAdapter? = null
   /**
    * Both presenters are created on first use and register this view with the fragment's handler
    * at that point. The first access is the getList call in initData.
    */
   private val pagePresenter: PageContract.Persenter by lazy { PagerPersenter().apply { register(this@MyShearFragment, handler) } }
   private val listPresenter: MylistContract.Presenter by lazy { MyLIstPresenter().apply { register(this@MyShearFragment, handler) } }
    var time: OneRadioButton? = null
   var desc: OneRadioButton? = null
   var typeName: OneRadioButton? = null
   /**
    * Search keyword, set only by pushList. refreshList sends it only when it is non-empty.
    */
   var key: String? = null
   private var mTopCenterMenu: TopCenterMenu? = null
    private val mListType = mutableListOf<MenuItem>()
   /**
    * Maps the text shown on typeName to a state code. For example, picking 剪辑处理中 sets the text to
    * that label, which maps to CI. The first menu item is shown as 全部, which maps to an empty code
    * and so adds no state filter.
    */
   val mapType: HashMap<String, String> = hashMapOf()
    /**
     * Passed to listPresenter and matched against bus events. Because it is fixed, initView always
     * takes the first branch of its when.
     */
    private val pageName = "/media/MyShearActivity"
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.media_fragment_my_list, container, false)
    }

    /**
     * initView runs before bus registration, so the widgets that refreshList reads are bound
     * before any subscribed event can trigger a reload.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        BusUtils.register(this)
        initData()
    }

    private fun initView(view: View) {
        baseRy = view.findViewById(R.id.baseRy)
        bufferLy = view.findViewById(R.id.bufferLy)
        refresh_layout = view.findViewById(R.id.refresh_layout)

        time = view.findViewById(R.id.time)
        desc = view.findViewById(R.id.desc)
        typeName = view.findViewById(R.id.type_name)
        //创建VirtualLayoutManager对象
        val manager = VirtualLayoutManager(activity!!)
        // The order of addAdapter calls below sets the on-screen order: image header, then title
        // row, then the video list.
        mainAdapter = DelegateAdapter(manager, false)
        baseRy?.layoutManager = manager
        baseRy?.adapter = mainAdapter
        when (pageName) {
            "/media/MyShearActivity" -> {
                //我的剪辑  头部
                titleAdapter = IndexImgTitleAdapter(BannerBean(R.mipmap.video_clip, "剪辑视频", ""), Glide.with(this), SingleLayoutHelper())
                mainAdapter?.addAdapter(titleAdapter)
                mainAdapter?.addAdapter(IndexTitleAdapter("我的剪辑", R.color.colorDDDDDD))
            }
            "/media/MyUploadActivity" -> {
                //我的上传  头部
                titleAdapter = IndexImgTitleAdapter(BannerBean(R.mipmap.video_clip, "上传视频", ""), Glide.with(this), SingleLayoutHelper())
                mainAdapter?.addAdapter(titleAdapter)
                mainAdapter?.addAdapter(IndexTitleAdapter("我的上传", R.color.colorDDDDDD))
            }
        }

        listAdapter = M100Adapter(mList, Glide.with(this), LinearLayoutHelper())
        //列表适配器
        listAdapter?.setOnListener {
            // S is the same code mapType uses for finished videos. Only those open the player, and
            // any other state just shows a message. isPublic!! throws if the item has no value for
            // it.
            if ("S" == it.state) {
                Utils.start("/media/MediaVerticalPlayerActivity")
                        .withString("id", it.videoResId)
                        .withString("name", it.name)
                        .withString("imgUrl", it.pictureUrl)
                        .withString("uploadType", it.uploadType)
                        .withBoolean("isPublic", it.isPublic!!)
                        .withInt("fromMy", 1)
                        .withString("pageName", "/media/NormalVideoFragment")
                        .navigation(activity)
            } else {
                showErr("视频处理中，请稍后查看！")
            }
            // Logged on both branches, even when navigation did not happen.
            LoggerPrinter.log(Log.INFO, null, "跳转 视频播放页面")
        }
        mainAdapter?.addAdapter(listAdapter)
        // Reassigned once all sub-adapters are added, so the RecyclerView picks up the full
        // adapter set.
        baseRy?.adapter = mainAdapter

        // Load-more passes true to append a page, while pull-to-refresh passes false. The 3000 ms
        // argument only caps how long the spinner stays up; refreshOnEnd closes it sooner when the
        // data arrives.
        refresh_layout?.setOnLoadMoreListener { refreshLayout ->
            pagePresenter.getList(this, true)
            refreshLayout.finishLoadMore(3000)
        }
        refresh_layout?.setOnRefreshListener { refreshLayout ->
            pagePresenter.getList(this, false)
            refreshLayout.finishRefresh(3000)
        }
    }

    private fun initData() {
        mTopCenterMenu = TopCenterMenu(activity)
        mListType.clear()
        mListType.add(MenuItem(R.mipmap.ic_launcher, "全部视频"))
        mListType.add(MenuItem(R.mipmap.ic_launcher, "剪辑处理中"))
        mListType.add(MenuItem(R.mipmap.ic_launcher, "视频处理完成"))
        // The key is 全部 rather than 全部视频 because the menu click rewrites that item's label to 全部
        // before it is looked up.
        mapType["全部"] = ""
        mapType["剪辑处理中"] = "CI"
        mapType["视频处理完成"] = "S"
        // 全部时间 acts as the "no month filter" marker. refreshList and the picker both compare
        // against this exact text.
        time?.text = "全部时间"
        pagePresenter.getList(this, false)
        desc?.setOnClickListener {
            // Runs after the click has already toggled the checked state, so the label describes
            // the new order. refreshList sends 1 when the button is checked.
            if (desc?.isChecked!!) {
                desc?.text = "倒序排列"
            } else {
                desc?.text = "正序排列"
            }
            // Unlike the other filters, this path does not clear mList first. The old rows stay
            // visible until refreshView replaces them.
            pagePresenter.getList(this, false)
        }
        typeName?.setOnClickListener {
            mTopCenterMenu!!
                    .setWidth(450)
                    .showIcon(false)
                    .dimBackground(true)
                    .needAnimationStyle(true)
                    .setAnimationStyle(R.style.TRM_ANIM_STYLE)
                    .addMenuList(mListType)
                    .setOnMenuItemClickListener { position ->
                        typeName?.text = if (mListType[position].text == "全部视频") "全部" else
                            mListType[position].text
                        // Old rows are dropped and the adapter notified before reloading, so
                        // results from the previous filter are not shown while the request runs.
                        mList.clear()
                        listAdapter?.notifyDataSetChanged()
                        pagePresenter.getList(this, false)
                    }
                    .showAsDropDown(typeName, -175, 0)
        }
        time?.setOnClickListener {
            // The picker opens only when this click checked the button. Both confirm and cancel
            // uncheck it again, so the next click reopens the picker.
            if (time?.isChecked!!) {
                val pvTime = TimePickerBuilder(activity) { date, _ ->
                    time?.text = TimeUtils.parseTime3(date)
                    time?.isChecked = false
                    mList.clear()
                    listAdapter?.notifyDataSetChanged()
                    pagePresenter.getList(this, false)
                }
                        .setType(booleanArrayOf(true, true, false, false, false, false))//只显示年月
                        .setLabel("年", "月", "", "", "", "")
                        .isCenterLabel(false)
                        .setOutSideCancelable(false)
                        .isCyclic(true)//是否循环滚动
                        .setDividerColor(resources.getColor(R.color.color444444))
                        .setTextColorCenter(resources.getColor(R.color.color444444))
                        .setTextColorOut(resources.getColor(R.color.color_line))
                        .setLineSpacingMultiplier(1.2f)
                        .setCancelText("全部")
                        .setTitleText("请选择日期")
                        .addOnCancelClickListener {
                            // The cancel button is labelled 全部; it restores the no-month marker
                            // and reloads without a time filter.
                            time?.isChecked = false
                            time?.text = "全部时间"
                            mList.clear()
                            listAdapter?.notifyDataSetChanged()
                            pagePresenter.getList(this, false)
                        }
                        .setTextXOffset(-10, 0, 10, 0, 0, 0)
                        .build()
                // Preselects the month already chosen. When none is chosen, it preselects the
                // current date as given by parseTime4.
                if ("全部时间" != time?.text.toString()) {
                    pvTime.setDate(TimeUtils.parseTime5(time?.text.toString()))
                } else {
                    pvTime.setDate(TimeUtils.parseTime5(TimeUtils.parseTime4()))
                }
                pvTime.show()
            }
        }
    }

    /**
     * 刷新数据
     */
    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        // Rebuilt from scratch on every call, so a filter that is cleared in the UI is simply left
        // out of the next request.
        val beanParam = PostStateBean(pager)
        beanParam.desc = if (desc?.isChecked!!) 1 else 0//0为正序  1为倒序
        if ("全部时间" != time?.text.toString()) {
            // Converts the displayed year-month text into the request format. The 全部时间 marker
            // sends null instead.
            beanParam.time = TimeUtils.parseTime9(time?.text.toString())
        } else {
            beanParam.time = null
        }
        // state is set only for a non-empty code. The 全部 label maps to an empty code, and text
        // missing from mapType gives null, so both leave state unset.
        if (mapType[typeName?.text.toString()] != null && mapType[typeName?.text.toString()]!!.isNotEmpty()) {
            beanParam.state = mapType[typeName?.text.toString()]
        }
        if (!TextUtils.isEmpty(key)){
            beanParam.keyWord = key
        }
        // pageName tells the list presenter which list this request is for.
        listPresenter.refreshList(this, isAdd, pageName, beanParam)
    }

    /**
     * 刷新界面
     */
    override fun refreshView(list: MutableList<VideoResVo>) {
        // A non-empty result replaces mList entirely rather than appending to it.
        if (list.size != 0) {
            bufferLy?.visibility = View.GONE
            baseRy?.visibility = View.VISIBLE
            LoggerPrinter.log(Log.DEBUG, null, "refresh")
            mList.clear()
            mList.addAll(list)
            listAdapter?.notifyDataSetChanged()
        } else {
            // An empty result after earlier rows clears the list but keeps the list view visible
            // instead of showing the placeholder. A second notify is posted 500 ms later on
            // handler.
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
                // Shows the no-content placeholder only when there is nothing to display at all.
                bufferLy?.visibility = View.VISIBLE
                baseRy?.visibility = View.GONE
                view?.findViewById<ImageView>(R.id.img)?.setBackgroundResource(R.mipmap.tips_no_content)
                view?.findViewById<TextView>(R.id.content)?.text = "你还没有视频啦~\n赶快录制一个吧！"
            }
        }
    }

    /**
     * 出错情况
     */
    @SuppressLint("SetTextI18n")
    override fun err() {
        // Any failure hides the list and reuses the same placeholder views, with the no-network
        // image and text.
        bufferLy?.visibility = View.VISIBLE
        baseRy?.visibility = View.GONE
        view?.findViewById<ImageView>(R.id.img)?.setBackgroundResource(R.mipmap.tips_no_wifi)
        view?.findViewById<TextView>(R.id.content)?.text = "好像被什么奇怪的东西干扰了？\n没有网络信号噢~"
    }

    /**
     * 刷新结束
     */
    override fun refreshOnEnd(isAdd: Boolean) {
        // Stops both the load-more and refresh indicators whatever isAdd is, so it does not matter
        // which gesture started the load.
        refresh_layout?.finishLoadMore()?.finishRefresh()
    }

    /**
     * 无更多数据
     */
    override fun back() {
        // Called when there is no more data. It shows a toast, then lets the page presenter undo
        // its page step.
        activity?.Terror("没有更多的内容了")
        pagePresenter.pageBack()
    }

    /**
     * 监听全局刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun pushList(mediaBean: MyMediaBean) {
        // Ignores events meant for other pages. The stored key is read by refreshList during the
        // reload that follows.
        if (mediaBean.pageName == "/media/MyShearActivity") {
            key = mediaBean.key
            pagePresenter.getList(this@MyShearFragment, false)
        }
    }

    /**
     * Any RefreshBean reloads the first page with the current filters. Because the subscription is
     * sticky, an event posted earlier is also delivered when the fragment registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun refresh(bean: RefreshBean) {
        pagePresenter.getList(this@MyShearFragment, false)
    }

    /**
     * Unregisters here, pairing with the register call in onViewCreated, so bus events stop once
     * the views that refreshList reads are gone.
     */
    override fun onDestroyView() {
        BusUtils.unregister(this)
        super.onDestroyView()
    }
}
