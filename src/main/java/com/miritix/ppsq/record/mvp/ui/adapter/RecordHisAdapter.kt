/*
 * Feeds a vlayout DelegateAdapter with one row per RecordTask. Each row shows the task's name, a
 * nested two-cell grid built from its recordModel code, a recording timer with a looping Lottie
 * indicator, and a panel of four Lottie-animated action buttons. Tapping a row reports "onClick"
 * to the listener and stores its position in index. When that row is bound again, onBindViewHolder
 * slides the panel out and plays each button's frame window, or, if isCheck is true, plays the
 * closing window and slides the panel back after 500 ms. Button clicks are checked against
 * recordModel, recordType and isOnLine before the listener receives "del", "upload", "rename" or
 * "preview".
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
 * isOnLine is only compared with 1 and 2 in this class; mLayoutHelper is returned unchanged by
 * onCreateLayoutHelper.
 */
class RecordHisAdapter(private val list: List<RecordTask>, private var isOnLine: Int, private val mLayoutHelper: LayoutHelper) : DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * A new RxHandler replaces this one each time a holder is created, and every delayed post in
     * this class goes through the current instance; while it is null, nothing is posted.
     */
    private var handle: RxHandler? = null
    /**
     * Position of the row whose panel is being opened or closed, or -1 for none; set on a row tap
     * and reset by upIndex and by a bound close.
     */
    var index = -1
    /**
     * Position of the most recently tapped row, passed as the listener's fourth argument; nothing
     * in this class resets it.
     */
    var last = -1
    /**
     * Taken from the parent in onCreateViewHolder and used for loading animations and colors, so
     * it stays null until the first holder is created.
     */
    private var context: Context? = null
    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    /**
     * Receives an action string ("onClick", "del", "upload", "rename" or "preview"), the bound
     * task, its position and last; while it is null, every click is dropped.
     */
    var listener: ((type: String, item: RecordTask, pos: Int, last: Int) -> Unit)? = null
    fun setOnListener(listener: (type: String, item: RecordTask, pos: Int, last: Int) -> Unit) {
        this.listener = listener
    }

    /**
     * Clears the open row so that later binds hide every panel; rows already on screen change only
     * when they are bound again.
     */
    fun upIndex() {
        index = -1
    }

    /**
     * Only affects later binds and click checks; rows already bound keep their look until they are
     * rebound.
     */
    fun upOnLine(isOnLine: Int) {
        this.isOnLine = isOnLine
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        handle = RxHandler()
        context = parent.context
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.record_item_adapter, parent, false))
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val data = list[position]
        holder.setVisible(R.id.playLyItem, true)
        val modelRv = holder.getView<RecyclerView>(R.id.modelRv)
        val cameraRv = holder.getView<RecyclerView>(R.id.cameraRv)
        val deviceRv = holder.getView<RecyclerView>(R.id.deviceRv)
        // Local two-slot array for the nested grid, which shadows the adapter's list for the rest
        // of the method: "P" fills slot 0, "A" fills slot 1, "AP" fills both, and any other code
        // leaves both null.
        val list = arrayOfNulls<CameraBean>(2)
        for (i in list.indices) {
            list[i] = null
        }


        when (data.recordModel) {
            "P" -> {
                list[0] = CameraBean("0")
            }
            "A" -> {
                list[1] = CameraBean("1")
            }
            "AP" -> {
                list[0] = CameraBean("0")
                list[1] = CameraBean("1")
            }
        }
        // A new two-column GridLayoutManager and a new RecordItemAdapter are created on every
        // bind, one column per slot.
        modelRv?.layoutManager = GridLayoutManager(context, 2)
        val adapter = RecordItemAdapter(list, 1, LinearLayoutHelper())
        modelRv?.adapter = adapter
        cameraRv?.visibility = View.GONE
        deviceRv?.visibility = View.GONE
        holder.setText(R.id.recordTv, data.name)
        val lyLayout = holder.getView<LinearLayout>(R.id.ly)
        // The tag records which task this view was last bound to; the delayed close below compares
        // it by identity so that it stops once the view has been rebound to a different task.
        lyLayout?.tag = data
        val lySonLayout = holder.getView<LinearLayout>(R.id.lySon)
        val uploadLayout = holder.getView<LinearLayout>(R.id.upload)
        uploadLayout?.visibility = View.VISIBLE
        val animationView = holder.getView<LottieAnimationView>(R.id.animation_view)
        val delAnimView = holder.getView<LottieAnimationView>(R.id.animation_view1)
        val renameAnimView = holder.getView<LottieAnimationView>(R.id.animation_view2)
        val previewAnimView = holder.getView<LottieAnimationView>(R.id.animation_view3)
        val uploadAnimView = holder.getView<LottieAnimationView>(R.id.animation_view4)
        animationView?.useHardwareAcceleration(true)
        // Only the row at index animates, and every other row has its panel hidden at the bottom
        // of this if/else. isCheck false takes the opening path and true takes the closing path.
        if (index == position) {//打开
            if (!data.isCheck) {
                // Slides the panel into view; lySon stays GONE while the slide runs and is shown
                // in onAnimationEnd, where each button's frame window and text color are chosen.
                val itemAnim = AnimationUtils.loadAnimation(context, R.anim.record_item_translate_out)
                lyLayout?.startAnimation(itemAnim)
                itemAnim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                        lyLayout?.visibility = View.VISIBLE
                        lySonLayout?.visibility = View.GONE
                    }

                    override fun onAnimationRepeat(animation: Animation?) {

                    }

                    // Each button gets code 11 (frames 0–30) or 10 (frames 0–20), usually paired
                    // with color fff or status_text. Example: model "P", isOnLine 1 and recordType
                    // 1 give upload, rename and preview code 11 with fff, and delete code 10 with
                    // status_text.
                    override fun onAnimationEnd(animation: Animation?) {
                        lySonLayout?.visibility = View.VISIBLE
                        when (data.recordModel) {
                            "A" -> {
                                uploadLayout?.visibility = View.GONE
                                startAnimation(11, previewAnimView!!)
                                holder.setTextColor(R.id.previewTv, context?.resources?.getColor(R.color.fff)!!)
                                // When online (isOnLine 1), recordType 1 gives rename and upload
                                // code 11 with fff, and any other recordType gives them 10 with
                                // status_text; delete gets 10 in both cases.
                                if (isOnLine == 1) {
                                    holder.setText(R.id.uploadTv, "上传")
                                    if (data.recordType == 1) {
                                        startAnimation(11, renameAnimView!!)
                                        holder.setTextColor(R.id.renameTv, context?.resources?.getColor(R.color.fff)!!)
                                        startAnimation(11, uploadAnimView!!)
                                        holder.setTextColor(R.id.uploadTv, context?.resources?.getColor(R.color.fff)!!)
                                    } else {
                                        startAnimation(10, renameAnimView!!)
                                        holder.setTextColor(R.id.renameTv, context?.resources?.getColor(R.color.status_text)!!)
                                        startAnimation(10, uploadAnimView!!)
                                        holder.setTextColor(R.id.uploadTv, context?.resources?.getColor(R.color.status_text)!!)
                                    }
                                    holder.setTextColor(R.id.delTv, context?.resources?.getColor(R.color.status_text)!!)
                                    startAnimation(10, delAnimView!!)
                                } else {
                                    // For any isOnLine other than 1, rename, upload and delete all
                                    // get code 11 with fff.
                                    holder.setText(R.id.uploadTv, "下载")
                                    startAnimation(11, renameAnimView!!)
                                    holder.setTextColor(R.id.renameTv, context?.resources?.getColor(R.color.fff)!!)
                                    startAnimation(11, uploadAnimView!!)
                                    holder.setTextColor(R.id.uploadTv, context?.resources?.getColor(R.color.fff)!!)
                                    holder.setTextColor(R.id.delTv, context?.resources?.getColor(R.color.fff)!!)
                                    startAnimation(11, delAnimView!!)
                                }
                            }
                            "P" -> {
                                holder.setTextColor(R.id.delTv, context?.resources?.getColor(R.color.status_text)!!)
                                startAnimation(10, delAnimView!!)
                                if (isOnLine == 1) {
                                    holder.setText(R.id.uploadTv, "上传")
                                    if (data.recordType == 1) {
                                        startAnimation(11, uploadAnimView!!)
                                        startAnimation(11, renameAnimView!!)
                                        startAnimation(11, previewAnimView!!)
                                        holder.setTextColor(R.id.previewTv, context?.resources?.getColor(R.color.fff)!!)
                                        holder.setTextColor(R.id.renameTv, context?.resources?.getColor(R.color.fff)!!)
                                        holder.setTextColor(R.id.uploadTv, context?.resources?.getColor(R.color.fff)!!)
                                    } else {
                                        startAnimation(10, uploadAnimView!!)
                                        startAnimation(10, renameAnimView!!)
                                        startAnimation(10, previewAnimView!!)
                                        holder.setTextColor(R.id.previewTv, context?.resources?.getColor(R.color.status_text)!!)
                                        holder.setTextColor(R.id.renameTv, context?.resources?.getColor(R.color.status_text)!!)
                                        holder.setTextColor(R.id.uploadTv, context?.resources?.getColor(R.color.status_text)!!)
                                    }
                                } else {
                                    holder.setText(R.id.uploadTv, "下载")
                                    uploadLayout?.visibility = View.GONE
                                    startAnimation(10, previewAnimView!!)
                                    holder.setTextColor(R.id.previewTv, context?.resources?.getColor(R.color.status_text)!!)
                                    startAnimation(10, renameAnimView!!)
                                    holder.setTextColor(R.id.renameTv, context?.resources?.getColor(R.color.status_text)!!)
                                    startAnimation(11, uploadAnimView!!)
                                    holder.setTextColor(R.id.uploadTv, context?.resources?.getColor(R.color.fff)!!)
                                }
                            }
                            "AP" -> {
                                // "AP" hides upload and varies only preview by recordType; rename
                                // and upload are not set here, so those views keep their previous
                                // frame window and color.
                                uploadLayout?.visibility = View.GONE
                                if (data.recordType == 1) {
                                    holder.setTextColor(R.id.previewTv, context?.resources?.getColor(R.color.fff)!!)
                                    startAnimation(11, previewAnimView!!)
                                } else {
                                    holder.setTextColor(R.id.previewTv, context?.resources?.getColor(R.color.status_text)!!)
                                    startAnimation(10, previewAnimView!!)
                                }
                                holder.setTextColor(R.id.delTv, context?.resources?.getColor(R.color.status_text)!!)
                                startAnimation(10, delAnimView!!)
                            }
                        }

                    }
                })
            } else {
                // Closing path: the panel and buttons become visible at once, each button plays
                // frames 90–120, and index is cleared so that the next bind treats the row as
                // closed.
                lyLayout?.visibility = View.VISIBLE
                lySonLayout?.visibility = View.VISIBLE
                startAnimation(15, delAnimView!!)
                startAnimation(15, renameAnimView!!)
                startAnimation(15, previewAnimView!!)
                startAnimation(15, uploadAnimView!!)
                index = -1
                // After 500 ms the panel slides out and is set GONE. Both tag checks skip the
                // remaining steps if this view has been bound to another task in the meantime.
                handle?.postDelayed({
                    if (lyLayout?.tag !== data) return@postDelayed
                    val itemAnim = AnimationUtils.loadAnimation(context, R.anim.record_item_translate_in)
                    lyLayout?.startAnimation(itemAnim)
                    itemAnim.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {
                        }

                        override fun onAnimationRepeat(animation: Animation?) {
                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            if (lyLayout?.tag !== data) return
                            lyLayout?.visibility = View.GONE
                        }
                    })
                }, 500L)
            }
        } else {
            // Rows other than index have both layouts hidden with no animation.
            lyLayout?.visibility = View.GONE
            lySonLayout?.visibility = View.GONE
        }
        //time
        if (data.isRecord) {
            // isFirst starts the looping frames 0–120 only on the first bind after the flag is
            // set; clearing it on the task stops later rebinds from restarting the loop at frame
            // 0.
            if (data.isFirst) {
                data.isFirst = false
                animationView?.setMinAndMaxFrame(0, 120)
                animationView?.frame = 0
                animationView?.repeatCount = 10000
                animationView?.playAnimation()
            }
            holder.setText(R.id.tvTime, data.recordTime)
            // setVisible is skipped while the time view is already shown.
            if (holder.getView<View>(R.id.tvTime)?.visibility != View.VISIBLE) {
                holder.setVisible(R.id.tvTime, true)
                holder.setVisible(R.id.tvTimeTitle, true)
            }
        } else {
            // When not recording, the indicator is stopped on frame 60 with no repeats, and both
            // time views are hidden.
            holder.setVisible(R.id.tvTime, false)
            holder.setVisible(R.id.tvTimeTitle, false)
            animationView?.cancelAnimation()
            animationView?.frame = 60
            animationView?.repeatCount = 0
        }
        val del = holder.getView<LinearLayout>(R.id.del)
        // Delete is ignored only for model "A" with isOnLine 2; every other combination reaches
        // the listener.
        del?.setOnClickListener {
            if (!(data.recordModel == "A" && isOnLine == 2))
                listener?.invoke("del", data, position, last)
        }
        val up = holder.getView<LinearLayout>(R.id.upload)
        up?.setOnClickListener {
            // Upload reaches the listener only when recordType is not 1 and isOnLine is 1.
            if (data.recordType != 1 && isOnLine == 1) {
                listener?.invoke("upload", data, position, last)
            }
        }
        val rename = holder.getView<LinearLayout>(R.id.rename)
        rename?.setOnClickListener {
            // Rename needs recordType other than 1 and is blocked for model "A" when isOnLine is
            // 2.
            if (data.recordType != 1 && !(data.recordModel == "A" && isOnLine == 2)) {

                listener?.invoke("rename", data, position, last)
            }
        }
        val preview = holder.getView<LinearLayout>(R.id.preview)
        preview?.setOnClickListener {
            // Only model "P" forwards preview; taps on "A", "AP" or any other model do nothing.
            when (data.recordModel) {
                "P" -> {
                    listener?.invoke("preview", data, position, last)
                }
            }
        }
        // Taps are ignored while recording. Tapping the row already at index toggles isCheck, and
        // tapping any other row sets it to false. Example: index 2 and isCheck false, tap row 2,
        // isCheck becomes true and the next bind closes it; tap row 5, isCheck becomes false,
        // index becomes 5, and the next bind opens row 5. The listener runs before index and last
        // are updated, so it receives the previous last.
        holder.getView<RelativeLayout?>(R.id.rlItem)?.setOnClickListener {
            if (data.isRecord)
                return@setOnClickListener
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
     * Counts the constructor list, not the two-slot array used inside onBindViewHolder.
     */
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Sets a frame window for a type code and plays it 200 ms later: 10 gives frames 0–20, 11
     * gives 0–30, 12 gives 30–40, 13 gives 40–60, 14 gives 60–90 and 15 gives 90–120. Codes 10, 11
     * and 15 also move the current frame to the start of their window. An unknown code keeps the
     * previous window but still plays it.
     */
    private fun startAnimation(type: Int, animationView: LottieAnimationView) {
        when (type) {
            11 -> {
                animationView.frame = 0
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
                animationView.frame = 90
                animationView.setMinAndMaxFrame(90, 120)
            }
            10 -> {
                animationView.frame = 0
                animationView.setMinAndMaxFrame(0, 20)
            }
        }
        // Because the window is set right away and the play is delayed, a second call on the same
        // view within 200 ms replaces the window first, and then both posted plays use the newer
        // range.
        handle?.postDelayed({
            animationView.playAnimation()
        }, 200L)
    }
}
