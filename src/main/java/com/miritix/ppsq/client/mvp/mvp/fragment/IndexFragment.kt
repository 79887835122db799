/*
 * Builds the home screen: it inflates the layout, shows the current user's avatar and fills one
 * scrolling RecyclerView with stacked vlayout sub-adapters. The sub-adapters are a video section
 * followed by three titled five-column grids of entries. A tap on a grid entry either switches a
 * section inside MainActivity or opens a route. The fragment registers on the event bus in
 * onViewCreated and unregisters in onDestroy; while registered, a sticky UpImg event reloads the
 * avatar.
 */
package com.miritix.ppsq.client.mvp.mvp.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.ppsq.base.c.Const
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.img.ImgOption
import com.miritix.ppsq.base.img.loadImgUrlWithManager
import com.miritix.ppsq.base.model.BannerBean
import com.miritix.ppsq.base.model.IndexSonBean
import com.miritix.ppsq.base.model.MainActionEvent
import com.miritix.ppsq.base.model.UpImg
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.base.ui.adapter.IndexBannerAdapter
import com.miritix.ppsq.base.ui.adapter.IndexSonAdapter
import com.miritix.ppsq.base.ui.adapter.IndexTitleAdapter
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.client.R
import com.miritix.ppsq.client.mvp.mvp.act.MainActivity
import com.miritix.ppsq.media.mvp.ui.adapter.IndexVideoAdapter
import com.bumptech.glide.Glide
import com.evdelia.utils.commons.logger.LoggerPrinter
import com.evdelia.utils.rx.bindview.bindClick

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页
 */
@Route(path = "/app/IndexFragment")
class IndexFragment : BaseFragment() {

    private lateinit var indexVideoAdapter: IndexVideoAdapter
    /**
     * Backing list for indexBannerAdapter; onViewCreated adds one local drawable entry with empty
     * strings to it.
     */
    private val bannerList = arrayListOf<BannerBean>()
    private lateinit var indexBannerAdapter: IndexBannerAdapter
    /**
     * Set in onViewCreated, so it is null until the view has been created.
     */
    private var mainAdapter: DelegateAdapter? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_index, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        BusUtils.register(this)
        // The menu button only posts a MainActionEvent on the bus and leaves the handling to
        // whoever subscribes to it.
        view.findViewById<ImageButton>(R.id.btn_menu).bindClick({
            BusUtils.post(MainActionEvent())
        }, 1L, this)

        val userInfo = AppManager.getInstance().userContract?.userData

        // A missing user or head value is passed on as an empty string rather than null.
        view.findViewById<ImageView>(R.id.imageView).loadImgUrlWithManager(Glide.with(activity!!), userInfo?.head
                ?: "", ImgOption.userOption)

        val layoutManager = VirtualLayoutManager(activity!!)
        val baseRy = view.findViewById<RecyclerView>(R.id.baseRy)

        // Passing false means each sub-adapter keeps its own view types. The same layoutManager
        // must later be set on baseRy.
        mainAdapter = DelegateAdapter(layoutManager, false)
        bannerList.add(BannerBean(R.mipmap.banner, "", ""))
        indexBannerAdapter = IndexBannerAdapter(bannerList, LinearLayoutHelper())
        indexVideoAdapter = IndexVideoAdapter(LinearLayoutHelper(), context!!)

        val adapter1 = newGridAdapter(Const.INDEX_1)
        val adapter2 = newGridAdapter(Const.INDEX_2)
        val adapter3 = newGridAdapter(Const.INDEX_3)

        // The order of the addAdapter calls is the top-to-bottom order on screen: video, then
        // title and grid for INDEX_1, INDEX_2 and INDEX_3.
        mainAdapter?.addAdapter(indexVideoAdapter)
        mainAdapter?.addAdapter(IndexTitleAdapter(resources.getString(R.string.video_library), R.color.appColor))
        mainAdapter?.addAdapter(adapter1)
        mainAdapter?.addAdapter(IndexTitleAdapter(resources.getString(R.string.learn), R.color.appColor))
        mainAdapter?.addAdapter(adapter2)
        mainAdapter?.addAdapter(IndexTitleAdapter(resources.getString(R.string.exchange), R.color.appColor))
        mainAdapter?.addAdapter(adapter3)

        baseRy.layoutManager = layoutManager
        baseRy.adapter = mainAdapter
    }

    override fun onDestroy() {
        BusUtils.unregister(this)
        super.onDestroy()
    }

    /**
     * Wraps one constant entry array in a five-column grid and attaches the tap handling shared by
     * all three grids.
     */
    private fun newGridAdapter(sons: Array<IndexSonBean>): IndexSonAdapter {
        val adapterGrid = IndexSonAdapter(sons, GridLayoutHelper(5))
        adapterGrid.setOnListener {
            // A blank extra means in-app navigation chosen by the entry's exact name. A name
            // matching none of the four labels navigates nowhere but is still logged.
            if (it.extra.isNullOrBlank()) {
                when (it.name) {
                //跳转到其他功能
                    "最新上传" -> (activity as MainActivity).switchFragmentOther(3, 2)
                    "评论最多" -> (activity as MainActivity).switchFragmentOther(3, 1)
                    "热门视频" -> (activity as MainActivity).switchFragmentOther(3, 0)
                //跳转到课程
                    "逐级教程" -> (activity as MainActivity).switchFragmentLearn(2)
                }
            } else {
                // A non-blank extra opens the route in `to` and passes the extra as the "pageName"
                // string.
                Utils.start(it.to).withString("pageName", it.extra ?: "")
                        .navigation(activity)
            }
            // Logged after either branch, whether or not any navigation happened.
            LoggerPrinter.log(Log.INFO, null, "跳转完成")
        }
        return adapterGrid
    }

    /**
     * Because it is sticky, an UpImg posted before registration is still delivered on
     * registration, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun fromEvent(bean: UpImg) {
        // Removing the sticky event stops it from being delivered again the next time this
        // fragment registers.
        BusUtils.removeStick(bean)
        val userInfo = AppManager.getInstance().userContract?.userData

        // `view` is null once the fragment's view is gone, so the image reference is nullable
        // here.
        val imageView: ImageView? = view?.findViewById<CircleImageView>(R.id.imageView)
        imageView.loadImgUrlWithManager(Glide.with(activity!!), userInfo?.head
                ?: "", ImgOption.userOption)
    }
}
