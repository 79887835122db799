/*
 * Shows a fixed set of camera slots, labelled 机位1, 机位2 and so on by position. A slot holds either
 * a camera or null. A slot shows camera details only when its entry is non-null and local is "1";
 * every other slot shows the no-device image. bind first clears the name, the battery icon and the
 * animation, so a recycled holder never keeps the previous slot's camera. A click reports the slot
 * position through the view tag.
 */
package com.miritix.ppsq.config.mvp.ui.adapter

import android.animation.ValueAnimator
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.miritix.ppsq.base.model.CameraBean
import com.miritix.ppsq.config.R
import com.miritix.ppsq.config.mvp.listener.OnItemClickListener

/**
 * The array length fixes the slot count, and null entries are empty slots.
 */
class TableCameraConfigAdapter(val data: Array<CameraBean?>, private val onItemClickListener: OnItemClickListener?) : RecyclerView.Adapter<TableCameraConfigAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.config_item_table_camera_config, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The slot label is one-based, so position 0 reads 机位1.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //机位名称
        holder.view.findViewById<TextView>(R.id.config_name).text = "机位" + (position + 1)
        // The click listener parses this tag back into the position.
        holder.view.tag = position
        holder.view.setOnClickListener { v ->
            onItemClickListener?.onItemClick(v, v.tag.toString().toInt())
        }
        holder.bind(data[position])
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Every path sets the no-device image's visibility, so its state from a reused holder
         * never carries over.
         */
        fun bind(item: CameraBean?) {
            view.findViewById<TextView>(R.id.config_camera_name).text = ""
            view.findViewById<ImageView>(R.id.config_camera_battery).setImageResource(0)
            // Stops any loop left from the camera previously bound to this holder.
            view.findViewById<LottieAnimationView>(R.id.config_camera).cancelAnimation()
            if(item!=null){
                // Only the exact string "1" counts as a device being present; any other value
                // falls to the no-device branch.
                if (item.local == "1") {
                    //有设备
                    //先取消
                    view.findViewById<ImageView>(R.id.config_camera_no).visibility = View.GONE
                    //设置名字
                    view.findViewById<TextView>(R.id.config_camera_name).text = item.code
                    //充电处理
                    val batteryRes = if (item.isCharge != 1) {
                        //未充电
                        if (item.level < 20) {
                            // The thresholds match the list adapter: below 20 is low, below 80
                            // half, otherwise full, with isCharge equal to 1 overriding the level.
                            R.mipmap.config_camera_battery_low
                        } else if (item.level < 80) {
                            R.mipmap.config_camera_battery_half
                        } else {
                            R.mipmap.config_camera_battery_fully
                        }
                    } else {
                        //充电中
                        R.mipmap.config_camera_battery_recharging
                    }
                    view.findViewById<ImageView>(R.id.config_camera_battery).setImageResource(batteryRes)
                    //加载动态
                    view.findViewById<LottieAnimationView>(R.id.config_camera).setAnimation(item.animation)
                    // The animation loops until the next bind cancels it.
                    view.findViewById<LottieAnimationView>(R.id.config_camera).repeatCount = ValueAnimator.INFINITE
                    view.findViewById<LottieAnimationView>(R.id.config_camera).playAnimation()
                } else {
                    //没有设备
                    view.findViewById<ImageView>(R.id.config_camera_no).visibility = View.VISIBLE
                }
            }else{
                //没有设备
                view.findViewById<ImageView>(R.id.config_camera_no).visibility = View.VISIBLE
            }

        }
    }
}
