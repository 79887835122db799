/*
 * vlayout delegate adapter that shows a single banner row built from the whole BannerBean list,
 * each bean giving one local image and one title.
 */
package com.miritix.ppsq.base.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.miritix.ppsq.base.R
import com.miritix.ppsq.base.model.BannerBean
import com.miritix.ppsq.base.templ.BaseHolder
import com.miritix.ppsq.base.widget.GlideImageLoader
import com.youth.banner.Banner
import com.youth.banner.Transformer

class IndexBannerAdapter(private val list: List<BannerBean>, private val mLayoutHelper: LayoutHelper) : DelegateAdapter.Adapter<BaseHolder>() {
    var listenner: ((BannerBean)->Unit)? = null

    fun setOnListenner(listenner: (BannerBean)->Unit) {
        this.listenner = listenner
    }

    /**
     * Images and titles are collected in list order, so the n-th title labels the n-th picture;
     * the banner is reconfigured and restarted on every bind.
     */
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val banner = holder.getView<Banner>(R.id.rollpager)
        val pictures = ArrayList<Int>()
        val title = ArrayList<String>()
        for (bean in list) {
            pictures.add(bean.localImg)
            title.add(bean.bannerName)
        }
        // If getView yields null, the item is bound without any banner setup.
        if(banner != null){
            banner.setBannerStyle(5)
            banner.setImageLoader(GlideImageLoader())
            banner.setImages(pictures)
            banner.setBannerAnimation(Transformer.Default)
            banner.setBannerTitles(title)
            banner.isAutoPlay(true)
            banner.setDelayTime(3500)
            banner.setIndicatorGravity(7)
            banner.start()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.public_view_banner, parent, false)
        return BaseHolder(view)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    /**
     * Always one item whatever the list size, so an empty list still binds a banner, with empty
     * picture and title lists.
     */
    override fun getItemCount(): Int {
        return 1
    }

    /**
     * Fixed view type 100 for this adapter's only item.
     */
    override fun getItemViewType(position: Int): Int {
        return 100
    }
}
