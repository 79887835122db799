/*
 * Shows the user's uploaded videos in a paged, pull-to-refresh list under a header that opens a
 * single-video gallery picker, with filters for sort order, processing state and year-month.
 * initView binds the views and builds the adapters. initData then fills the state menu and its
 * label-to-code map and makes the first request through pagePresenter. refreshList receives a
 * PostPagerBean, reads the current filters from the widgets' text and checked state plus the
 * search key, and hands a PostStateBean to listPresenter; results come back through refreshView,
 * err, refreshOnEnd and back. Sticky EventBus events trigger reloads while the view exists, and a
 * picked video is passed on to the next screen as a sticky event.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.mylist

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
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
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bumptech.glide.Glide
import com.evdelia.utils.commons.logger.LoggerPrinter
import com.evdelia.utils.commons.toast.Terror
import com.evdelia.utils.commons.toast.Tnormal
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zaaach.toprightmenu.MenuItem

import java.util.Date
import java.util.HashMap

import me.kareluo.ui.OptionMenu
import me.kareluo.ui.OptionMenuView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered as an ARouter route under the same path that pageName holds, which is also the value
 * pushList compares against.
 */
@Route(path = "/media/MyUploadActivity")
class MyUploadFragment : BaseFragment(), PageContract.View, MylistContract.View,
    OptionMenuView.OnOptionMenuClickListener {
    /**
     * Fixed to the upload path, so initView always builds the upload header; it is also sent to
     * listPresenter with every request.
     */
    private val pageName="/media/MyUploadActivity"
    /**
     * Created on first use and registered with this fragment and handler. getList is called with
     * isAdd false on every refresh and filter change, and with true only from load-more.
     */
    private val pagePresenter: PageContract.Persenter by lazy {
        val persenter= PagerPersenter()
        persenter.register(this,handler)
        persenter
    }
    /**
     * Also lazy; only refreshList uses it, passing the built PostStateBean together with pageName.
     */
    private val listPresenter: MylistContract.Presenter by lazy {
        val presenter= MyLIstPresenter()
        presenter.register(this,handler)
        presenter
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.media_fragment_my_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        // Sticky MyMediaBean and RefreshBean events that were already posted are delivered during
        // this call. Their handlers request the list, and that request reads the views that
        // initView has bound.
        BusUtils.register(this)
        initData()
    }
    /**
     * Binds views and builds the list as a DelegateAdapter whose sub-adapters appear in the order
     * they are added: header banner, section title, then the video rows backed by mList.
     */
    private fun initView(view: View){
        baseRy = view.findViewById(R.id.baseRy)
        bufferLy = view.findViewById(R.id.bufferLy)
        refresh_layout = view.findViewById(R.id.refresh_layout)
        time = view.findViewById(R.id.time)
        desc = view.findViewById(R.id.desc)
        typeName = view.findViewById(R.id.type_name)
        // activity!! requires the fragment to be attached, which holds while onViewCreated runs.
        val manager = VirtualLayoutManager(activity!!)
        mainAdapter = DelegateAdapter(manager, false)
        when(pageName){
            "/media/MyUploadActivity"->{
                val b=BannerBean(R.mipmap.video_clip,"上传视频","")
                titleAdapter=IndexImgTitleAdapter(b,Glide.with(this),SingleLayoutHelper())
                titleAdapter?.setOnListener {
                    // SINGLE selection mode gives one video even though maxSelectNum is 9. The
                    // result comes back in onActivityResult under PictureConfig.CHOOSE_REQUEST, so
                    // the two codes must match.
                    PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofVideo())
                        .theme(R.style.picture_default_style)
                        .maxSelectNum(9)
                        .minSelectNum(1)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewVideo(true)
                        .enablePreviewAudio(true)
                        .isCamera(false)
                        .enableCrop(false)
                        .compress(false)
                        .glideOverride(160, 160)
                        .previewEggs(true)
                        .hideBottomControls(true)
                        .isGif(true)
                        .openClickSound(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                }
                mainAdapter?.addAdapter(titleAdapter)
                mainAdapter?.addAdapter(IndexTitleAdapter("我的上传",R.color.colorDDDDDD))
            }
            "/media/MyShearActivity"->{
                val b=BannerBean(R.mipmap.video_clip,"剪辑视频","")
                titleAdapter=IndexImgTitleAdapter(b,Glide.with(this),SingleLayoutHelper())
                mainAdapter?.addAdapter(titleAdapter)
                mainAdapter?.addAdapter(IndexTitleAdapter("我的剪辑",R.color.colorDDDDDD))
            }
        }
        // The adapter shares mList, so refreshView and the filter handlers change what it shows by
        // changing mList and calling notifyDataSetChanged.
        listAdapter=M100Adapter( mList,Glide.with(this),LinearLayoutHelper())
        listAdapter?.setOnListener {
            // Only state "S" items open the vertical player, with id, name, cover URL, upload type
            // and visibility as extras; items in any other state show a wait message. The log line
            // runs on every click either way.
            if ("S"==it.state){
                Utils.start("/media/MediaVerticalPlayerActivity")
                    .withString("id", it.videoResId)
                    .withBoolean("flag",false)
                    .withString("name",it.name)
                    .withString("imgUrl",it.pictureUrl)
                    .withString("uploadType",it.uploadType)
                    .withBoolean("isPublic",it.isPublic!!)
                    .withInt("fromMy",1)
                    .withString("pageName","/media/NormalVideoFragment")
                    .navigation(getActivity())
            }else{
                showErr("视频处理中，请稍后查看！")
            }
            LoggerPrinter.log(Log.INFO, null, "跳转 视频播放页面")
        }
        mainAdapter?.addAdapter(listAdapter)
        baseRy?.layoutManager=manager
        baseRy?.adapter=mainAdapter
        (baseRy?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations=false
        mainAdapter!!.setHasStableIds(true)
        // finishLoadMore(3000) and finishRefresh(3000) stop the indicator after at most three
        // seconds; refreshOnEnd can stop it sooner when the request ends.
        refresh_layout?.setOnLoadMoreListener(object :OnLoadMoreListener{
            override fun onLoadMore(p0: RefreshLayout) {
                pagePresenter.getList(this@MyUploadFragment,true)
                p0.finishLoadMore(3000)
            }
        })

        refresh_layout?.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(p0: RefreshLayout) {
                pagePresenter.getList(this@MyUploadFragment,false)
                p0.finishRefresh(3000)
            }
        })
    }
    var titleAdapter: IndexImgTitleAdapter? =null
    /**
     * Backing list for listAdapter. refreshView replaces its contents on each result instead of
     * appending, and the type and time filters clear it before they reload.
     */
    private val mList= mutableListOf<VideoResVo>()
    var listAdapter: M100Adapter? =null
    private var mainAdapter:DelegateAdapter?=null
    /**
     * Set only by pushList; refreshList sends it as keyWord when it is not empty.
     */
    var key: String? =null//搜索字段
    @SuppressLint("RestrictedApi")
    private fun initData() {
        mTopCenterMenu = TopCenterMenu(activity)
        // Clearing stops the menu from doubling when the view is recreated; mapType needs no clear
        // because its four keys are just overwritten.
        mListType.clear()
        mListType.add(MenuItem(R.mipmap.ic_launcher, "全部视频"))
        mListType.add(MenuItem(R.mipmap.ic_launcher, "视频上传中"))
        mListType.add(MenuItem(R.mipmap.ic_launcher, "剪辑处理中"))
        mListType.add(MenuItem(R.mipmap.ic_launcher, "视频处理完成"))
        // Keys are the texts typeName can show. For example, picking "剪辑处理中" puts that text in
        // typeName, and refreshList looks it up and sends state "CI"; picking "全部视频" shows "全部",
        // which maps to an empty string, so no state is sent.
        mapType["全部"] = ""
        mapType["视频上传中"] = "U"
        mapType["剪辑处理中"] = "CI"
        mapType["视频处理完成"] = "S"
        // This exact text marks "no date": refreshList then sends a null time, and the picker
        // opens on its fallback date.
        time?.text = "全部时间"
        pagePresenter.getList(this,false)
        desc?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // The label follows the checked state, which refreshList sends as desc 1 when
                // checked and 0 otherwise; unlike the other filters, this one does not clear mList
                // before reloading.
                if (desc?.isChecked!!) {
                    desc?.text = "倒序排列"
                } else {
                    desc?.text = "正序排列"
                }
                pagePresenter.getList(this@MyUploadFragment,false)
            }
        })
        typeName?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // The width and the -175 x offset place the dropdown relative to typeName.
                // Choosing an item replaces typeName's text, empties the list and reloads with
                // isAdd false.
                mTopCenterMenu!!.setWidth(450)
                    .showIcon(false)
                    .dimBackground(true)
                    .needAnimationStyle(true)
                    .setAnimationStyle(R.style.TRM_ANIM_STYLE)
                    .addMenuList(mListType)
                    .setOnMenuItemClickListener(object : TopCenterMenu.OnMenuItemClickListener {
                        override fun onMenuItemClick(position: Int) {
                            typeName?.text = if ("全部视频" == mListType[position].text) "全部" else mListType[position].text
                            mList.clear()
                            listAdapter?.notifyDataSetChanged()
                            pagePresenter.getList(this@MyUploadFragment,false)
                        }
                    })
                    .showAsDropDown(typeName, -175, 0)

            }
        })
        time?.setOnClickListener {
            // The picker opens only while time reports checked, and choosing a date unchecks it
            // again.
            if (time?.isChecked!!) {
                // Only the year and month wheels are on, so the choice is a month. parseTime3
                // writes it into time's text, and refreshList later reads that text back with
                // parseTime9; the cancel button restores the "全部时间" text and reloads.
                val pvTime = TimePickerBuilder(activity, object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date?, v: View?) {
                        mList.clear()
                        listAdapter?.notifyDataSetChanged()
                        time?.text = TimeUtils.parseTime3(date)
                        time?.isChecked = false
                        pagePresenter.getList(this@MyUploadFragment,false)
                    }
                })
                    .setType(booleanArrayOf(true, true, false, false, false, false))
                    .setLabel("年", "月", "", "", "", "") //设置空字符串以隐藏单位提示   hide label
                    .isCenterLabel(false) //是否显示为中央标签
                    .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                    .isCyclic(true)//是否循环滚动
                    .setDividerColor(resources.getColor(R.color.color444444))//设置分割线的颜色
                    .setTextColorCenter(resources.getColor(R.color.color444444))//设置选中项的颜色
                    .setTextColorOut(resources.getColor(R.color.color_line))
                    .setLineSpacingMultiplier(1.2f)
                    .setCancelText("全部")
                    .setTitleText("请选择日期")
                    .addOnCancelClickListener(object:View.OnClickListener{
                        override fun onClick(p0: View?) {
                            mList.clear()
                            listAdapter?.notifyDataSetChanged()
                            time?.isChecked=false
                            time?.text="全部时间"
                            pagePresenter.getList(this@MyUploadFragment,false)
                        }
                    })
                    .setTextXOffset(-10, 0, 10, 0, 0, 0)
                    .build()
                // The picker opens on the month now shown, or, while "全部时间" is shown, on what
                // parseTime5 returns for TimeUtils.parseTime4().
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
     * View references are bound in initView and stay null until it runs.
     */
    var baseRy: RecyclerView? = null
    var bufferLy: LinearLayout? = null
    var refresh_layout: SmartRefreshLayout? = null
    var time: OneRadioButton? = null
    var desc: OneRadioButton? = null
    private var mTopCenterMenu: TopCenterMenu? = null
    private val mListType: MutableList<MenuItem> = mutableListOf()
    /**
     * Maps a typeName label to a state code; filled in initData and read in refreshList.
     */
    val mapType: HashMap<String, String> = HashMap()
    var typeName: OneRadioButton? = null
    /**
     * Shows the tapped option's title, or an empty message when menu is null, and returns true to
     * mark the click as handled.
     */
    override fun onOptionMenuClick(position: Int, menu: OptionMenu?): Boolean {
        activity?.apply {
            Tnormal(this, menu?.title ?: "")
        }
        return true
    }

    /**
     * Because the filters are read from the widgets here, every request uses what the screen
     * shows, whatever started it. Example: desc checked, a month in time, typeName "视频上传中" and key
     * set give desc 1, time from parseTime9, state "U" and keyWord equal to key.
     */
    override fun refreshList(isAdd: Boolean,pager:PostPagerBean){
        var bean= PostStateBean(pager)
        bean.desc=if ( desc?.isChecked!!)1 else 0
        bean.time= if ("全部时间"==time?.text.toString()){
            null
        }else{
            TimeUtils.parseTime9(time?.text.toString())
        }
        // state stays unset both for labels missing from mapType and for "全部", whose code is
        // empty.
        if ((mapType[typeName?.text.toString()]!=null)&&(mapType[typeName?.text.toString()]!!.isNotEmpty())){
            bean.state=mapType[typeName?.text.toString()]
        }
        if (!TextUtils.isEmpty(key)){
            bean.keyWord=key
        }
        listPresenter.refreshList(this,isAdd,pageName,bean)
    }
    /**
     * A non-empty result replaces mList and shows the list. An empty result while rows were shown
     * empties mList, keeps the list visible and notifies again after 500 ms; an empty result with
     * nothing shown switches to the no-content placeholder.
     */
    override fun refreshView(list: MutableList<VideoResVo>) {
        if (list.size!=0){
            bufferLy?.visibility=View.GONE
            baseRy?.visibility=View.VISIBLE
            LoggerPrinter.log(Log.DEBUG, null, "refresh")
            mList.clear()
            mList.addAll(list)
            listAdapter?.notifyDataSetChanged()
        }else{
            if (mList.size>0){
                bufferLy?.visibility=View.GONE
                baseRy?.visibility=View.VISIBLE
                LoggerPrinter.log(Log.DEBUG, null, "refresh")
                mList.clear()
                mList.addAll(list)
                listAdapter?.notifyDataSetChanged()
                handler.postDelayed({
                    listAdapter?.notifyDataSetChanged()
                },500)
            }else{
                bufferLy?.visibility=View.VISIBLE
                baseRy?.visibility=View.GONE
                view?.findViewById<ImageView>(R.id.img)?.setBackgroundResource(R.mipmap.tips_no_content)
                view?.findViewById<TextView>(R.id.content)?.text="你还没有视频啦~\n赶快录制一个吧！"
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun err() {
        bufferLy?.visibility=View.VISIBLE
        baseRy?.visibility=View.GONE
        view?.findViewById<ImageView>(R.id.img)?.setBackgroundResource(R.mipmap.tips_no_wifi)
        view?.findViewById<TextView>(R.id.content)?.text="好像被什么奇怪的东西干扰了？\n没有网络信号噢~"
    }

    /**
     * Stops both the load-more and refresh indicators whatever isAdd is, which ends the
     * three-second fallback early.
     */
    override fun refreshOnEnd(isAdd: Boolean) {
        refresh_layout?.run {
            finishLoadMore()?.finishRefresh()
        }
    }

    /**
     * The toast needs an attached activity and is skipped without one, while pageBack runs in
     * every case.
     */
    override fun back() {
        activity?.let { Terror(it,"没有更多的内容了") }
        pagePresenter.pageBack()
    }
    /**
     * Only a successful CHOOSE_REQUEST is handled; cancelled results and other request codes are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(resultCode){
            Activity.RESULT_OK->{
                when(requestCode){
                    // request code passed to forResult in the gallery picker
                    PictureConfig.CHOOSE_REQUEST->{
                        val selectList = PictureSelector.obtainMultipleResult(data)
                        // SINGLE selection mode returns one item, so the first entry is the chosen
                        // video.
                        val media = selectList[0]
                        Utils.start("/media/PhotoFragmentActivity")
                            .withString("pageName","/media/PhotoChangeNameFragment")
                            .navigation(getActivity())
                        // A sticky post lets the screen just started receive the media even if it
                        // subscribes after this post.
                        BusUtils.postSticky(media)
                    }
                }
            }
        }
    }
    /**
     * Only beans whose pageName is this page update key and reload with isAdd false; the key then
     * applies to later requests until another bean replaces it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    fun pushList(mediaBean:MyMediaBean){
        if (mediaBean.pageName=="/media/MyUploadActivity"){
            key=mediaBean.key
            pagePresenter.getList(this,false)
        }
    }

    /**
     * Any RefreshBean, including one still held as sticky by the bus, reloads the list with isAdd
     * false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    fun refresh(bean: RefreshBean){
        pagePresenter.getList(this,false)
    }
    /**
     * Unregistering here pairs with the register in onViewCreated, so bus events stop reaching
     * this fragment once its view is destroyed.
     */
    override fun onDestroyView() {
        BusUtils.unregister(this)
        super.onDestroyView()
    }
}
