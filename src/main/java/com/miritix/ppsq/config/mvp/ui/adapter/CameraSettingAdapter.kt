/*
 * Drives a fixed eight-row settings grid in which rows 0–3 are camera position cells built from
 * list and rows 4–7 are setting cells (exposure, white balance, correction, wide angle) drawn for
 * the camera chosen in selectNum. Binding reads the shared selection fields selectNum,
 * selectConfig and selectPlay, and click handlers change selectNum or selectConfig before calling
 * listener with a bean and the adapter position. The adapter never calls a notify method itself,
 * so rows redraw only when the caller refreshes them after a click or after changing selectPlay.
 */
package com.miritix.ppsq.config.mvp.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.templ.BaseHolder
import com.miritix.ppsq.base.utils.addColor
import com.miritix.ppsq.base.utils.addSize
import com.miritix.ppsq.base.utils.newSpan
import com.miritix.ppsq.config.R
import com.miritix.ppsq.base.model.CameraBean

@SuppressLint("NewApi")
class CameraSettingAdapter(private val list: Array<CameraBean?>):RecyclerView.Adapter<BaseHolder>() {
    /**
     * Index into list of the highlighted position row; it also chooses which camera's settings
     * rows 4–7 show.
     */
    var selectNum=0
    /**
     * Setting row (0–3, i.e. position minus 4) last tapped; only rows 4 and 5 compare against it
     * for their on/off look.
     */
    var selectConfig=0
    /**
     * When 0, every setting row uses the muted color and rows 4 and 5 use their third, disabled
     * icon; any other value enables them.
     */
    var selectPlay=0
    var context:Context?=null
    val strList= arrayOf("曝光补偿","白平衡","矫正:","广角:")
    /**
     * Rows 0 and 1 hold on, off and disabled icons, while rows 2 and 3 hold only on and off, which
     * is why index 2 is read only for currPo 0 and 1.
     */
    val imgList= arrayOf(
            arrayOf(R.mipmap.config_ekon, R.mipmap.config_ekoff,R.mipmap.config_ek_not),
            arrayOf(R.mipmap.config_baipinhengon,R.mipmap.config_baipinhengoff,R.mipmap.config_baipinheng_not),
            arrayOf(R.mipmap.config_jibianjiaozhen,R.mipmap.config_jibianjiaozhen_not),
            arrayOf(R.mipmap.config_guangjiao,R.mipmap.config_guangjiao_not))

    /**
     * Gets the bean and the adapter position (0–7), not the setting index.
     */
    var listener:((CameraBean?,Int)->Unit)?=null

    /**
     * color_t marks the selected or "on" state, color_f the normal state and color_c the disabled
     * state.
     */
    val color_t=AppManager.getInstance().resources.getColor(R.color.appColor)
    val color_f=AppManager.getInstance().resources.getColor(R.color.color444444)
    val color_c=AppManager.getInstance().resources.getColor(R.color.color_line)

    val selcetCamera: CameraBean?
        get() = list[selectNum]

    fun setOnListener(listener:((CameraBean?,Int)->Unit)){
        this.listener=listener
    }

