/*
 * Shows the user's video list in a refreshable recycler and lets them filter it by sort order,
 * year-month and processing state. The filter widgets hold the current filter state, and every
 * change, pull-to-refresh, load-more or bus event calls pagePresenter.getList. refreshList reads
 * the widgets when a request is built, turns them into a PostStateBean and passes it to
 * listPresenter. The results come back through refreshView, err, refreshOnEnd and back. initView
 * must run before the others, because the callbacks force-unwrap the bound widgets.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.mylist

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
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
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bumptech.glide.Glide
import com.evdelia.utils.commons.logger.LoggerPrinter
import com.evdelia.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zaaach.toprightmenu.MenuItem
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/media/M100Activity")
class M100ListFragment : BaseFragment(), PageContract.View, MylistContract.View {
    /**
     * Backing list that listAdapter holds; refreshView replaces its contents in place and then
     * notifies the adapter.
     */
    val mList: MutableList<VideoResVo> = ArrayList()
    private var mainAdapter: DelegateAdapter? = null
    var listAdapter: M100Adapter? = null
    var titleAdapter: IndexImgTitleAdapter? = null
    var time: OneRadioButton? = null
    var desc: OneRadioButton? = null
    var typeName: OneRadioButton? = null
    var baseRy: RecyclerView? = null
    var bufferLy: LinearLayout? = null
    var refresh_layout: SmartRefreshLayout? = null
    val mListType: MutableList<MenuItem> = ArrayList()
    /**
     * Maps the state label shown on typeName to the state code sent in the request; filled in
     * initData.
     */
    val mapType: HashMap<String, String> = HashMap()
    private var mTopCenterMenu: TopCenterMenu? = null
    private val pageName = "/media/M100Activity"
    /**
     * Search keyword from the last matching MyMediaBean event; it stays in place and goes into
     * every later request.
     */
    var key: String? = null
    /**
     * Created lazily, so registration with this view and handler happens on the first getList
     * call.
     */
    private val pagePresenter: PageContract.Persenter by lazy {
        val persenter = PagerPersenter()
        persenter.register(this, handler)
        persenter
    }
    private val listPresenter: MylistContract.Presenter by lazy {
        val presenter = MyLIstPresenter()
        presenter.register(this, handler)
        presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.media_fragment_my_list, container, false)
    }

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
        // Requires the fragment to be attached, because activity is force-unwrapped.
        val virtualLayoutManager = VirtualLayoutManager(activity!!)
        mainAdapter = DelegateAdapter(virtualLayoutManager, false)
        baseRy?.layoutManager = virtualLayoutManager
        baseRy?.adapter = mainAdapter
        when (pageName) {
            "/media/MyShearActivity" -> {
                titleAdapter = IndexImgTitleAdapter(BannerBean(R.mipmap.video_clip, "剪辑视频", ""), Glide.with(this), SingleLayoutHelper())
                mainAdapter?.addAdapter(titleAdapter)
                mainAdapter?.addAdapter(IndexTitleAdapter("我的剪辑", R.color.colorDDDDDD))
            }
            "/media/MyUploadActivity" -> {
                titleAdapter = IndexImgTitleAdapter(BannerBean(R.mipmap.video_clip, "上传视频", ""), Glide.with(this), SingleLayoutHelper())
                mainAdapter?.addAdapter(titleAdapter)
                mainAdapter?.addAdapter(IndexTitleAdapter("我的上传", R.color.colorDDDDDD))
            }
        }
        listAdapter = M100Adapter(mList, Glide.with(this), LinearLayoutHelper())
        // Opens the player only for items whose state is "S", passing the item's fields as route
        // extras; any other state shows an error toast instead. isPublic is force-unwrapped, so a
        // null value throws.
        listAdapter?.setOnListener {
            if ("S" == it.state) {
                Utils.start("/media/MediaVerticalPlayerActivity")
                        .withString("id", it.videoResId).withString("name", it.name)
                        .withString("imgUrl", it.pictureUrl).withString("uploadType", it.uploadType)
                        .withBoolean("isPublic", it.isPublic!!).withInt("fromMy", 1)
                        .withString("pageName", "/media/NormalVideoFragment")
                        .navigation(activity)
            } else {
                showErr("视频处理中，请稍后查看！")
            }
            LoggerPrinter.i("跳转 视频播放页面")
        }
        mainAdapter?.addAdapter(listAdapter)
        baseRy?.adapter = mainAdapter
        refresh_layout?.setOnLoadMoreListener {
            pagePresenter.getList(this, true)
            // Delayed finish so the load-more indicator stops after at most 3000 ms; refreshOnEnd
            // can stop it sooner.
            it.finishLoadMore(3000)
        }
        refresh_layout?.setOnRefreshListener {
            pagePresenter.getList(this, false)
            it.finishRefresh(3000)
        }
    }

    /**
     * Sets the default filters, makes the first request and wires the filter widgets, each of
     * which requests page one again (isAdd false) after changing its label.
     */
    private fun initData() {
        mTopCenterMenu = TopCenterMenu(activity)
        mListType.clear()
        mListType.add(MenuItem(R.mipmap.ic_launcher, "全部视频"))
        mListType.add(MenuItem(R.mipmap.ic_launcher, "视频上传中"))
        mListType.add(MenuItem(R.mipmap.ic_launcher, "同步处理中"))
        mListType.add(MenuItem(R.mipmap.ic_launcher, "合屏处理中"))
        mListType.add(MenuItem(R.mipmap.ic_launcher, "剪辑处理中"))
        // The "all" key maps to an empty string, which refreshList skips, so no state filter is
        // sent for it.
        mapType["全部"] = ""
        mapType["视频上传中"] = "U"
        mapType["同步处理中"] = "SI"
        mapType["合屏处理中"] = "MI"
        mapType["剪辑处理中"] = "CI"
        time?.text = "全部时间"
        pagePresenter.getList(this, false)
        desc?.setOnClickListener {
            // Only the label changes here; refreshList later reads isChecked to set request.desc
            // to 1 for checked and 0 otherwise.
            if (desc?.isChecked!!) {
                desc?.text = "倒序排列"
            } else {
                desc?.text = "正序排列"
            }
            pagePresenter.getList(this, false)
        }
        typeName?.setOnClickListener {
            mTopCenterMenu!!
                    .setWidth(450)
                    .showIcon(false)
                    .dimBackground(true) //背景变暗
                    .needAnimationStyle(true) //显示动画
                    .setAnimationStyle(R.style.TRM_ANIM_STYLE) //动画样式
                    .addMenuList(mListType) //添加菜单项
                    .setOnMenuItemClickListener(object : TopCenterMenu.OnMenuItemClickListener {
                        override fun onMenuItemClick(position: Int) {
                            // "全部视频" is shown as "全部" so the label matches its key in mapType; the
                            // other item texts are already keys.
                            typeName?.text = if (mListType[position].text == "全部视频") {
                                "全部"
                            } else {
                                mListType[position].text
                            }
                            // Clears the rows first so stale results are not shown while the
                            // filtered request runs.
                            mList.clear()
                            listAdapter?.notifyDataSetChanged()
                            pagePresenter.getList(this@M100ListFragment, false)
                        }
                    })
                    .showAsDropDown(typeName, -175, 0) //带偏移量
        }
        time?.setOnClickListener {
            // The picker is built only when the button reports itself checked; both the select and
            // cancel callbacks set it unchecked again.
            if (time?.isChecked!!) {
                //时间选择器
                val pvTime = TimePickerBuilder(activity, OnTimeSelectListener { date, v ->//选中事件回调
                    mList.clear()
                    listAdapter?.notifyDataSetChanged()
                    // The label becomes the filter value: parseTime3 formats the chosen date, and
                    // refreshList later converts this text with parseTime9.
                    time?.text = TimeUtils.parseTime3(date)
                    time?.isChecked = false
                    pagePresenter.getList(this@M100ListFragment, false)
                })
                        //年月日时分秒 的显示与否
                        .setType(booleanArrayOf(true, true, false, false, false, false))
                        .setLabel("年", "月", "", "", "", "")
                        .isCenterLabel(false)
                        .setOutSideCancelable(false)
                        .isCyclic(true)
                        .setDividerColor(resources.getColor(R.color.color444444))
                        .setTextColorCenter(resources.getColor(R.color.color444444))
                        .setTextColorOut(resources.getColor(R.color.color_line))
                        .setLineSpacingMultiplier(1.2f)
                        .setCancelText("全部")
                        .setTitleText("请选择日期")
                        .addOnCancelClickListener { it ->//取消事件回调
                            time?.isChecked = false
                            // The cancel button works as "clear filter", restoring the sentinel
                            // text that refreshList maps to a null time.
                            time?.text = "全部时间"
                            pagePresenter.getList(this@M100ListFragment, false)
                        }
                        .setTextXOffset(-10, 0, 10, 0, 0, 0)
                        .build()
                // Seeds the picker from the current label, or from TimeUtils.parseTime4 when no
                // month is selected.
                if ("全部时间" == time?.text.toString()) {
                    pvTime.setDate(TimeUtils.parseTime5(TimeUtils.parseTime4()))
                } else {
                    pvTime.setDate(TimeUtils.parseTime5(time?.text.toString()))
                }
                pvTime.show()
            }
        }
    }

    /**
     * Builds the request from the widgets' current state at call time. For example, with desc
     * checked, a month chosen and typeName "视频上传中", it sends desc=1, time=parseTime9(label) and
     * state "U". With the defaults it sends desc=0, time=null and no state.
     */
    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        //获取数据，发起请求
        val request = PostStateBean(pager)
        request.desc = if (desc?.isChecked!!) 1 else 0
        request.time = if ("全部时间" == time?.text.toString()) {
            null
        } else {
            TimeUtils.parseTime9(time?.text.toString())
        }
        // A label missing from mapType, or one mapped to an empty string, leaves request.state
        // unset.
        mapType[typeName?.text.toString()]?.let {
            if (it.isNotEmpty())
                request.state = mapType[typeName?.text.toString()]
        }
        // keyWord is added only when a non-empty key has come from pushList.
        if (!TextUtils.isEmpty(key)) {
            request.keyWord = key
        }
        listPresenter.refreshList(this, isAdd, pageName, request)
    }

    override fun refreshView(list: MutableList<VideoResVo>) {
        // An empty result with rows already shown clears the list but keeps the recycler visible.
        // The empty-state layout appears only when the list was already empty.
        if (list.isEmpty()) {
            if (mList.size > 0) {
                bufferLy?.visibility = View.GONE
                baseRy?.visibility = View.VISIBLE
                LoggerPrinter.d("refresh")
                mList.clear()
                mList.addAll(list)
                listAdapter?.notifyDataSetChanged()
                // A second notify, 500 ms later, is posted after the clear.
                handler.postDelayed({
                    listAdapter?.notifyDataSetChanged()
                }, 500)
            } else {
                //空布局展示
                bufferLy?.visibility = View.VISIBLE
                baseRy?.visibility = View.GONE
                // The empty-state and error views share bufferLy's img and content children, so
                // each path rewrites both the icon and the text.
                view?.findViewById<ImageView>(R.id.img)?.setBackgroundResource(R.mipmap.tips_no_content)
                view?.findViewById<TextView>(R.id.content)?.text = "你还没有视频啦~\n赶快录制一个吧！"
            }
        } else {
            bufferLy?.visibility = View.GONE
            baseRy?.visibility = View.VISIBLE
            LoggerPrinter.d("refresh")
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
        // Stops both indicators, because the same callback ends refresh and load-more requests.
        refresh_layout?.finishLoadMore()?.finishRefresh()
    }


    @SuppressLint("SetTextI18n")
    override fun back() {
        activity?.Terror("没有更多的内容了")
        pagePresenter.pageBack()
    }

    /**
     * Sticky subscription, so a MyMediaBean posted before registration is still delivered, once
     * BusUtils.register runs after initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun pushList(mediaBean: MyMediaBean) {
        // Ignores events addressed to other pages; a matching event stores its key and reloads
        // page one.
        if (mediaBean.pageName == pageName) {
            key = mediaBean.key
            pagePresenter.getList(this, false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun refresh(bean: RefreshBean) {
        pagePresenter.getList(this, false)
    }

    override fun onDestroyView() {
        // Unregisters with the view teardown so bus callbacks stop reaching the widgets released
        // with this view.
        BusUtils.unregister(this)
        super.onDestroyView()
    }


}
