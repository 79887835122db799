/*
 * Binds each entry of a list of table beans to a row in a vlayout-backed list. Each row shows the
 * table's name and code, a colour scheme and a QR code with a logo chosen by table type, counts of
 * working cameras, and the network name. Two constructor flags decide which button group is
 * visible and whether the third button is disabled. Taps are passed to one listener as the row's
 * bean plus a short string tag. The context is captured in onCreateViewHolder and read during
 * binding to decode logo resources.
 */
package com.miritix.ppsq.config.mvp.ui.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.LayoutHelper
import com.miritix.ppsq.base.templ.BaseAdapter
import com.miritix.ppsq.base.templ.BaseHolder
import com.miritix.ppsq.base.utils.PropertyUtils
import com.miritix.ppsq.base.utils.QrCodeUtil
import com.miritix.ppsq.config.R
import com.miritix.ppsq.base.model.CameraBean
import com.miritix.ppsq.config.mvp.model.KinectNodeBean
import com.miritix.ppsq.config.mvp.model.TableBean

/**
 * 球桌配置界面的球桌列表显示
 */
class TableListAdapter(
    private val list: List<TableBean>,
    private val staus: Int,//0是变更 1是配置
    private val typeStaus1: Int,//3是异常状态
    mLayoutHelper: LayoutHelper
) : BaseAdapter(mLayoutHelper) {
    /**
     * Receives the tapped row's bean and a tag naming the view: "config" for btn_1, "P" for btn_2,
     * "upChange" for btn_3, "Img" for the QR image and "R" for rename.
     */
    var listener: ((TableBean, String) -> Unit)? = null
    fun setOnListener(listener: ((TableBean, String) -> Unit)) {
        this.listener = listener
    }

    /**
     * Stays null until the first onCreateViewHolder call, and is overwritten with each parent's
     * context after that.
     */
    var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        context = parent.context
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.config_item_table_info, parent, false))
    }

    /**
     * @param l 高速相机列表
     * @return String 状态为"1"的高速相机数量
     */
    private fun getCameraLen(l: List<CameraBean>):String{
        // Only cameras whose status equals "1" are counted, against a fixed total of 4. For
        // example, three such cameras give "高速相机：3/4", and zero gives "-" rather than "0/4".
        var i =0
        l.forEach {
            if (it.status=="1")
                i++
        }
        return "高速相机：${if (i==0) "-" else "$i/4"}"
    }

    /**
     * @param l 深度相机节点列表
     * @return String 工作状态为"N"的深度相机数量
     */
    private fun getKLen(l: List<KinectNodeBean>):String{
        // Only nodes whose workingStatus equals "N" are counted, against a fixed total of 2. For
        // example, one node gives "深度相机：1/2", and zero gives "-".
        var i =0
        l.forEach {
            if (it.workingStatus=="N")
                i++
        }
        return "深度相机：${if (i==0) "-" else "$i/2"}"
    }


    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val bean = list[position]
        holder.setText(R.id.table_name, bean.name)
        holder.setText(R.id.table_code, bean.code)

        // The table type picks both the colour and the logo embedded in the QR code. The QR
        // content is the configured URL followed by "?tableId=" and the bean id, so every type
        // encodes the same link format.
        when (bean.type) {
            //PLATFORM
            "PLATFORM" -> {
                holder.setBackgroundRes(R.id.color_line,R.color.table_p)
                holder.setBackgroundRes(R.id.btn_1, R.color.table_p)
                holder.setBackgroundRes(R.id.btn_2, R.color.table_p)
                holder.setBackgroundRes(R.id.btn_3, R.color.table_p)
                holder.setImageBitmap(R.id.img,
                    QrCodeUtil.createQRCodeWithLogo(
                        PropertyUtils.getPropertiesByName(PropertyUtils.CONFIG_URL) + "?tableId=" + bean.id,
                        BitmapFactory.decodeResource(
                            context?.resources,
                            R.mipmap.config_qiuzhuoguige_pingtai
                        )
                    )
                )
            }
            //AI
            "AI" -> {
                holder.setBackgroundRes(R.id.btn_1, R.color.appColor)
                holder.setBackgroundRes(R.id.btn_2, R.color.appColor)
                holder.setBackgroundRes(R.id.btn_3, R.color.appColor)
                holder.setBackgroundRes(R.id.color_line,R.color.appColor)
                holder.setImageBitmap(R.id.img,
                    QrCodeUtil.createQRCodeWithLogo(
                        PropertyUtils.getPropertiesByName(PropertyUtils.CONFIG_URL) + "?tableId=" + bean.id,
                        BitmapFactory.decodeResource(
                            context?.resources,
                            R.mipmap.config_qiuzhuoguige_zhinneng
                        )
                    )
                )
            }
            //AP
            "AP" -> {
                holder.setBackgroundRes(R.id.color_line, R.drawable.config_btn_max)
                holder.setBackgroundRes(R.id.btn_1, R.drawable.config_btn_max)
                holder.setBackgroundRes(R.id.btn_2, R.drawable.config_btn_max)
                holder.setBackgroundRes(R.id.btn_3, R.drawable.config_btn_max)
                holder.setImageBitmap(
                    R.id.img,
                    QrCodeUtil.createQRCodeWithLogo(
                        PropertyUtils.getPropertiesByName(PropertyUtils.CONFIG_URL) + "?tableId=" + bean.id,
                        BitmapFactory.decodeResource(
                            context?.resources,
                            R.mipmap.config_qiuzhuoguige_dingp
                        )
                    )
                )
            }
        }

        // When staus is 1 the lySet group is shown; any other value shows lyChange instead.
        if (staus != 1) {
            holder.setVisible(R.id.lySet, false)
            holder.setVisible(R.id.lyChange, true)
        } else {
            holder.setVisible(R.id.lySet, true)
            holder.setVisible(R.id.lyChange, false)
        }
        // This runs after the type switch, so it overrides the type colour that btn_3 just
        // received whenever typeStaus1 is 3.
        if (typeStaus1==3){
            holder.setBackgroundRes(R.id.btn_3,R.color.table_err)
        }

        //摄像头和深度相机状态
        holder.setText(R.id.t1,getCameraLen(bean.cameras))
        holder.setText(R.id.t2,getKLen(bean.kinectNode))
        // A null terminal and a terminal with a null name both display "-".
        holder.setText(R.id.t3,"归属网络：${if (bean.terminal?.name==null) "-" else bean.terminal!!.name}")

        holder.setOnClickListener(R.id.btn_1) {
            listener?.invoke(bean, "config")
        }

        // When typeStaus1 is 3, tapping btn_3 does nothing, which matches its error colouring
        // above.
        holder.setOnClickListener(R.id.btn_3) {
            if (typeStaus1!=3)
                listener?.invoke(bean, "upChange")
        }

        holder.setOnClickListener(R.id.img) {
            listener?.invoke(bean, "Img")
        }

        holder.setOnClickListener(R.id.btn_2){
            listener?.invoke(bean, "P")
        }

        holder.setOnClickListener(R.id.rename){
            listener?.invoke(bean, "R")
        }
    }

    /**
     * Tracks the size of the list passed to the constructor; the adapter never changes that list
     * itself.
     */
    override fun getItemCount(): Int {
        return list.size
    }
}
