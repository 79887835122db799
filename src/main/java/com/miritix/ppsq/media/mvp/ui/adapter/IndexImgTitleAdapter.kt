/*
 * Shows a single banner tile as one section of a vlayout DelegateAdapter, laid out by the
 * LayoutHelper passed in. The image is loaded from bean.url through the shared Glide
 * RequestManager, with bean.localImg as the error image, and the caption is bannerName. A tap
 * branches on that caption: one value opens a routed screen, and another hands the position to the
 * listener set through setOnListener.
 */
package com.miritix.ppsq.media.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.miritix.ppsq.base.img.loadImgUrlWithManager
import com.miritix.ppsq.base.model.BannerBean
import com.miritix.ppsq.base.templ.BaseHolder
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.media.R
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions

class IndexImgTitleAdapter(private val bean: BannerBean, private val glide: RequestManager, private val mLayoutHelper: LayoutHelper) : DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * Stays null until setOnListener is called, and while it is null the upload branch of the
     * click does nothing.
     */
    var listener : ((Int)->Unit)? = null

    fun setOnListener(listenner: ((Int) -> Unit)?) {
        this.listener = listenner
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        with(holder){
            getView<ImageView>(R.id.icon).loadImgUrlWithManager(glide, bean.url,RequestOptions().error(bean.localImg))
            holder.setText(R.id.tv,bean.bannerName)

            itemView.setOnClickListener {
                // The match is on the exact caption text, so any other bannerName makes the tap a
                // no-op.
                when(bean.bannerName){
                    "剪辑视频" -> {
                        Utils.start("/user/UserClipActivity")
                                .withString("pageName", "/user/ClipStartFragment")
                                .navigation()
                    }
                    "上传视频" -> {
                        listener?.invoke(position)
                    }
            }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.media_item_img_title,parent,false))
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return this.mLayoutHelper
    }
    override fun getItemCount(): Int {
        // There is always exactly one row, so the position that the listener receives is always 0.
        return 1
    }
    override fun getItemViewType(position: Int): Int {
        return 200
    }
}
