/*
 * Lists CameraBean items as tiles, each showing the camera code, a battery icon chosen from charge
 * state and level, and a looping Lottie animation. While isAnimation is true, each tile bound gets
 * an endless small rotation shake; a change to the flag reaches only tiles bound afterwards. A
 * click reports the tile's position, read back from the view tag.
 */
package com.miritix.ppsq.config.mvp.ui.adapter

import android.animation.ValueAnimator
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.miritix.ppsq.base.model.CameraBean
import com.miritix.ppsq.config.R
import com.miritix.ppsq.config.mvp.listener.OnItemClickListener

/**
 * Clicks are ignored when onItemClickListener is null.
 */
class TableCameraAdapter(private val data: List<CameraBean>, private val onItemClickListener: OnItemClickListener?) : RecyclerView.Adapter<TableCameraAdapter.ViewHolder>() {
    //是否开启动画
    var isAnimation = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.config_item_table_camera, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The flag is read only during binding, and setting the animation to null removes the
        // shake from a recycled view.
        if (isAnimation) {
            holder.view.animation = shakeAnimation(20f)
        } else {
            holder.view.animation = null
        }
        // The click listener reads this position back from the tag, so it goes stale if items move
        // without a rebind.
        holder.view.tag = position
        holder.view.setOnClickListener { v ->
            onItemClickListener?.onItemClick(v, v.tag.toString().toInt())
        }
        holder.bind(data[position])
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each bind looks the child views up again and hides the no-device image.
         */
        fun bind(item: CameraBean) {
            //先取消
            view.findViewById<ImageView>(R.id.config_camera_no).visibility = View.GONE
            //设置名字
            view.findViewById<TextView>(R.id.config_camera_name).text = item.code
            //充电处理
            val batteryRes = if (item.isCharge != 1) {
                //未充电
                if (item.level < 20) {
                    // With isCharge other than 1, level below 20 shows low, 20 to 79 half, 80 and
                    // above full; for example, level 50 shows half. With isCharge equal to 1, the
                    // recharging icon shows whatever the level.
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
            // The animation loops until the view cancels it.
            view.findViewById<LottieAnimationView>(R.id.config_camera).repeatCount = ValueAnimator.INFINITE
            view.findViewById<LottieAnimationView>(R.id.config_camera).playAnimation()
        }
    }

    /**
     * 晃动动画
     */
    private fun shakeAnimation(counts: Float): Animation {
        // Rotates between 0 and 5 degrees about the view centre; CycleInterpolator(20) makes 20
        // swings in each 3000 ms pass, about 150 ms each, repeated forever.
        val rotateAnimation = RotateAnimation(0f, 5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation.interpolator = CycleInterpolator(counts)
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.duration = 3000
        return rotateAnimation
    }

    /**
     * The id equals the position, so an item's id changes when it moves.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
