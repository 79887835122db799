/*
 * Shows a paged, filterable list of video tasks in a vertical RecyclerView backed by a vlayout
 * DelegateAdapter that holds one AIAdapter over mList. The page presenter drives paging;
 * refreshList combines its pager with the current sort and month filter into a PostStateBean and
 * hands that to the list presenter. refreshView replaces mList with the tasks of the first
 * returned item, or shows an empty-state panel. Changing the sort or month filter, pulling to
 * refresh, or loading more calls getList again; the first two and refresh pass isAdd false, while
 * load-more passes true.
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
import com.miritix.ppsq.base.utils.TimeUtils
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.base.widget.OneRadioButton
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.mvp.contract.MylistContract
import com.miritix.ppsq.media.mvp.model.VideoAiBean
import com.miritix.ppsq.media.mvp.model.VideoResVo
import com.miritix.ppsq.media.mvp.presenter.MyLIstPresenter
import com.miritix.ppsq.media.mvp.ui.adapter.AIAdapter
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bumptech.glide.Glide
import com.evdelia.utils.commons.logger.LoggerPrinter
import com.evdelia.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Registered under the same path that pageName sends with every list request.
 */
@Route(path = "/media/AIListFragment")
class AIListFragment : BaseFragment(), PageContract.View, MylistContract.View {
    /**
     * Shows a toast saying there is no more content, then asks the page presenter to step its page
     * back.
     */
    override fun back() {
        activity?.Terror("没有更多的内容了")
        pagePresenter.pageBack()
    }

    var desc: OneRadioButton? = null
    var baseRy: RecyclerView? = null
    var bufferLy: LinearLayout? = null

    var time: OneRadioButton? = null