    /**
     * The first parent's context is kept for the getDrawable calls in bindConfig.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if(context==null)context=parent.context
        return if (1 == viewType){
            val view= LayoutInflater.from(parent.context).inflate(R.layout.config_item_camera_position,parent,false)
            BaseHolder(view)
        } else {
            val view= LayoutInflater.from(parent.context).inflate(R.layout.config_item_camera_setting,parent,false)
            BaseHolder(view)
        }
    }

    /**
     * The split at 3 must match getItemViewType so each row gets the layout it binds into.
     */
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        if(position<=3){
            bindPosition(holder,position)
        }else{
            bindConfig(holder,position)
        }
    }

    /**
     * Shared by every position row, so the 100 ms debounce applies across rows, not per row.
     */
    private var clickTime:Long=0
    private fun bindPosition(holder: BaseHolder, position: Int) {
        val bean=list[position]
        if(selectNum==position){
            holder.setBackgroundRes(R.id.fl,R.color.white)
        }else{
            holder.setBackgroundRes(R.id.fl,R.color.bg_color)
        }
        // Position 0 with code "A1" gives "机位1" on one line and "A1" at 0.8 size below; a null
        // bean or code shows "未配置".
        val builder= SpannableStringBuilder("机位${position+1}\n")
                .append(addSize(newSpan(bean?.code ?: "未配置"),0.8f))
        holder.setText(R.id.tv,builder)
        holder.setVisible(R.id.tip,bean?.code==null)

        holder.setOnClickListener(R.id.fl){
            val nowTime=System.currentTimeMillis()
            // A tap within 100 ms of the last accepted tap is dropped, and clickTime moves only
            // when a tap is accepted.
            if(nowTime-clickTime<100)return@setOnClickListener
            if(selectNum==position)return@setOnClickListener
            clickTime=nowTime
            selectNum=position
            this@CameraSettingAdapter.listener?.invoke(bean,position)
        }
    }

    private fun bindConfig(holder: BaseHolder, position: Int) {
        // Maps positions 4–7 to 0–3, e.g. position 6 gives 2, the correction row.
        val currPo=position-4
        val tv=holder.getView<TextView?>(R.id.tv)
        // Settings come from the selected camera, not from this row's position, and may be null.
        val bean=list[selectNum]
        val str=strList[currPo]
        val imgs=imgList[currPo]
        when(currPo){
            //曝光||白平衡
            0,1->{
                // With selectPlay 1 and selectConfig 1, row 4 gets its off icon and row 5 its on
                // icon; with selectPlay 0 both get the disabled icon.
                val img=if(selectPlay==0){
                    context?.getDrawable(imgs[2])
                }else{
                    context?.getDrawable(
                            if(selectConfig==currPo){
                                imgs[0]
                            }else imgs[1])
                }
                tv?.text=str
                if(selectPlay==0){
                    tv?.setTextColor(color_c)
                }else{
                    if(selectConfig==currPo){
                        tv?.setTextColor(color_t)
                    }else{
                        tv?.setTextColor(color_f)
                    }
                }
                tv?.setCompoundDrawablesWithIntrinsicBounds(null,img,null,null)
            }
            //畸变校正
            2->{
                // Unlike rows 4 and 5, the text color here depends only on selectPlay, not on
                // selectConfig.
                if(selectPlay==0){
                    tv?.setTextColor(color_c)
                }else{
                    tv?.setTextColor(color_f)
                }
                // Only an explicit true shows "开" in the accent color with icon 0; false or a null
                // bean shows "关" with icon 1, whatever selectPlay is.
                if(bean?.ldc==true){
                    val text=SpannableStringBuilder(str)
                            .append(addColor(newSpan("开"),color_t))

                    val img = context?.getDrawable(imgs[0])
                    tv?.setCompoundDrawablesWithIntrinsicBounds(null,img, null, null)
                    tv?.text=text
                }else{
                    val text=SpannableStringBuilder(str)
                            .append(newSpan("关"))

                    val img = context?.getDrawable(imgs[1])
                    tv?.setCompoundDrawablesWithIntrinsicBounds(null,img, null, null)
                    tv?.text=text
                }
            }
            //广角
            3->{
                if(selectPlay==0){
                    tv?.setTextColor(color_c)
                }else{
                    tv?.setTextColor(color_f)
                }
                if(bean?.fov==true){
                    val img = context?.getDrawable(imgs[0])
                    val text=SpannableStringBuilder(str)
                            .append(addColor(newSpan("开"),color_t))
                    tv?.setCompoundDrawablesWithIntrinsicBounds(null,img, null, null)
                    tv?.text=text
                }else{
                    val img = context?.getDrawable(imgs[1])
                    val text=SpannableStringBuilder(str)
                            .append(newSpan("关"))
                    tv?.setCompoundDrawablesWithIntrinsicBounds(null,img, null, null)
                    tv?.text=text
                }
            }
        }
        // Any of the four setting rows sets selectConfig, even while selectPlay is 0, and the
        // listener gets the adapter position (4–7); repeat taps on the current row do nothing.
        holder.setOnClickListener(R.id.fl){
            if(selectConfig==currPo)return@setOnClickListener
            selectConfig=currPo
            this@CameraSettingAdapter.listener?.invoke(bean,position)
        }
    }

    /**
     * The count is fixed, so list must hold at least four entries or bindPosition goes out of
     * range.
     */
    override fun getItemCount(): Int {
        return 8
    }

    override fun getItemViewType(position: Int): Int {
        return if(position<=3){
            1
        }else{
            2
        }
    }
}
