/*
 * Shows settings rows inside a vlayout DelegateAdapter. Each SettingBean's type picks both the row
 * layout and the bind routine. Every row shows its right arrow only when the bean has its own
 * onClick. Tapping a row goes to the adapter-wide listener when one is set, and otherwise to the
 * bean's onClick. A type outside the four known ones gets the normal layout but is left unbound.
 */
package com.miritix.ppsq.member.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.img.ImgOption
import com.miritix.ppsq.base.img.loadImgUrlWithManager
import com.miritix.ppsq.base.templ.BaseHolder
import com.miritix.ppsq.member.R
import com.miritix.ppsq.member.mvp.model.SettingBean
import com.miritix.ppsq.member.mvp.model.TYPE_BIND
import com.miritix.ppsq.member.mvp.model.TYPE_IMG
import com.miritix.ppsq.member.mvp.model.TYPE_NORMAL
import com.miritix.ppsq.member.mvp.model.TYPE_TITLE
import com.bumptech.glide.Glide

/**
 * 个人设置界面适配器
 */
class MySettingAdapter(private val mList:List<SettingBean>, private val mLayoutHelper: LayoutHelper) : DelegateAdapter.Adapter<BaseHolder>(){
    /**
     * When set, this replaces every bean's own onClick, because invoking it yields a non-null
     * Unit.
     */
    var listener:((SettingBean)->Unit)?=null
    override fun getItemCount()=mList.size
    fun setOnClickListener(listener:(SettingBean)->Unit){
        this.listener=listener
    }
    /**
     * The bean type is returned as the view type so onCreateViewHolder can pick the image layout
     * for TYPE_IMG rows.
     */
    override fun getItemViewType(position: Int)=mList[position].type
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val settingBean = mList[position]
        val type = settingBean.type
        if (type== TYPE_IMG)bind_img(settingBean,holder)
        else if (type== TYPE_NORMAL)bind_info(settingBean,holder)
        else if (type== TYPE_BIND)bind_bind(settingBean,holder)
        else if (type== TYPE_TITLE)bind_title(settingBean,holder)
    }
    private fun bind_info(data:SettingBean,holder: BaseHolder){
        holder.setText(R.id.title,data.str)
        holder.setText(R.id.content,data.info)
        holder.setTextColor(R.id.content,AppManager.instance.findColor(R.color.color666666))
        holder.setVisible(R.id.right,data.onClick!=null)
        holder.setOnClickListener(R.id.root_layout){
            val result = listener?.invoke(data)
            // result is Unit when a listener exists and null otherwise, so the bean's onClick runs
            // only when no listener is set.
            result?:data.onClick?.invoke()
        }
    }
    private fun bind_bind(data:SettingBean,holder: BaseHolder){
        holder.setText(R.id.title,data.str)
        // isSome chooses the status: the bound text in the app color, or the unbound text in the
        // error color.
        if (data.isSome){
            holder.setTextColor(R.id.content,AppManager.instance.findColor(R.color.appColor))
            holder.setText(R.id.content,"已绑定")
        }else{
            holder.setTextColor(R.id.content,AppManager.instance.findColor(R.color.color_err))
            holder.setText(R.id.content,"未绑定")
        }
        holder.setVisible(R.id.right,data.onClick!=null)
        holder.setOnClickListener(R.id.root_layout){
            val result = listener?.invoke(data)
            result?:data.onClick?.invoke()
        }
    }
    private fun bind_title(data:SettingBean,holder: BaseHolder){
        // Title rows set no text. They only swap the row background and keep the arrow and click
        // handling.
        holder.setBackgroundRes(R.id.root_layout,R.mipmap.user_secure_t)
        holder.setVisible(R.id.right,data.onClick!=null)
        holder.setOnClickListener(R.id.root_layout){
            val result = listener?.invoke(data)
            result?:data.onClick?.invoke()
        }
    }
    private fun bind_img(data:SettingBean,holder: BaseHolder){
        holder.setText(R.id.title,data.str)
        // R.id.content is an ImageView only in the image layout, which onCreateViewHolder inflates
        // solely for TYPE_IMG.
        val head = holder.getView<ImageView>(R.id.content)
        head.loadImgUrlWithManager(Glide.with(AppManager.instance), data.img,ImgOption.userOption)
        holder.setVisible(R.id.right,data.onClick!=null)
        holder.setOnClickListener(R.id.root_layout){
            val result = listener?.invoke(data)
            result?:data.onClick?.invoke()
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        // All other types share one layout, so the info, bind and title routines rely on the same
        // ids.
        return if (viewType==TYPE_IMG) BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.user_item_my_setting_img,parent,false))
        else BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.user_item_my_setting,parent,false))
    }
    /**
     * DelegateAdapter places these rows with the helper passed into the constructor.
     */
    override fun onCreateLayoutHelper(): LayoutHelper = mLayoutHelper
}
