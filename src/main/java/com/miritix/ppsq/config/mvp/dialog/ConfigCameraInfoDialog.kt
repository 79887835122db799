/*
 * Shows one camera's details in a near-full-screen dialog, lets the user adjust its exposure, ISO
 * and white balance, and plays its live RTSP stream. After the layout is inflated, the EV, ISO and
 * WB settings are read one after another through CameraPresenter, and each read's "end" response
 * starts the next read. Only when the WB read ends without any earlier "error" are the adjustment
 * controls wired and the stream address set. Playback needs both that address and the player that
 * surfaceCreated makes. startPlayer is called from both points, so whichever happens second starts
 * the stream, and surfaceDestroyed releases the player.
 */
package com.miritix.ppsq.config.mvp.dialog

import android.app.Dialog
import android.graphics.PixelFormat
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.miritix.ppsq.base.model.CameraBean
import com.miritix.ppsq.base.templ.BaseActivity
import com.miritix.ppsq.config.R
import com.miritix.ppsq.config.mvp.presenter.CameraPresenter
import com.hisilicon.camplayer.HiCamPlayer

class ConfigCameraInfoDialog(private val activity: BaseActivity, private val tableId: String) :
    SurfaceHolder.Callback {
    /**
     * Every read and write to the camera goes through this presenter, with the camera's IP as the
     * address.
     */
    private val cameraPresenter = CameraPresenter(activity.handler)
    private val dialog = Dialog(activity, R.style.AlertDialogStyle)
    /**
     * Stays null when builder gets null; then only the close button is wired, no settings are read
     * and no stream is started.
     */
    private var camera: CameraBean? = null
    // Set by a read's "error"; the "end" that follows it then starts no further step.
    private var failed = false

    /**
     * Must run before show, because it inflates the layout and sets the dialog's content. The
     * window is sized from the display, e.g. 1920x1080 pixels gives 1881x1026. It returns this so
     * the calls can be chained.
     */
    fun builder(camera: CameraBean?): ConfigCameraInfoDialog {
        this.camera = camera
        val view = LayoutInflater.from(activity).inflate(R.layout.config_dialog_table_camera_info, null)
        handleView(view)
        dialog.setContentView(view)
        val dm = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(dm)
        dialog.window.setLayout((dm.widthPixels * 0.98).toInt(), (dm.heightPixels * 0.95).toInt())
        return this
    }

    fun show() {
        dialog.show()
    }

    private fun handleView(view: View) {
        val video = view.findViewById<SurfaceView>(R.id.config_camera_video)
        // Kept so surfaceCreated can set the pixel format on this view's holder.
        this.surfaceView = video
        video?.holder?.addCallback(this)
        camera?.let { camera ->
            val code = view.findViewById<TextView>(R.id.config_camera_code)
            code.text = "摄像机编号：${camera.code}"
            val table = view.findViewById<TextView>(R.id.config_camera_table)
            // Uses three cases. A null tableId means the camera is unassigned. A tableId equal to
            // this dialog's table shows "this table" with the position. Any other value shows
            // "other table" with the position.
            val posDescribe = when (camera.tableId) {
                null -> "空闲"
                this.tableId -> "本球桌 机位${camera.postion}"
                else -> "其它球桌 机位${camera.postion}"
            }
            table.text = "配置于：${posDescribe}"
            val ip = view.findViewById<TextView>(R.id.config_camera_ip)
            ip.text = "设备ip：${camera.cameraIp ?: ""}"
            val ver = view.findViewById<TextView>(R.id.config_camera_version)
            ver.text = "固件版本：${camera.ver ?: ""}"
            val battery = view.findViewById<ImageView>(R.id.config_camera_battery)
            // Charging takes precedence over the level. Otherwise, a level below 20 is low, 20 to
            // 79 is half, and 80 or more is full, e.g. 79 shows half and 80 shows full.
            battery.setImageResource(
                if (camera.isCharge == 1) R.mipmap.config_camera_battery_recharging_info else {
                    when {
                        camera.level < 20 -> R.mipmap.config_camera_battery_low_info
                        camera.level < 80 -> R.mipmap.config_camera_battery_half_info
                        else -> R.mipmap.config_camera_battery_fully_info
                    }
                }
            )
            // Starts the read chain EV, ISO, WB; the stream is started only at its end.
            loadCamera(camera, view)
        }
        view.findViewById<ImageView>(R.id.config_camera_close).setOnClickListener {
            dialog.dismiss()
        }
    }

    private fun loadCamera(camera: CameraBean, view: View) {
        getEV(camera, view)
    }

    private var surfaceView: SurfaceView? = null
    private var player: HiCamPlayer? = null
    private var streamUrl: String? = null
    private fun loadPlayer(camera: CameraBean) {
        // The address is built only from the camera's IP, on port 554.
        val url = "rtsp://${camera.cameraIp}:554/livestream/1"
        streamUrl = url
        startPlayer(url)
    }

    private fun getEV(camera: CameraBean, view: View) {
        cameraPresenter.getEV(camera.cameraIp, object : CameraPresenter.Callback {
            // The code is "error", "end", or anything else; any other code carries a current
            // value, which is written into the views below.
            override fun response(code: String, value: String) {
                Log.e("camera", "flag:ev,code:$code,value:$value")
                when (code) {
                    "error" -> {
                        failed = true
                        activity.showErr(value)
                        return
                    }
                    "end" -> {
                        // Moves on to the ISO read only after the EV read has finished cleanly.
                        if (!failed) getISO(camera, view)
                        return
                    }
                }
                view.findViewById<TextView>(R.id.config_camera_exposure_value).text = value
                // "4" counts as automatic exposure, the same value the auto button sends.
                view.findViewById<TextView>(R.id.config_camera_exposure_auto).isSelected = value == "4"
            }
        })
    }

    private fun getISO(camera: CameraBean, view: View) {
        cameraPresenter.getISO(camera.cameraIp, object : CameraPresenter.Callback {
            override fun response(code: String, value: String) {
                Log.e("camera", "flag:iso,code:$code,value:$value")
                when (code) {
                    "error" -> {
                        failed = true
                        activity.showErr(value)
                        return
                    }
                    "end" -> {
                        if (!failed) getWB(camera, view)
                        return
                    }
                }
                view.findViewById<TextView>(R.id.config_camera_iso_value).text = value
                // "0" counts as automatic ISO, the same value the auto button sends.
                view.findViewById<TextView>(R.id.config_camera_iso_auto).isSelected = value == "0"
            }
        })
    }

    private fun getWB(camera: CameraBean, view: View) {
        cameraPresenter.getWB(camera.cameraIp, object : CameraPresenter.Callback {
            override fun response(code: String, value: String) {
                Log.e("camera", "flag:wb,code:$code,value:$value")
                when (code) {
                    "error" -> {
                        failed = true
                        activity.showErr(value)
                        return
                    }
                    "end" -> {
                        if (failed) return
                        // Controls are wired only now, so their handlers parse labels that already
                        // hold the values read from the camera.
                        operation(view)
                        loadPlayer(camera)
                        return
                    }
                }
                // Each preset is selected only when the value equals its code exactly; a value
                // matching no code leaves all five unselected.
                view.findViewById<TextView>(R.id.config_camera_balance_auto).isSelected = value == "0"
                view.findViewById<TextView>(R.id.config_camera_balance_sunlight).isSelected = value == "5300"
                view.findViewById<TextView>(R.id.config_camera_balance_overcast).isSelected = value == "7500"
                view.findViewById<TextView>(R.id.config_camera_balance_white_glow).isSelected = value == "3700"
                view.findViewById<TextView>(R.id.config_camera_balance_fluorescence).isSelected = value == "4300"
            }
        })
    }

    private fun operation(view: View) {
        view.findViewById<ImageView>(R.id.config_camera_exposure_decrease).setOnClickListener {
            // Reads the current step back from the label rather than from a field. Steps stay
            // within 0..8, so a press at 0 does nothing.
            val current = view.findViewById<TextView>(R.id.config_camera_exposure_value).text.toString().toInt()
            Log.e("camera", "flag:ev,code:decrease,value:$current")
            if (current > 0) {
                val next = current - 1
                view.findViewById<TextView>(R.id.config_camera_exposure_value).text = "$next"
                // Any manual step clears the auto mark, even when the new value is 4.
                view.findViewById<TextView>(R.id.config_camera_exposure_auto).isSelected = false
                change("ev", "$next", camera?.cameraIp ?: "")
            }
        }
        view.findViewById<ImageView>(R.id.config_camera_exposure_add).setOnClickListener {
            val current = view.findViewById<TextView>(R.id.config_camera_exposure_value).text.toString().toInt()
            Log.e("camera", "flag:ev,code:add,value:$current")
            // At 8 the press does nothing, so the value never passes 8.
            if (current < 8) {
                val next = current + 1
                view.findViewById<TextView>(R.id.config_camera_exposure_value).text = "$next"
                view.findViewById<TextView>(R.id.config_camera_exposure_auto).isSelected = false
                change("ev", "$next", camera?.cameraIp ?: "")
            }
        }
        view.findViewById<TextView>(R.id.config_camera_exposure_auto).setOnClickListener {
            // Auto exposure is sent as the fixed step 4, which is why a read value of "4" lights
            // the auto mark.
            val next = 4
            view.findViewById<TextView>(R.id.config_camera_exposure_value).text = "$next"
            view.findViewById<TextView>(R.id.config_camera_exposure_auto).isSelected = true
            change("ev", "$next", camera?.cameraIp ?: "")
        }
        view.findViewById<ImageView>(R.id.config_camera_iso_decrease).setOnClickListener {
            val current = view.findViewById<TextView>(R.id.config_camera_iso_value).text.toString().toInt()
            Log.e("camera", "flag:iso,code:decrease,value:$current")
            // Halves the value but never goes below 100, e.g. 400 → 200 → 100, then presses do
            // nothing. In auto mode (0) the press does nothing.
            if (current > 100) {
                val next = current / 2
                Log.e("camera", "flag:iso,code:decrease,value:$next")
                view.findViewById<TextView>(R.id.config_camera_iso_value).text = "$next"
                view.findViewById<TextView>(R.id.config_camera_iso_auto).isSelected = false
                change("iso", "$next", camera?.cameraIp ?: "")
            }
        }
        view.findViewById<ImageView>(R.id.config_camera_iso_add).setOnClickListener {
            val current = view.findViewById<TextView>(R.id.config_camera_iso_value).text.toString().toInt()
            Log.e("camera", "flag:iso,code:add,value:$current")
            if (current < 6400) {
                // From auto (0) the first step is 100. Otherwise the value doubles, e.g. 3200 →
                // 6400, after which presses do nothing.
                val next = if (current == 0) 100 else current * 2
                Log.e("camera", "flag:iso,code:add,value:$next")
                view.findViewById<TextView>(R.id.config_camera_iso_value).text = "$next"
                view.findViewById<TextView>(R.id.config_camera_iso_auto).isSelected = false
                change("iso", "$next", camera?.cameraIp ?: "")
            }
        }
        view.findViewById<TextView>(R.id.config_camera_iso_auto).setOnClickListener {
            // Auto ISO is sent as 0, the value the read treats as auto.
            val next = 0
            view.findViewById<TextView>(R.id.config_camera_iso_value).text = "$next"
            view.findViewById<TextView>(R.id.config_camera_iso_auto).isSelected = true
            change("iso", "$next", camera?.cameraIp ?: "")
        }
        // Each preset clears all five marks first, so exactly one stays selected, and then sends
        // its code.
        view.findViewById<TextView>(R.id.config_camera_balance_auto).setOnClickListener {
            Log.e("camera", "flag:wb,code:auto")
            // Must run before the new mark is set, or the clear would undo it.
            balance(view)
            view.findViewById<TextView>(R.id.config_camera_balance_auto).isSelected = true
            change("wb", "0", camera?.cameraIp ?: "")
        }
        view.findViewById<TextView>(R.id.config_camera_balance_sunlight).setOnClickListener {
            Log.e("camera", "flag:wb,code:sunlight")
            balance(view)
            view.findViewById<TextView>(R.id.config_camera_balance_sunlight).isSelected = true
            change("wb", "5300", camera?.cameraIp ?: "")
        }
        view.findViewById<TextView>(R.id.config_camera_balance_overcast).setOnClickListener {
            Log.e("camera", "flag:wb,code:overcast")
            balance(view)
            view.findViewById<TextView>(R.id.config_camera_balance_overcast).isSelected = true
            change("wb", "7500", camera?.cameraIp ?: "")
        }
        view.findViewById<TextView>(R.id.config_camera_balance_white_glow).setOnClickListener {
            Log.e("camera", "flag:wb,code:white_glow")
            balance(view)
            view.findViewById<TextView>(R.id.config_camera_balance_white_glow).isSelected = true
            change("wb", "3700", camera?.cameraIp ?: "")
        }
        view.findViewById<TextView>(R.id.config_camera_balance_fluorescence).setOnClickListener {
            Log.e("camera", "flag:wb,code:fluorescence")
            balance(view)
            view.findViewById<TextView>(R.id.config_camera_balance_fluorescence).isSelected = true
            change("wb", "4300", camera?.cameraIp ?: "")
        }
    }

    private fun balance(view: View) {
        view.findViewById<TextView>(R.id.config_camera_balance_auto).isSelected = false
        view.findViewById<TextView>(R.id.config_camera_balance_sunlight).isSelected = false
        view.findViewById<TextView>(R.id.config_camera_balance_overcast).isSelected = false
        view.findViewById<TextView>(R.id.config_camera_balance_white_glow).isSelected = false
        view.findViewById<TextView>(R.id.config_camera_balance_fluorescence).isSelected = false
    }

    /**
     * The label was already updated before this call, and the write's responses are discarded, so
     * the screen shows the requested value whatever the camera replies. A flag other than "ev",
     * "iso" or "wb" sends nothing.
     */
    private fun change(flag: String, value: String, ip: String) {
        when (flag) {
            "ev" -> cameraPresenter.setEV(ip, value, object : CameraPresenter.Callback {
                override fun response(code: String, value: String) {}
            })
            "iso" -> cameraPresenter.setISO(ip, value, object : CameraPresenter.Callback {
                override fun response(code: String, value: String) {}
            })
            "wb" -> cameraPresenter.setWB(ip, value, object : CameraPresenter.Callback {
                override fun response(code: String, value: String) {}
            })
        }
    }

    /**
     * Does nothing unless surfaceCreated has already made a player; the stream is started from the
     * end of the WB read and again from surfaceCreated once the stream address is known.
     */
    private fun startPlayer(url: String) {
        // The player is reset before the new source is set, so a second call from surfaceCreated
        // restarts the same stream cleanly. A failure in any step is shown to the user.
        if (player != null) {
            try {
                /**
                 * 初始化信息
                 */
                player?.reset()
                player?.setDataSource(url)
                player?.prepare()
                player?.start()
            } catch (e: Exception) {
                e.printStackTrace()
                activity.showErr(e.toString())
            }
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder?) {
        // The format is set before the player is attached to this holder.
        surfaceView?.holder?.setFormat(PixelFormat.RGB_565)
        try {
            // A failed construction leaves player null; the display setup below and startPlayer
            // are then skipped.
            player = HiCamPlayer()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (player != null) {
            try {
                player?.setDisplay(holder)
                // The listener's callbacks are all empty, so player errors and state changes are
                // not reported to the user.
                player?.setHiCamPlayerListener(object : HiCamPlayer.HiCamPlayerStateListener {
                    override fun onFinish(player: HiCamPlayer?) {}
                    override fun onASRChange(player: HiCamPlayer?) {}
                    override fun onError(player: HiCamPlayer?, msg: String?, extra: Int) {}
                    override fun onStateChange(player: HiCamPlayer?, state: HiCamPlayer.HiCamPlayerState?) {}
                    override fun onBufferingUpdate(player: HiCamPlayer?, percent: Int) {}
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // streamUrl is null until the WB read has ended cleanly; in that case startPlayer runs
        // later from loadPlayer instead.
        streamUrl?.let { startPlayer(it) }
    }

    override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {}
    /**
     * Setting player to null makes any later startPlayer do nothing until a new surface creates a
     * fresh player.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder?) {
        if (null != player) {
            player?.reset()
            player?.release()
            player = null
        }
    }
}
