/*
 * Supplies one title row in a vlayout DelegateAdapter list for a video detail screen, filled from
 * either a standard-action item or a user video resource. onBindViewHolder first sets up the
 * expand/collapse box from the title's current text layout. It then hands the same holder to
 * bindVsa or bindRes, chosen by the runtime type of value. bindRes wires four action buttons to
 * listener, so taps do nothing until setOnListener has been called.
 */
package com.miritix.ppsq.media.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.img.loadImgUrlWithManager
import com.miritix.ppsq.base.templ.BaseHolder
import com.miritix.ppsq.base.utils.TimeUtils
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.mvp.model.VideoResDetailVo
import com.miritix.ppsq.media.mvp.model.VideoStandardActionBean
import com.bumptech.glide.Glide

/**
 * value is checked by type at bind time; an object that is neither VideoStandardActionBean nor
 * VideoResDetailVo gets only the shared title-box setup. mLayoutHelper is returned unchanged from
 * onCreateLayoutHelper.
 */
class VideoTitleAdapter(private val value: Any, private val mLayoutHelper: LayoutHelper) : DelegateAdapter.Adapter<BaseHolder>() {

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    /**
     * Called with an action code, the video resource id (an empty string when it is null) and the
     * bound position; while null, button taps are ignored.
     */
    var listener: ((String, String, Int) -> Unit)? = null

    fun setOnListener(listener : (String, String, Int) -> kotlin.Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.media_item_video_coach_title_info, parent, false))
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // Both casts are nullable, so each later use of view and temp is guarded.
        val view = holder.getView(R.id.video_name) as TextView?
        val temp = holder.getView(R.id.temp) as View?
        val maxLine = view?.layout?.getEllipsisCount(view.lineCount - 1)
        // The arrow background follows temp: temp GONE gives video_up, anything else gives
        // video_down; the click handler applies the same rule after toggling.
        if (temp != null && temp.visibility == View.GONE){
            holder.setBackgroundRes(R.id.video_box, R.mipmap.video_up)
        } else {
            holder.setBackgroundRes(R.id.video_box, R.mipmap.video_down)
        }
        // With no ellipsis the toggle box is hidden, and no click handler is installed on
        // title_info_layout in this bind.
        if (maxLine != null && maxLine == 0) {
            holder.setVisible(R.id.video_box, false)
        } else {
            holder.setVisible(R.id.video_box, true)
            // Toggle between the collapsed title and the expanded details
            holder.setOnClickListener(R.id.title_info_layout){
                // Reads temp's state before changing it: when temp is GONE the title opens to 5
                // lines, otherwise it drops back to 1.
                view?.maxLines = if (temp != null && temp.visibility == View.GONE) 5 else 1
                // Shows temp when it was GONE and hides it otherwise; the check below reads temp
                // after this change.
                holder.setVisible(R.id.temp, temp != null && temp.visibility == View.GONE)
                if (temp != null && temp.visibility == View.GONE) {
                    holder.setBackgroundRes(R.id.video_box, R.mipmap.video_up)
                } else {
                    holder.setBackgroundRes(R.id.video_box, R.mipmap.video_down)
                }
            }
        }
        // The type of value alone decides which bind path fills the rest of the row.
        if (value is VideoStandardActionBean){
            bindVsa(holder, value as VideoStandardActionBean, position)
        } else if (value is VideoResDetailVo) {
            bindRes(holder, value as VideoResDetailVo, position)
        }
    }

    /**
     * Standard actions show only the name and a fixed description text, with the detail and author
     * rows hidden; position is not used.
     */
    fun bindVsa(holder: BaseHolder, data: VideoStandardActionBean, position: Int){
        holder.setVisible(R.id.video_info_layout, false)
        holder.setVisible(R.id.user_layout, false)
        holder.setVisible(R.id.video_info, true)
        holder.setText(R.id.video_name, data.name)
        holder.setText(R.id.video_info, "规范动作库：规范动作库是由专业教练员在P5高速录制环境下录制的乒乓球视频，视频包含该乒乓球动作下的基本技术要点、站姿、夹角等的详细示范，并通过特写、文字等方式着重强调动作中的要点部分")
        return
    }

    fun bindRes(holder: BaseHolder, data: VideoResDetailVo, position: Int) {
        holder.setVisible(R.id.video_info_layout, true)
        holder.setVisible(R.id.user_layout, true)
        holder.setVisible(R.id.video_info, false)
        holder.setText(R.id.video_name, data.name)
        holder.setText(R.id.video_create_time, TimeUtils.parseTime(data.createTime))
        holder.setText(R.id.video_play, "${data.hitCount}次")
        holder.setText(R.id.shoucang_time, "${data.starCount}收藏")

        // The avatar is loaded through a Glide request manager bound to AppManager.instance rather
        // than to the holder's view.
        val img = holder.getView(R.id.user_head) as ImageView?
        img.loadImgUrlWithManager(Glide.with(AppManager.instance), data.pictureUrl)
        holder.setText(R.id.user_name, data.memberName)
        // -1 hides all four buttons, 1 shows delete, rename and publish, and 2 shows only collect;
        // any other value leaves them as they already were.
        when(data.fromMy){
            -1 -> {
                holder.setVisible(R.id.btn_del, false)
                holder.setVisible(R.id.btn_rename, false)
                holder.setVisible(R.id.btn_publish, false)
                holder.setVisible(R.id.btn_collect, false)
            }
            1-> {
                holder.setVisible(R.id.btn_del, true)
                holder.setVisible(R.id.btn_rename, true)
                holder.setVisible(R.id.btn_publish, true)
                holder.setVisible(R.id.btn_collect, false)
            }
            2 -> {
                holder.setVisible(R.id.btn_del, false)
                holder.setVisible(R.id.btn_rename, false)
                holder.setVisible(R.id.btn_publish, false)
                holder.setVisible(R.id.btn_collect, true)
            }
        }
        // Any nonzero myStar counts as collected.
        if (data.myStar != 0){
            holder.setText(R.id.collect_txt, "已收藏")
            holder.setBackgroundRes(R.id.collect_img, R.mipmap.shoucang_on)
        } else {
            holder.setText(R.id.collect_txt, "未收藏")
            holder.setBackgroundRes(R.id.collect_img, R.mipmap.shoucang_off)
        }
        // A null isPublic is shown as unpublished.
        if (data.isPublic == true) {
            holder.setText(R.id.publish_txt, "已发布")
            holder.setBackgroundRes(R.id.publish_img, R.mipmap.huojianjiasu_on)
        } else {
            holder.setText(R.id.publish_txt, "未发布")
            holder.setBackgroundRes(R.id.publish_img, R.mipmap.huojianjiasu)
        }
        // Each button reports its own code with the same id and the position captured at bind
        // time.
        holder.setOnClickListener(R.id.btn_del){
            this.listener?.invoke("del", data.videoResId ?: "", position)
        }
        holder.setOnClickListener(R.id.btn_rename){
            this.listener?.invoke("ren", data.videoResId ?: "", position)
        }
        holder.setOnClickListener(R.id.btn_publish){
            this.listener?.invoke("pub", data.videoResId ?: "", position)
        }
        holder.setOnClickListener(R.id.btn_collect){
            this.listener?.invoke("col", data.videoResId ?: "", position)
        }
    }

    /**
     * Always exactly one row, whatever value holds.
     */
    override fun getItemCount(): Int {
        return 1
    }
}