    var refresh_layout: SmartRefreshLayout? = null
    private var mainAdapter: DelegateAdapter? = null
    var listAdapter: AIAdapter? = null
    /**
     * The single list shared with AIAdapter; it is changed in place and followed by
     * notifyDataSetChanged, so it must never be reassigned.
     */
    val mList = mutableListOf<VideoAiBean>()
    private val pageName: String = "/media/AIListFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.media_fragment_ai_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
    }
    private fun initView(view: View) {
        baseRy=view.findViewById(R.id.baseRy)
        bufferLy=view.findViewById(R.id.bufferLy)
        time=view.findViewById(R.id.time)
        desc=view.findViewById(R.id.desc)
        refresh_layout=view.findViewById(R.id.refresh_layout)
        // Throws if the fragment is not attached to an activity.
        val manager = VirtualLayoutManager(activity!!)//布局管理器
        mainAdapter = DelegateAdapter(manager, false)
        baseRy?.layoutManager = manager
        baseRy?.adapter = mainAdapter
        listAdapter = AIAdapter(mList, Glide.with(this), LinearLayoutHelper())
        // A tapped item opens the vertical player with that item's id and taskName.
        listAdapter?.setOnListener {
            Utils.start("/media/AIVerticalPlayerActivity")
                    .withString("id",it.id)
                    .withString("name",it.taskName)
                    .withString("pageName","/media/NormalVideoFragment")
                    .navigation(activity)
            LoggerPrinter.log(Log.INFO, null, "跳转 视频播放页面")
        }
        // The adapter is set again after addAdapter so the RecyclerView binds the delegate's new
        // contents.
        mainAdapter?.addAdapter(listAdapter)
        baseRy?.adapter = mainAdapter

        refresh_layout?.setOnLoadMoreListener {
            pagePresenter.getList(this, true)
            // Closes the footer after at most 3000 ms; refreshOnEnd closes it sooner when the
            // request finishes.
            it.finishLoadMore(3000)
        }

        refresh_layout?.setOnRefreshListener {
            pagePresenter.getList(this, false)
            it.finishRefresh(3000)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initData() {

        // This exact label marks "no month filter"; refreshList and the picker both compare
        // against it.
        time?.text = "全部时间"
        pagePresenter.getList(this,false)
        // The button's checked state is the sort order. The label follows it and the first page
        // reloads; refreshList reads isChecked to set desc.
        desc?.setOnClickListener {
            if(desc?.isChecked!!){
                desc?.text = "倒序排列"
            }else{
                desc?.text = "正序排列"
            }
            pagePresenter.getList(this, false)
        }

        // The picker opens only when the click leaves the button checked; both picker outcomes
        // uncheck it again.
        time?.setOnClickListener {
            if (time?.isChecked!!){
                // The type array enables only the year and month wheels, so the chosen date is
                // formatted by parseTime3 into the month label that refreshList later sends as the
                // filter.
                val pvTime = TimePickerBuilder(activity, OnTimeSelectListener { date, _ ->
                    time?.text = TimeUtils.parseTime3(date)
                    time?.isChecked = false
                    // The old rows are cleared before reloading so items from the previous month
                    // do not stay visible while the request runs.
                    mList.clear()
                    listAdapter?.notifyDataSetChanged()
                    pagePresenter.getList(this, false)

                }).setType(booleanArrayOf(true, true, false, false, false, false))
                        .setLabel("年", "月", "", "", "", "")
                        .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                        .setOutSideCancelable(false)//点击外部dismiss default true
                        .isCyclic(true)//是否循环滚动
                        .setDividerColor(resources.getColor(R.color.color444444))
                        .setTextColorCenter(resources.getColor(R.color.color444444))
                        .setTextColorOut(resources.getColor(R.color.color_line))
                        .setLineSpacingMultiplier(1.2f)
                        .setCancelText("全部")
                        .setTitleText("请选择日期")
                        .addOnCancelClickListener {
                            // The cancel button acts as "all": it restores the no-filter label and
                            // reloads without a date.
                            time?.isChecked = false
                            time?.text = "全部时间"
                            mList.clear()
                            listAdapter?.notifyDataSetChanged()
                            pagePresenter.getList(this, false)
                        }
                        .setTextXOffset(-10, 0, 10, 0, 0, 0)
                        .build()
                // The picker opens on the month currently shown, or on the date parsed from
                // parseTime4 when there is no filter.
                if (time?.text.toString()!= "全部时间"){
                    pvTime.setDate(TimeUtils.parseTime5(time?.text.toString()))
                }else{
                    pvTime.setDate(TimeUtils.parseTime5(TimeUtils.parseTime4()))
                }
                pvTime.show()
            }
        }
    }

    /**
     * isAdd is true for load-more. For example, with desc checked and the label "全部时间", the bean
     * has desc 1 and date null.
     */
    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        val bean = PostStateBean(pager)
        // Throws if called before initView has found the desc button.
        bean.desc = if(desc?.isChecked!!)1 else 0
        if (time?.text.toString()!= "全部时间"){
            bean.date = time?.text.toString()
        }else{
            bean.date = null
        }
        listPresenter.refreshList(this, isAdd, pageName, bean)
    }

    /**
     * Only tasks from list[0] are shown, and tasks!! throws if it is null.
     */
    override fun refreshView(list: MutableList<VideoResVo>) {
        val size = list.size
        when (size) {
            // If an empty result arrives while rows are already shown, the rows are cleared and
            // the list stays visible. If it arrives with no rows, the empty-content panel appears
            // instead.
            0 ->{
                if (mList.size>0){
                        bufferLy?.visibility = View.GONE
                        baseRy?.visibility = View.VISIBLE
                        LoggerPrinter.log(Log.DEBUG, null, "refresh")
                        mList.clear()

                        if (list.size>0)
                            mList.addAll(list[0].tasks!!)
                        listAdapter?.notifyDataSetChanged()

                }else {
                    bufferLy?.visibility = View.VISIBLE
                    baseRy?.visibility = View.GONE
                    view?.findViewById<ImageView>(R.id.img)?.setBackgroundResource(R.mipmap.tips_no_content)
                    view?.findViewById<TextView>(R.id.content)?.text = "你还没有视频啦~\n赶快录制一个吧！"
                }
            }
            else ->{
                    // A non-empty result replaces all rows rather than appending, whatever isAdd
                    // was for the request.
                    bufferLy?.visibility = View.GONE
                    baseRy?.visibility = View.VISIBLE
                    LoggerPrinter.log(Log.DEBUG, null, "refresh")
                    mList.clear()

                    if (list.size>0)
                        mList.addAll(list[0].tasks!!)
                    listAdapter?.notifyDataSetChanged()

            }
        }
    }

    /**
     * Closes both indicators as soon as a request ends, without waiting for the delayed timeouts.
     */
    override fun refreshOnEnd(isAdd: Boolean) {
        refresh_layout?.finishLoadMore()?.finishRefresh()
    }

    @SuppressLint("SetTextI18n")
    override fun err() {
        bufferLy?.visibility = View.VISIBLE
        baseRy?.visibility = View.GONE
        view?.findViewById<ImageView>(R.id.img)?.setBackgroundResource(R.mipmap.tips_no_wifi)
        view?.findViewById<TextView>(R.id.content)?.text = "好像被什么奇怪的东西干扰了？\n没有网络信号噢~"

    }

    /**
     * Created on first use, in initData during onViewCreated. It registers this fragment and the
     * base handler as its view.
     */
    internal val pagePresenter: PageContract.Persenter by lazy {
        PagerPersenter().apply {
            register(this@AIListFragment,handler)
        }
    }
    /**
     * Created on first use from refreshList, and registered in the same way as the page presenter.
     */
    private val listPresenter: MylistContract.Presenter by lazy {
        MyLIstPresenter().apply {
            register(this@AIListFragment, handler)
        }
    }
}
