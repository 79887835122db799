/*
 * Turns the current Wi-Fi network name and a typed password into a QR code shown inside the same
 * dialog. The SSID is prefilled, and the password field is focused with the keyboard raised 100 ms
 * after creation. The go button switches between the input panel ly1 and the QR panel ly2, and
 * flag tracks which panel is showing. Closing hides the keyboard after a 100 ms delay and then
 * dismisses.
 */
package com.miritix.ppsq.base.widget

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import com.miritix.ppsq.base.R
import com.miritix.ppsq.base.utils.QrCodeUtil
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.base.utils.WifiUtils

class WifiDialog : DialogFragment() {
    var listener: (() -> Unit)? = null

    /**
     * True while the QR panel is showing; the == true check treats null like false.
     */
    var flag:Boolean?=false
    fun setOnListener(listener: () -> Unit): WifiDialog {
        this.listener = listener
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_wifi, null)
        val goButton = view.findViewById<Button>(R.id.go)
        val zxing = view.findViewById<ImageView>(R.id.zxing)
        val wifiName = view.findViewById<EditText>(R.id.ed_wifi)
        val wifiPassword = view.findViewById<EditText>(R.id.ed_pass)
        val ly1 = view.findViewById(R.id.ly1) as LinearLayout
        val ly2 = view.findViewById(R.id.ly2) as LinearLayout
        wifiName.setText(WifiUtils.getConnectWifiSsid())
        wifiPassword.setFocusable(true)
        wifiPassword.setFocusableInTouchMode(true)
        wifiPassword.requestFocus()
        view.findViewById<View>(R.id.close).setOnClickListener(  object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // The keyboard is hidden and the dialog dismissed only after 100 ms; if the
                // fragment has no context by then, the early return skips both steps.
                Handler().postDelayed(object :Runnable{
                    override fun run() {
                        val ctx = context ?: return
                        Utils.hideSoftInputFromWindow2(ctx, wifiPassword)
                        dialog?.dismiss()
                    }
                },100)

            }
        } )
        goButton.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // Fires on every tap, in both directions of the toggle, even when the empty-name
                // check below rejects the tap.
                listener?.invoke()
                if (flag==true){
                    flag = false
                    goButton.text = "生成二维码"
                    ly1.visibility = View.VISIBLE
                    ly2.visibility = View.GONE
                    wifiPassword.setFocusable(true)
                    wifiPassword.setFocusableInTouchMode(true)
                    wifiPassword.requestFocus()
                }
                else{
                    // Whitespace-only names are rejected too: the toast appears and the panel
                    // stays on input.
                    if (wifiName.text.toString().isNullOrBlank()){
                        Toast.makeText(activity,"wifi名称不能为空",Toast.LENGTH_SHORT).show()
                        return
                    }
                    flag = true
                    goButton.text = "重新生成"
                    ly1.visibility = View.GONE
                    ly2.visibility = View.VISIBLE
                    // The payload is the name, a backtick, then the password, so Home and abc give
                    // Home`abc, and an empty password gives Home`.
                    zxing.setImageBitmap(QrCodeUtil.createQRCode(wifiName.text.toString()+"`"+wifiPassword.text))
                }

            }
        })
        // Raises the keyboard for the password field 100 ms later, and does nothing if the
        // fragment has no context by then.
        Handler().postDelayed(object :Runnable{
            override fun run() {
                val ctx = context ?: return
                Utils.showSoftInputFromWindow(ctx, wifiPassword)
            }
        },100)
        val builder = AlertDialog.Builder(activity)
                .setView(view)
                .setCancelable(true)
        return builder.create()
    }
}
