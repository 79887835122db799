/*
 * Shows one row per ImgBean in an upload list laid out by vlayout, and reuses the LayoutHelper
 * passed in as this adapter's layout. Each bind fills in the name, the file size and the progress,
 * and then mimeType picks the row's state. A value of -100 replaces the bar with an error message,
 * 100 replaces it with a success message, and any other value leaves the bar showing num. Taps on
 * a row and on its delete button go to the two callbacks set from outside.
 */
package com.miritix.ppsq.media.mvp.ui.adapter

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.model.ImgBean
import com.miritix.ppsq.base.utils.FileSizeUtil
import com.miritix.ppsq.media.R

class PhotoAdapter(private val list: List<ImgBean>, private val mLayoutHelper: LayoutHelper) : DelegateAdapter.Adapter<PhotoAdapter.MyHolder>() {

    /**
     * Called with the item and its bound position when the row's delete button is tapped. While it
     * is null, delete taps do nothing.
     */
    var listenerDelete: ((ImgBean, Int) -> Unit)? = null

    /**
     * 对外设置删除监听
     */
    fun setOnDeleteListener(listenerDelete: ((ImgBean, Int) -> Unit)?) {
        this.listenerDelete = listenerDelete
    }

    /**
     * Callback for a tap on the row. It is only called for rows in the error state (mimeType
     * -100).
     */
    var listener: ((ImgBean) -> Unit)? = null

    fun setOnListener(listenner: ((ImgBean) -> Unit)?) {
        this.listener = listenner
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): MyHolder {
        return MyHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.media_item_photo, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
            holder: MyHolder,
            position: Int
    ) {
        holder.name.text = list[position].pictureType
        holder.fileSize.text = FileSizeUtil
                .getAutoFileOrFilesSize(list[position].localPath)
        holder.process.progress = list[position].num
        // Starts from the progress state on every bind because holders are recycled. Without this
        // reset, a recycled row that showed a message would keep its bar hidden.
        holder.msg.visibility = View.GONE
        holder.process.visibility = View.VISIBLE
        // For example, mimeType 100 shows the success icon and appColor text with the bar hidden.
        // A value of 0 matches neither branch, so the bar stays at num.
        when (list[position].mimeType) {
            -100 -> {
                holder.msg.visibility = View.VISIBLE
                holder.process.visibility = View.GONE
                holder.msgImg.setBackgroundResource(R.mipmap.guanyu_cuowu)
                holder.msgInfo.setTextColor(
                        AppManager.instance.findColor(R.color.color_err))
                holder.msgInfo.text = "发生未知错误，请重新上传"
            }
            100 -> {
                holder.msg.visibility = View.VISIBLE
                holder.process.visibility = View.GONE
                holder.msgImg.setBackgroundResource(R.mipmap.guanyu)
                holder.msgInfo.setTextColor(
                        AppManager.instance.findColor(R.color.appColor))
                holder.msgInfo.text = "上传成功"
            }
        }
        holder.delete.setOnClickListener {
            // Passes the position captured when the row was bound; it is not read again at click
            // time.
            listenerDelete?.let { it1 -> it1(list[position], position) }
        }
        holder.itemView.setOnClickListener {
            // Only rows in the error state react to taps; rows that are uploading or finished
            // ignore them.
            if (list[position].mimeType == -100) {
                listener?.let { it1 -> it1.invoke(list[position]) }
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var name: TextView = itemView.findViewById(R.id.name)
        var fileSize: TextView = itemView.findViewById(R.id.file_size)
        var process: ProgressBar = itemView.findViewById(R.id.progress_bar_h)
        var msg: LinearLayout = itemView.findViewById(R.id.msg)
        var msgImg: ImageView = itemView.findViewById(R.id.msg_img)
        var msgInfo: TextView = itemView.findViewById(R.id.msg_info)
        var delete: ImageButton = itemView.findViewById(R.id.delete)

    }

}
