/*
 * Shows an update prompt built from a VersonBean and a size in megabytes, then shows download
 * progress, failure and completion on its main button. Callers construct it and call builder()
 * before any setter or show(), because builder creates the views and Dialog that the setters
 * dereference with !!. running, taskFail and taskComplete post messages to a Handler bound to the
 * constructing thread's Looper, so every view change runs on that thread. On completion the button
 * is rewired to open the downloaded package for installation.
 */
package com.miritix.ppsq.base.ver

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.support.v4.content.FileProvider
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.miritix.ppsq.base.R
import com.miritix.ppsq.base.model.VersonBean
import java.io.File

class UpAppDialog {

    private val context: Context
    private var dialog: Dialog? = null
    private var go: Button? = null
    private var clear: TextView? = null
    private var verson: TextView?= null
    private var content: TextView?= null
    private val display: Display
    private val versonBean: VersonBean
    private val update: Boolean
    private val size: Int

    /**
     * Only stores arguments and the default display; no views exist until builder() runs.
     */
    constructor(context: Context, versonBean: VersonBean, update:Boolean, size:Int) {
        this.context = context
        this.versonBean = versonBean
        this.update = update
        this.size = size
        val windowManager = context
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        display = windowManager.defaultDisplay
    }

    fun builder(): UpAppDialog {
        // 获取Dialog布局
        val view = LayoutInflater.from(context).inflate(
                R.layout.dialog_up_app_new, null)
        // 获取自定义Dialog布局中的控件
        go = view.findViewById(R.id.go)
        clear = view.findViewById(R.id.clear)
        verson = view.findViewById(R.id.verson)
        content = view.findViewById(R.id.content)
        verson!!.text = versonBean.newVersion
        content!!.text = versonBean.updateLog?.res
        // For example, size 12 gives the update label, a line break, then 12M.
        go!!.text = "立即更新\r\n"+size+"M"

        dialog = Dialog(context, R.style.AlertDialogStyle)
        // When update is true the clear option is hidden, leaving only the update button.
        if(update){
            clear?.visibility = View.GONE
        }
        dialog!!.setContentView(view)
        // With progress at 0, the first progress message after building is never filtered out.
        progress = 0
        return this
    }

    fun setPositiveButton(listener: View.OnClickListener): UpAppDialog {
        go!!.setOnClickListener {
            listener.onClick(it)
        }
        return this
    }
    /**
     * Unlike the positive button, this one dismisses the dialog itself after running the listener.
     */
    fun setClearButton(listener: View.OnClickListener): UpAppDialog {
        clear!!.setOnClickListener {
            listener.onClick(it)
            dialog?.dismiss()
        }
        return this
    }

    fun setCancelable(cancel: Boolean): UpAppDialog {
        dialog!!.setCancelable(cancel)
        return this
    }

    fun show() {
        dialog!!.show()
    }

    /**
     * Last percentage shown; message 1 compares against it, and message 2 and builder reset it to
     * 0.
     */
    private var progress = 0
    // 0:下载失败 1:下载进度 2:下载完成
    @SuppressLint("SetTextI18n")
    private val mHandler = Handler(Handler.Callback{ msg ->
            when (msg.what) {
                1 -> {
                    // Values that do not advance are skipped: with progress 40, a message of 30 or
                    // 40 returns early, 45 is shown, and 0 always passes.
                    if (progress>=(msg.obj as Int)&&(msg.obj as Int)!=0){
                        return@Callback false
                    }
                    progress = msg.obj as Int
                    // While downloading, the button is disabled and the clear option hidden so
                    // neither can be tapped.
                    go!!.isEnabled = false
                    clear!!.visibility = View.GONE
                    go!!.setBackgroundResource(R.drawable.up_app_btn_f)
                    go!!.text = "更新中...($progress%)"
                }
                2 -> {
                    progress = 0
                    val downloadPath = msg.obj as String
                    go!!.text = "重新启动"
                    go!!.isEnabled = true
                    go!!.setBackgroundResource(R.drawable.up_app_btn)
                    // Replaces the listener given to setPositiveButton, so later taps launch the
                    // installer instead.
                    go!!.setOnClickListener {
                        val intent = Intent(Intent.ACTION_VIEW)
                        // From Android N on, the file is shared as a FileProvider content URI with
                        // read permission, using the package name plus .provider as authority;
                        // older versions use a plain file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
                            val authority = context.applicationInfo.packageName + ".provider"
                            intent.setDataAndType(FileProvider.getUriForFile(context.applicationContext, authority, File(downloadPath)), "application/vnd.android.package-archive")
                        } else {
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            intent.action = Intent.ACTION_VIEW
                            intent.setDataAndType(Uri.parse("file://$downloadPath"), "application/vnd.android.package-archive")
                        }
                        context.startActivity(intent)
                    }
                }
                // Failure re-enables the button but keeps its current click listener.
                0 ->{
                go!!.isEnabled = true
                    go!!.setBackgroundResource(R.drawable.up_app_btn)
                go!!.text = "更新失败，请重新下载更新"
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            false
    })

    /**
     * May be called from another thread; the percentage travels in obj of message 1.
     */
    fun running(progress : Int){
        mHandler.obtainMessage(1,progress).sendToTarget()
    }
    @SuppressLint("SetTextI18n")
    fun taskFail(){
        mHandler.obtainMessage(0).sendToTarget()
    }

    @SuppressLint("SetTextI18n")
    fun taskComplete(downloadPath : String){
        mHandler.obtainMessage(2,downloadPath).sendToTarget()
    }
}
