/*
 * Shows RecordBean entries as rows in a vlayout DelegateAdapter section. Each row gets a name, a
 * time, a status label coloured by type, a cover image loaded through the shared Glide
 * RequestManager, and a recording indicator. Each row also has an action panel (ly wrapping lySon)
 * with Lottie icons for delete, upload, rename and preview, and only the row whose position equals
 * index shows it. A row tap flips the bean's isCheck, sets index and last, and reports "onClick",
 * but the panel changes only when that row is bound again. Delayed animation steps run through an
 * RxHandler created in onCreateViewHolder.
 */
package com.miritix.ppsq.record.mvp.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.miritix.ppsq.base.img.ImgOption
import com.miritix.ppsq.base.img.loadImgUrlWithManager
import com.miritix.ppsq.base.templ.BaseHolder
import com.miritix.ppsq.record.R
import com.miritix.ppsq.record.mvp.model.RecordBean
import com.bumptech.glide.RequestManager
import com.evdelia.utils.base.RxHandler

class RecordListAdapter(
    private val list: List<RecordBean>,
    private val glideManger: RequestManager,
    private val mLayoutHelper: LayoutHelper
) : DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Position whose panel is handled on its next bind, or -1 for none. A row tap sets it, and
     * upIndex and the collapse branch of onBindViewHolder clear it.
     */
    var index = -1
    /**
     * Position of the most recent row tap. It is never cleared here and is passed as the fourth
     * argument of every callback.
     */
    var last = -1
    private var context: Context? = null

    /**
     * Called with "del", "upload", "rename", "preview" or "onClick", the bean, the position
     * captured when the row was bound, and last.
     */
    var listener: ((type: String, data: RecordBean, index: Int, last: Int) -> Unit)? = null
    fun setOnListener(listener: (type: String, data: RecordBean, index: Int, last: Int) -> Unit) {
        this.listener = listener
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    /**
     * Only clears index. Beans keep their isCheck, so the next tap on any row starts again from
     * the open case.
     */
    fun upIndex() {
        index = -1
    }

    private var handle: RxHandler? = null

    /**
     * context and handle live on the adapter and are replaced with each new holder. Colour lookups
     * and startAnimation read whichever was set last.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        context = parent.context
        handle = RxHandler()
        val holder = LayoutInflater.from(parent.context)
            .inflate(R.layout.record_item_record, parent, false)
        return BaseHolder(holder)
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val data = list[position]
        holder.setText(R.id.name, data.name)
        holder.setText(R.id.time, data.time)
        // Types 0, 2 and 5 show the recording label in appColor, 1 and 3 the finished label in
        // color222222, and 4 the error label in red. Any other type leaves the text and colour the
        // recycled view already had.
        when (data.type) {
            0 -> {
                holder.setText(R.id.type, "正在录制")
                holder.setTextColor(R.id.type, context?.resources?.getColor(R.color.appColor)!!)
            }
            1 -> {
                holder.setText(R.id.type, "完成录制")
                holder.setTextColor(R.id.type, context?.resources?.getColor(R.color.color222222)!!)
            }
            2 -> {
                holder.setText(R.id.type, "正在录制")
                holder.setTextColor(R.id.type, context?.resources?.getColor(R.color.appColor)!!)
            }
            3 -> {
                holder.setText(R.id.type, "完成录制")
                holder.setTextColor(R.id.type, context?.resources?.getColor(R.color.color222222)!!)
            }
            4 -> {
                holder.setText(R.id.type, "录制出错")
                holder.setTextColor(R.id.type, Color.RED)
            }
            5 -> {
                holder.setText(R.id.type, "正在录制")
                holder.setTextColor(R.id.type, context?.resources?.getColor(R.color.appColor)!!)
            }
            else -> {
            }
        }
        holder.getView<ImageView>(R.id.img)?.loadImgUrlWithManager(
            glideManger,
            data.url,
            ImgOption.userOption
        )

        val ly = holder.getView<LinearLayout>(R.id.ly)
        val lySon = holder.getView<LinearLayout>(R.id.lySon)
        // The bean is stored as the tag so the delayed collapse code can tell whether this view
        // still shows the same bean.
        ly?.tag = data

        val animationView1 = holder.getView<LottieAnimationView>(R.id.animation_view1)
        val animationView2 = holder.getView<LottieAnimationView>(R.id.animation_view2)
        val animationView3 = holder.getView<LottieAnimationView>(R.id.animation_view3)
        val animationView4 = holder.getView<LottieAnimationView>(R.id.animation_view4)

        // Three cases: index matches and isCheck is false, so the panel slides out; index matches
        // and isCheck is true, so the panel collapses; no match, so the panel is hidden.
        if (index == position) {
            if (!data.isCheck) {

                ly?.visibility = View.VISIBLE
                val animation = AnimationUtils.loadAnimation(
                    context,
                    R.anim.record_item_translate_out
                )
                // lySon stays hidden while ly slides and is shown at the end, and only then are
                // the icons started and coloured.
                ly?.startAnimation(animation)
                // 设置动画的监听器
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                        lySon?.visibility = View.GONE
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        lySon?.visibility = View.VISIBLE

                        // The preview icon plays range 11 with white text when tableType is "A" or
                        // uploadType is 16, and range 10 with status_text otherwise. Its click
                        // handler ignores taps only when tableType is "A".
                        if (data.tableType == "A") {
                            startAnimation(11, animationView3!!)
                            holder.setTextColor(
                                R.id.previewTv,
                                context?.resources?.getColor(R.color.fff)!!
                            )

                        } else {
                            if (data.uploadType == 16){
                                holder.setTextColor(
                                    R.id.previewTv,
                                    context?.resources?.getColor(R.color.fff)!!
                                )
                                startAnimation(11, animationView3!!)
                            }else{
                                holder.setTextColor(
                                    R.id.previewTv,
                                    context?.resources?.getColor(R.color.status_text)!!
                                )
                                startAnimation(10, animationView3!!)
                            }
                        }

                        // The delete icon always plays range 10 and has no disabled state.
                        startAnimation(10, animationView1!!)
                        // Rename and upload share one state. With uploadType 16 they play range 11
                        // and turn white, and their click handlers ignore taps. Otherwise they
                        // play range 10 in status_text.
                        if (data.uploadType == 16) {

                            startAnimation(11, animationView4!!)
                            startAnimation(11, animationView2!!)
                            holder.setTextColor(
                                R.id.renameTv,
                                context?.resources?.getColor(R.color.fff)!!
                            )
                            holder.setTextColor(
                                R.id.uploadTv,
                                context?.resources?.getColor(R.color.fff)!!
                            )
                        } else {

                            startAnimation(10, animationView4!!)
                            startAnimation(10, animationView2!!)

                            holder.setTextColor(
                                R.id.renameTv,
                                context?.resources?.getColor(R.color.status_text)!!
                            )
                            holder.setTextColor(
                                R.id.uploadTv,
                                context?.resources?.getColor(R.color.status_text)!!
                            )
                        }

                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                })
            } else {
                // Collapse: all four icons jump to frame 90 and play 90–120. index is reset so a
                // later rebind does not repeat this, and after 1500 ms ly slides back in.
                ly?.visibility = View.VISIBLE
                lySon?.visibility = View.VISIBLE

                startAnimation(15, animationView1!!)
                startAnimation(15, animationView2!!)
                startAnimation(15, animationView3!!)
                startAnimation(15, animationView4!!)

                index = -1
                handle?.postDelayed({
                    // If the holder was rebound to another bean within the 1500 ms, the tag
                    // differs and the slide-in is skipped.
                    if (ly?.tag !== data) return@postDelayed
                    val animation = AnimationUtils.loadAnimation(
                        context,
                        R.anim.record_item_translate_in
                    )
                    ly?.startAnimation(animation)
                    animation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {
                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            // The same check again at the end of the slide-in, so a recycled row
                            // is not hidden under its new bean.
                            if (ly?.tag !== data) return
                            ly?.visibility = View.GONE
                        }

                        override fun onAnimationRepeat(animation: Animation?) {}
                    })
                }, 1500)
            }
        } else {
            // Every row other than index binds with both panel layers gone.
            ly?.visibility = View.GONE
            lySon?.visibility = View.GONE
        }

        if (data.isRecord) {
            holder.setVisible(R.id.animation_view, true)
        } else {
            holder.setVisible(R.id.animation_view, false)
        }

        // These handlers pass the position from bind time, not the holder's current adapter
        // position.
        holder.getView<LinearLayout>(R.id.del)?.setOnClickListener {
            listener?.invoke("del", data, position, last)
        }
        holder.getView<LinearLayout>(R.id.upload)?.setOnClickListener {
            if (data.uploadType != 16) {
                listener?.invoke("upload", data, position, last)
            }
        }
        holder.getView<LinearLayout>(R.id.rename)?.setOnClickListener {
            if (data.uploadType != 16) {
                listener?.invoke("rename", data, position, last)
            }
        }
        holder.getView<LinearLayout>(R.id.preview)?.setOnClickListener {
            if (data.tableType != "A") {
                listener?.invoke("preview", data, position, last)
            }
        }

        //点击事件
        holder.getView<RelativeLayout>(R.id.rlItem)?.setOnClickListener {
            // Rows with isRecord ignore taps, so their panel cannot be opened from here.
            if (data.isRecord) {
                return@setOnClickListener
            }
            // Example: row 3 tapped with index -1 gives isCheck=false and index=3, so the rebind
            // opens the panel. A second tap gives isCheck=true, so the rebind collapses it and
            // sets index to -1. A third tap opens it again.
            if (index == position) {
                data.isCheck = !data.isCheck
            } else {
                data.isCheck = false
            }

            listener?.invoke("onClick", data, position, last)

            index = position
            last = position
        }

    }

    /**
     * Chooses a frame window by type: 10 starts at frame 0 and plays 0–20, 11 starts at 0 and
     * plays 0–30, and 15 starts at 90 and plays 90–120. Types 12–14 only narrow the window. Any
     * other type keeps the current window, but play is still scheduled.
     */
    private fun startAnimation(type: Int, animationView: LottieAnimationView) {
        when (type) {

            12 -> {
                animationView.setMinAndMaxFrame(30, 40)
            }
            13 -> {
                animationView.setMinAndMaxFrame(40, 60)
            }
            14 -> {
                animationView.setMinAndMaxFrame(60, 90)
            }
            15 -> {
                animationView.setFrame(90)
                animationView.setMinAndMaxFrame(90, 120)
            }

            10 -> {
                animationView.setFrame(0)
                animationView.setMinAndMaxFrame(0, 20)
            }
            11->{
                animationView.setFrame(0)
                animationView.setMinAndMaxFrame(0, 30)
            }
        }
        // Play starts 500 ms later on handle, after the slide-out listener or the collapse has set
        // the frames.
        handle?.postDelayed({
            animationView.playAnimation()

        },500)
    }

    /**
     * Reads the constructor list on every call, so changes made to that list show only after the
     * caller notifies the adapter.
     */
    override fun getItemCount(): Int {
        return list.size
    }
}
