/*
 * Shows a list of CommentBean as vlayout DelegateAdapter rows, one per comment, each inflated from
 * media_item_video_comment_list. Each row gets the avatar loaded through the caller's Glide
 * RequestManager, the commenter's name with a styled " 评论:" suffix, the formatted time and the
 * text. A tap anywhere on the row passes that row's bean to listener. The LayoutHelper given by
 * the caller is handed back to vlayout unchanged.
 */
package com.miritix.ppsq.media.mvp.ui.adapter

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.miritix.ppsq.base.img.ImgOption
import com.miritix.ppsq.base.img.loadImgUrlWithManager
import com.miritix.ppsq.base.templ.BaseHolder
import com.miritix.ppsq.base.utils.addStringStyle
import com.miritix.ppsq.base.utils.newSpan
import com.miritix.ppsq.base.utils.TimeUtils
import com.miritix.ppsq.base.ver.CommentBean
import com.miritix.ppsq.media.R
import com.bumptech.glide.RequestManager
import de.hdodenhof.circleimageview.CircleImageView

class VideoCommentListAdapter(private val list: List<CommentBean>,
                              private val glideManger: RequestManager,
                              private val mLayoutHelper: LayoutHelper)
    : DelegateAdapter.Adapter<BaseHolder>() {
    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    /**
     * Stays null until set, and taps do nothing while it is null.
     */
    var listener: ((CommentBean) -> Unit)? = null

    /**
     * 设置 item 的监听
     */
    fun setOnListener(listenner: ((CommentBean) -> Unit)?) {
        listener = listenner
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.media_item_video_comment_list, parent, false))
    }

    /**
     * The id is just the row index, so a comment's id changes if its position changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val bean = list[position]
        // The listener is read when the tap happens, not when the row is bound, so a listener set
        // after binding still gets the taps.
        holder.itemView.setOnClickListener {
            listener?.invoke(bean)
        }

        holder.getView<CircleImageView>(R.id.user_head)?.loadImgUrlWithManager(glideManger,
                bean.memberHead,
                ImgOption.userOption)
        // If memberName is null the name shows as "乒乓球友", still followed by the styled " 评论:"
        // span.
        holder.setText(R.id.user_name,
                SpannableStringBuilder(bean.memberName ?: "乒乓球友")
                        .append(" 评论:".newSpan().addStringStyle(0)))

        // commentTime is formatted by TimeUtils.parseTime2 and put after the "发表时间：" label.
        holder.setText(R.id.comment_time, "发表时间：${TimeUtils.parseTime2(bean.commentTime)}")
        holder.setText(R.id.comment_content, bean.content)
    }
}
