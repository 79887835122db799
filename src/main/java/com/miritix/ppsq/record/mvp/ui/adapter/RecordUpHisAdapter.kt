/*
 * Shows a list of RecordTask rows in a vlayout delegate adapter. Each row has a name, a recording
 * time, a Lottie recording icon, a two-slot camera grid and an action panel with delete, rename,
 * preview and upload. The field index names the row whose panel animates on its next bind. Tapping
 * a non-recording "P" row toggles isCheck, reports "onClick" through listener, then sets index and
 * last, so a later rebind of that row either opens the panel or plays closing icon frames and
 * hides it 500 ms later. Action taps go to listener as an action string with the task, its
 * position and last, and startAnimation sets a frame window by code and plays it 200 ms later on
 * the shared RxHandler.
 */
package com.miritix.ppsq.record.mvp.ui.adapter

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.ppsq.base.db.RecordTask
import com.miritix.ppsq.base.model.CameraBean
import com.miritix.ppsq.base.templ.BaseHolder
import com.miritix.ppsq.record.R
import com.evdelia.utils.base.RxHandler

/**
 * isOnLine is only compared with 1 and 2 here; it changes the button labels, colours and which
 * action taps reach listener.
 */
class RecordUpHisAdapter(private val list: List<RecordTask>, private val isOnLine: Int, private val mLayoutHelper: LayoutHelper) : DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Position whose action panel animates on its next bind, or -1 for none; the closing branch
     * and upIndex reset it.
     */
    var index: Int = -1
    /**
     * Position of the previous row tap, passed to listener with every action so the caller can
     * also rebind the row tapped before.
     */
    var last: Int = -1
    /**
     * Replaced by a new RxHandler each time a holder is created, so all delayed posts go to the
     * newest one; it stays null until the first holder exists.
     */
    private var handle: RxHandler? = null
    private var context: Context? = null

    /**
     * Arguments are the action ("del", "upload", "rename", "preview" or "onClick"), the task, the
     * bound position and last.
     */
    var listener: ((String, RecordTask, Int, Int) -> Unit)? = null

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    fun setOnListener(listener: (String, RecordTask, Int, Int) -> Unit) {
        this.listener = listener
    }

    /**
     * After this, the next bind of the row that was at index takes the else branch and hides both
     * panels with no animation.
     */
    fun upIndex() {
        index = -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        handle = RxHandler()
        context = parent.context
        val mLayout = LayoutInflater.from(parent.context).inflate(R.layout.record_up_item_adapter, parent, false)
        return BaseHolder(mLayout)
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val data = list[position]
        holder.setVisible(R.id.playLyItem, true)
        val rv = holder.getView(R.id.modelRv) as RecyclerView?
        val rvc = holder.getView(R.id.cameraRv) as RecyclerView?
        val rvd = holder.getView(R.id.deviceRv) as RecyclerView?

        val cb = arrayOfNulls<CameraBean>(2)
        for (i in cb.indices) {
            cb[i] = null
        }
        // recordModel fills the camera slots: "P" fills slot 0, "A" fills slot 1, "AP" fills both,
        // and any other value leaves both null.
        when (data.recordModel) {
            "P" -> {
                cb[0] = CameraBean("0")
            }
            "A" -> {
                cb[1] = CameraBean("1")
            }
            "AP" -> {
                cb[0] = CameraBean("0")
                cb[1] = CameraBean("1")
            }
        }
        // The two-column grid matches the two camera slots, one slot per column.
        rv?.layoutManager = GridLayoutManager(context, 2)
        val itemAdapter1 = RecordItemAdapter(cb, 1, LinearLayoutHelper())
        rv?.adapter = itemAdapter1
        rvc?.visibility = View.GONE
        rvd?.visibility = View.GONE
        holder.setText(R.id.recordTv, data.name)
        val ly = holder.getView(R.id.ly) as LinearLayout?
        ly?.tag = data
        val lySon = holder.getView(R.id.lySon) as LinearLayout?
        val uploadLy = holder.getView(R.id.upload) as LinearLayout?
        uploadLy?.visibility = View.VISIBLE
        val iconView = holder.getView(R.id.animation_view) as LottieAnimationView?
        val delIcon = holder.getView(R.id.animation_view1) as LottieAnimationView?
        val renameIcon = holder.getView(R.id.animation_view2) as LottieAnimationView?
        val previewIcon = holder.getView(R.id.animation_view3) as LottieAnimationView?
        val uploadIcon = holder.getView(R.id.animation_view4) as LottieAnimationView?
        if (iconView != null) {
            iconView.useHardwareAcceleration(true)
        }
        // Only the row at index animates; every other row hides both ly and lySon.
        if (index == position) {
            // For an unchecked row, record_item_translate_out plays on ly; lySon stays hidden
            // until it ends, then the buttons get their frames and colours.
            if (!data.isCheck) {
                val translate = AnimationUtils.loadAnimation(context, R.anim.record_item_translate_out)
                ly?.startAnimation(translate)
                translate.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {
                    }
                    override fun onAnimationEnd(animation: Animation?) {
                        lySon?.visibility = View.VISIBLE
                        // 根据录制模式设置各操作按钮的可用状态
                        when (data.recordModel) {
                            "AP" ->{
                                uploadLy?.visibility = View.GONE
                                // In the mode cases, code 11 with colour fff and code 10 with
                                // status_text are paired, so recordType 1 gives the 11/fff look
                                // and any other value gives 10/status_text.
                                if (data.recordType == 1) {
                                    holder.setTextColor(R.id.previewTv, context!!.resources.getColor(R.color.fff))
                                    startAnimation(11, previewIcon!!)
                                } else {
                                    holder.setTextColor(R.id.previewTv, context!!.resources.getColor(R.color.status_text))
                                    startAnimation(10, previewIcon!!)
                                }
                            }
                            "P" -> {
                                // Online "P" rows label the button "上传" and keep the upload layout
                                // visible; otherwise it reads "下载" and the layout is hidden.
                                if (isOnLine == 1) {
                                    holder.setText(R.id.uploadTv, "上传")
                                    startAnimation(11, previewIcon!!)
                                    holder.setTextColor(R.id.previewTv, context!!.resources.getColor(R.color.fff))
                                    if (data.recordType == 1) {
                                        startAnimation(11, uploadIcon!!)
                                        startAnimation(11, renameIcon!!)
                                        holder.setTextColor(R.id.renameTv, context!!.resources.getColor(R.color.fff))
                                        holder.setTextColor(R.id.uploadTv, context!!.resources.getColor(R.color.fff))
                                    } else {
                                        startAnimation(10, uploadIcon!!)
                                        startAnimation(10, renameIcon!!)
                                        holder.setTextColor(R.id.renameTv, context!!.resources.getColor(R.color.status_text))
                                        holder.setTextColor(R.id.uploadTv, context!!.resources.getColor(R.color.status_text))
                                    }
                                } else {
                                    uploadLy?.visibility = View.GONE
                                    holder.setText(R.id.uploadTv, "下载")
                                    startAnimation(10, previewIcon!!)
                                    holder.setTextColor(R.id.previewTv, context!!.resources.getColor(R.color.status_text))
                                    startAnimation(10, renameIcon!!)
                                    holder.setTextColor(R.id.renameTv, context!!.resources.getColor(R.color.status_text))
                                    startAnimation(11, uploadIcon!!)
                                    holder.setTextColor(R.id.uploadTv, context!!.resources.getColor(R.color.fff))
                                }
                            }
                            "A" -> {
                                uploadLy?.visibility = View.GONE
                                startAnimation(10, renameIcon!!)
                                holder.setTextColor(R.id.renameTv, context!!.resources.getColor(R.color.status_text))
                                startAnimation(11, previewIcon!!)
                                holder.setTextColor(R.id.previewTv, context!!.resources.getColor(R.color.fff))
                                startAnimation(11, uploadIcon!!)
                                holder.setTextColor(R.id.uploadTv, context!!.resources.getColor(R.color.fff))
                            }
                        }
                        // The delete icon gets code 10 in every mode.
                        startAnimation(10, delIcon!!)
                    }

                    override fun onAnimationStart(animation: Animation?) {
                        ly?.visibility = View.VISIBLE
                        lySon?.visibility = View.GONE
                    }
                })
            } else {
                // For a checked row, both panels show at once and all four icons play frames
                // 90–120. Then index is cleared so a later rebind does not repeat this, and
                // record_item_translate_in runs after 500 ms.
                ly?.visibility = View.VISIBLE
                lySon?.visibility = View.VISIBLE
                startAnimation(15, delIcon!!)
                startAnimation(15, renameIcon!!)
                startAnimation(15, previewIcon!!)
                startAnimation(15, uploadIcon!!)
                index = -1
                handle?.postDelayed ({
                    // If the holder was rebound to another task during the 500 ms delay, the slide
                    // is skipped.
                    if (ly?.tag !== data) return@postDelayed
                    val translate = AnimationUtils.loadAnimation(context, R.anim.record_item_translate_in)
                    ly?.startAnimation(translate)
                    translate.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation?) {
                        }
                        override fun onAnimationEnd(animation: Animation?) {
                            // The same tag check at the end keeps a recycled row from hiding a
                            // panel that now belongs to another task.
                            if (ly?.tag !== data) return
                            ly?.visibility = View.GONE

                        }

                        override fun onAnimationStart(animation: Animation?) {}
                    })
                }, 500)
            }
        } else {
            ly?.visibility = View.GONE
            lySon?.visibility = View.GONE
        }
        // On first bind while recording, the icon loops frames 0–120 with repeatCount 10000.
        // isFirst is then cleared so later rebinds do not restart the loop.
        if (data.isRecord) {
            when {
                data.isFirst -> {
                    data.isFirst = false
                    iconView?.setMinAndMaxFrame(0, 120)
                    iconView?.setFrame(0)
                    iconView?.repeatCount = 10000
                    iconView?.playAnimation()
                }
                else -> {}
            }
            holder.setText(R.id.tvTime, data.recordTime)
            val view = holder.getView<View>(R.id.tvTime)
            // The time views are made visible only when tvTime is missing or not yet visible.
            if (view == null || view.visibility != View.VISIBLE) {
                holder.setVisible(R.id.tvTime, true)
                holder.setVisible(R.id.tvTimeTitle, true)
            }
        } else {
            holder.setVisible(R.id.tvTime, false)
            holder.setVisible(R.id.tvTimeTitle, false)
            // A row that is not recording rests on frame 60 with no repeat.
            iconView?.setFrame(60)
            iconView?.repeatCount = 0
        }

        val del = holder.getView(R.id.del) as LinearLayout?
        del?.setOnClickListener {
            // Delete is sent for every mode and state, with no checks.
            listener?.invoke("del", data, position, last)
        }
        val upload = holder.getView(R.id.upload) as LinearLayout?
        upload?.setOnClickListener {
            // Upload is sent only for "P" rows when isOnLine is 1 and recordType is not 1; other
            // taps do nothing.
            when (data.recordModel) {
                "P" -> {
                    if (isOnLine == 1) {
                        if (data.recordType != 1) {
                            listener?.invoke("upload", data, position, last)
                        }
                    }
                }
            }
        }
        val rename = holder.getView(R.id.rename) as LinearLayout?
        rename?.setOnClickListener {
            when (data.recordModel) {
                "P" -> {
                    // Rename is sent only for "P" rows with recordType not 1, whatever isOnLine
                    // is.
                    if (data.recordType != 1) {
                        listener?.invoke("rename", data, position, last)
                    }
                }
            }
        }
        val preview = holder.getView(R.id.preview) as LinearLayout?
        preview?.setOnClickListener {
            when (data.recordModel) {
                "P" -> {
                    // Preview is sent only for "P" rows when isOnLine is 2.
                    if (isOnLine == 2) {
                        listener?.invoke("preview", data, position, last)
                    }
                }
            }
        }
        val rlItem = holder.getView(R.id.rlItem) as RelativeLayout?
        rlItem?.setOnClickListener {
            when (data.recordModel) {
                "P" -> {
                    // Example: with index -1, a tap on row 3 sets isCheck false and index 3, so a
                    // rebind opens the panel. A second tap finds index 3, flips isCheck to true,
                    // and a rebind closes it and clears index. A third tap sees index -1, resets
                    // isCheck to false and opens the panel again.
                    if (!data.isRecord) {
                        if (index == position) {
                            data.isCheck = !data.isCheck
                        } else {
                            data.isCheck = false
                        }
                        // listener runs before index and last change, so the last it receives is
                        // the previous tapped position.
                        listener?.invoke("onClick", data, position, last)
                        index = position
                        last = position
                    }
                }
            }
        }
    }

    /**
     * 按类型设置图标动画的帧范围，延迟后播放
     */
    private fun startAnimation(type: Int, animationView: LottieAnimationView) {
        // Codes 10 and 11 rewind to frame 0 and play up to 20 or 30, and code 15 jumps to frame 90
        // and plays to 120. Codes 12–14 only narrow the window without moving the current frame,
        // and any other code keeps the current window.
        when (type) {
            10 -> {
                animationView.setFrame(0)
                animationView.setMinAndMaxFrame(0, 20)
            }
            11 -> {
                animationView.setFrame(0)
                animationView.setMinAndMaxFrame(0, 30)
            }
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
        }      //播放动画
        // Playback starts 200 ms after the frame window is set; if no holder has been created yet,
        // handle is null and nothing plays.
        handle?.postDelayed({ animationView.playAnimation() }, 200)
    }

    override fun getItemCount(): Int {
        // The count is the size of the list passed to the constructor, with no filtering.
        return list.size
    }

}
