/*
 * Supplies one section of a vlayout DelegateAdapter page, showing one icon and no text for each
 * CameraBean entry. The constructor's type sets both the icon size and the rule that maps each
 * bean to an image. The supplied LayoutHelper decides how the section is arranged. A callback
 * taking a String, a RecordBean and two Ints can be registered through setOnListener or through
 * the public listener field.
 */
package com.miritix.ppsq.record.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.aliyun.vodplayerview.utils.DensityUtil
import com.miritix.ppsq.base.model.CameraBean
import com.miritix.ppsq.base.templ.BaseHolder
import com.miritix.ppsq.record.R
import com.miritix.ppsq.record.mvp.model.RecordBean
import com.evdelia.utils.base.RxHandler

class RecordItemAdapter(private val list: Array<CameraBean?>, private val type: Int, private val mLayoutHelper: LayoutHelper) :
    DelegateAdapter.Adapter<BaseHolder>() {

    private var context: Context? = null
    private var handle: RxHandler? = null
    var listener:((String,RecordBean, Int, Int)->Unit)? = null

    /**
     * Returns the injected helper, so the DelegateAdapter lays out this section the way the caller
     * configured it.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    fun setOnListener(listener:(String,RecordBean, Int, Int)->Unit){
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        context = parent.context
        handle = RxHandler()
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.record_item, parent, false))
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val bean = list[position]
        val imageView = holder.getView(R.id.img) as ImageView?
        val layoutParams = imageView?.layoutParams
        // type 1 shows larger icons than the other types
        if (type == 1) {
            layoutParams?.width = DensityUtil.dip2px(context,30f)
            layoutParams?.height = DensityUtil.dip2px(context,30f)
        } else {
            layoutParams?.width = DensityUtil.dip2px(context,20f)
            layoutParams?.height = DensityUtil.dip2px(context,20f)
        }
        (holder.getView(R.id.img) as ImageView?)?.layoutParams = layoutParams
        when (type) {
            // For type 1, only positions 0 and 1 get an image. Position 0 shows c_on when
            // modelType is "0", and position 1 shows k_on when it is "1"; otherwise each falls
            // back to its off icon.
            1 -> when (position) {
                0 -> {
                    when (bean?.modelType) {
                        "0" -> (holder.getView(R.id.img) as ImageView?)?.setImageResource(R.mipmap.c_on)
                        else -> {
                            (holder.getView(R.id.img) as ImageView?)?.setImageResource(R.mipmap.c_off)
                        }
                    }
                }
                1 -> {
                    when (bean?.modelType) {
                        "1" -> (holder.getView(R.id.img) as ImageView?)?.setImageResource(R.mipmap.k_on)
                        else -> {
                            (holder.getView(R.id.img) as ImageView?)?.setImageResource(R.mipmap.k_off)
                        }
                    }
                }
            }
            // A bean with a code gets c_s_on when its status is "4" and c_s_ok otherwise. A null
            // bean or a null code gets c_s_off.
            2 -> {
                val code = bean?.code
                if (code != null) {
                    if (bean.status=="4"){
                        (holder.getView(R.id.img) as ImageView?)?.setImageResource(R.mipmap.c_s_on)
                    }else{
                        (holder.getView(R.id.img) as ImageView?)?.setImageResource(R.mipmap.c_s_ok)
                    }
                } else {
                    (holder.getView(R.id.img) as ImageView?)?.setImageResource(R.mipmap.c_s_off)
                }
            }
            // A modelType of "1" shows k_s_ok, and any other value or a null bean shows k_s_off.
            // Types other than 1, 2 and 3 set no image.
            3 -> {
                when (bean?.modelType) {
                    "1" -> (holder.getView(R.id.img) as ImageView?)?.setImageResource(R.mipmap.k_s_ok)
                    else -> {
                        (holder.getView(R.id.img) as ImageView?)?.setImageResource(R.mipmap.k_s_off)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int = list.size

}
