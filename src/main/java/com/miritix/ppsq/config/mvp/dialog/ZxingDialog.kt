/*
 * Builds a dialog that shows a QR code for one table and lets the user save it to the system
 * album. The constructor captures the context, table bean and fragment manager. builder() inflates
 * the layout, encodes the configured URL with the table's id, picks a logo by the table's type and
 * creates the Dialog, and show() displays it. builder() must run before show(), because the dialog
 * stays null until then and show() dereferences it with !!.
 */
package com.miritix.ppsq.config.mvp.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.BitmapFactory
import android.support.v4.app.FragmentManager
import android.view.Display
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import com.miritix.ppsq.base.utils.PropertyUtils
import com.miritix.ppsq.base.utils.QrCodeUtil
import com.miritix.ppsq.base.widget.SaveDialog
import com.miritix.ppsq.base.widget.SaveImgTools
import com.miritix.ppsq.config.R
import com.miritix.ppsq.config.mvp.model.TableBean

/**
 * 二维码对话框
 * ***/
class ZxingDialog {
    private  var display: Display
    private val context: Context
    private  val bean: TableBean
    private  val manager: FragmentManager
    private var dialog: Dialog?= null
    private  var lLayout_bg:LinearLayout? = null
    private var zxing: ImageView? = null;
    private  var saveBtn: Button? = null;

    constructor(context: Context, bean: TableBean, manager: FragmentManager){
        this.context = context;
        this.bean = bean
        this.manager = manager;
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        this.display = wm.defaultDisplay
    }

    fun builder():ZxingDialog{
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_img, null)
        lLayout_bg = view.findViewById(R.id.lLayout_bg)
        zxing = view.findViewById(R.id.zxing)
        this.saveBtn = view.findViewById(R.id.saveBtn);
        // The table id is appended as a query parameter: a configured base of X and an id of 7
        // give "X?tableId=7".
        var  url:String = PropertyUtils.getPropertiesByName(PropertyUtils.CONFIG_URL) + "?tableId="+bean.id;
        // The save listener reads the image view only when clicked, so it saves whatever QR bitmap
        // the branch below set.
        saveBtn!!.setOnClickListener(){
            SaveDialog().setOnListener {
                SaveImgTools.saveImageToSysAlbum(context,zxing!!)
            }.show(manager,"save")
        }
        // Only PLATFORM, AI and AP set a bitmap; any other type leaves the image view as the
        // layout inflated it.
        when(bean.type){
            "PLATFORM"->{
                zxing!!.setImageBitmap(QrCodeUtil.createQRCodeWithLogo(url, BitmapFactory.decodeResource(context.resources, R.mipmap.config_qiuzhuoguige_pingtai1)));
            };
            "AI"->{
                zxing!!.setImageBitmap(QrCodeUtil.createQRCodeWithLogo(url, BitmapFactory.decodeResource(context.resources, R.mipmap.config_qiuzhuoguige_zhinneng1)));
            }
            "AP"->{
                zxing!!.setImageBitmap(QrCodeUtil.createQRCodeWithLogo(url, BitmapFactory.decodeResource(context.resources, R.mipmap.config_qiuzhuoguige_dingp1)));
            }
        }
        dialog = Dialog(context, R.style.AlertDialogStyle)
        dialog!!.setContentView(view);
        return this
    }

    fun show(){
        dialog!!.show();
    }
}
