/*
 * Plays a stream path in a SurfaceView through HiCamPlayer, whose life follows the surface:
 * surfaceCreated builds the player and attaches the holder and listener, and surfaceDestroyed
 * resets, releases and drops it. startPlayer stores the path before using the player, so a call
 * made before the surface exists, or while it is gone, is played once surfaceCreated runs. Player
 * state and errors come back through mPlayerListener, which posts codes from HiCamPlayerStatus to
 * mPlayerHandler. The handler switches the loading, error and background views.
 */
package com.miritix.ppsq.hicamplayer

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.templ.BaseFragment
import com.evdelia.utils.commons.logger.LoggerPrinter
import com.hisilicon.camplayer.HiCamPlayer
import java.io.IOException
import java.nio.ByteBuffer

@Route(path = "/hicam/HiCamPLayerFragment")
class HiCamPLayerFragment : BaseFragment(), SurfaceHolder.Callback {
    private val TAG: String = "HiCamPLayerFragment"
    private var mContext: Context? = null
    private var mMovieView: SurfaceView? = null

    private var mLoadingDialog: View? = null
    private var mErrDiaolog: View? = null
    private var viewBg: View? = null

    private var player: HiCamPlayer? = null
    /**
     * An empty string means nothing to resume; startPlayer sets it and stopPlayer clears it.
     */
    private var mfilePath: String = ""
    /**
     * Per-instance flag, so loadLibs runs its loads at most once for each fragment object.
     */
    private var sLoaded = false
    private var vidReadBuf: ByteBuffer? = null
    private var audReadBuf: ByteBuffer? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.hicamplayer_fragment_player, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mContext = activity
        loadLibs()
        initView(view)
    }

    private fun loadLibs(): Boolean {
        if (sLoaded) return true
        LoggerPrinter.log(Log.DEBUG, null, "phone_type:" + Build.MODEL)
        // ffmpeg is loaded first in every case, then one player backend is chosen; for example SDK
        // 19 loads hi_camplayer_ffmpeg and SDK 30 loads hi_camplayer_mediacodec.
        System.loadLibrary("ffmpeg")
        // Below API 21 decode with ffmpeg, otherwise with MediaCodec
        if (Build.VERSION.SDK_INT < 21) {
            System.loadLibrary("hi_camplayer_ffmpeg")
        } else {
            System.loadLibrary("hi_camplayer_mediacodec")
        }
        sLoaded = true
        return sLoaded
    }

    private fun initView(view: View) {
        mMovieView = view.findViewById(R.id.playView)
        // The callback is registered only when both the view and its holder exist, so with no
        // playView nothing is ever created.
        if(null!=mMovieView&&null!=mMovieView?.holder){
            mMovieView!!.holder!!.addCallback(this)
        }
        // Direct buffers of 1,048,576 bytes for video and 192,000 for audio; clear sets position
        // to 0 and limit to capacity.
        vidReadBuf = ByteBuffer.allocateDirect(HiCamPlayerStatus.MAX_VIDEO_FRAME_SIZE)
        vidReadBuf?.clear()
        audReadBuf = ByteBuffer.allocateDirect(HiCamPlayerStatus.MAX_AUDIO_FRAME_SIZE)
        audReadBuf?.clear()

        mLoadingDialog = view.findViewById(R.id.loading_view)
        mErrDiaolog = view.findViewById(R.id.err_view)
        viewBg = view.findViewById(R.id.view_bg)

    }


    /**
     * Unlike showDialog, this leaves the background view as it is.
     */
    private fun showLoadingDialog(isShow: Boolean) {
        mLoadingDialog?.visibility = if (isShow) View.VISIBLE else View.GONE
        mErrDiaolog?.visibility = View.GONE
    }

    private fun handlePlayerStartErr() {
        mPlayerHandler.sendEmptyMessage(HiCamPlayerStatus.PLAYER_START_ERR)
    }

    /**
     * Built with no Looper, so it is bound to the thread that constructs the fragment; player
     * callbacks reach the views only through messages handled there.
     */
    private var mPlayerHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                HiCamPlayerStatus.PLAYER_START_ERR -> {
                    mErrDiaolog?.visibility = View.VISIBLE
                    mLoadingDialog?.visibility = View.GONE
                    viewBg?.visibility = View.GONE
                }
                HiCamPlayerStatus.PLAYER_PLAY_ERR -> {
                    // onError always puts a "MSG" entry, so the lookup finds it; this error is
                    // only logged and no view changes.
                    val msgString = msg.data.getCharSequence("MSG")!!.toString()
                    LoggerPrinter.log(Log.ERROR, null, "PLAYER_PLAY_ERR=${msgString}")
                }
                HiCamPlayerStatus.PLAYER_ONPLAYED -> {
                    mErrDiaolog?.visibility = View.GONE
                    mLoadingDialog?.visibility = View.GONE
                    viewBg?.visibility = View.GONE
                }
                HiCamPlayerStatus.SHOW_LOADINGVIEW -> {
                    showLoadingDialog(true)
                }
                HiCamPlayerStatus.HIDE_LOADINGVIEW -> {
                    showLoadingDialog(false)
                }
            }


            super.handleMessage(msg)
        }
    }


    override fun surfaceCreated(holder: SurfaceHolder) {
        if (mMovieView != null && mMovieView!!.holder != null) {
            // The pixel format is set on the holder before the player is created and given the
            // display.
            mMovieView!!.holder.setFormat(PixelFormat.RGB_565)
        }
        try {
            player = HiCamPlayer()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // Failures while binding the surface or listener show the error view via
            // PLAYER_START_ERR instead of propagating.
            player!!.setDisplay(holder)
            player!!.setHiCamPlayerListener(mPlayerListener)
        } catch (e: IOException) {
            e.printStackTrace()
            handlePlayerStartErr()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            handlePlayerStartErr()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            handlePlayerStartErr()
        }
        // A stream that was playing when the surface went is started again on the new one.
        if (mfilePath.isNotEmpty()) startPlayer(mfilePath)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Reset comes before release; with player null afterwards, the safe calls in startPlayer
        // and the stop methods do nothing until the next surfaceCreated.
        player!!.reset()
        player!!.release()
        player = null
    }

    private var mbPaused = false
    private var mPlayerListener: HiCamPlayer.HiCamPlayerStateListener = object : HiCamPlayer.HiCamPlayerStateListener {
        override fun onStateChange(player: HiCamPlayer, state: HiCamPlayer.HiCamPlayerState) {
            Log.i(TAG, "onStateChange curstate: $state")
            // Only PAUSE and PLAY change anything; other states are just logged.
            if (state == HiCamPlayer.HiCamPlayerState.HICAMPLAYER_STATE_PAUSE) {
                mbPaused = true
            } else if (state == HiCamPlayer.HiCamPlayerState.HICAMPLAYER_STATE_PLAY) {
                // The PLAY state hides every overlay through the handler.
                mPlayerHandler.sendEmptyMessage(HiCamPlayerStatus.PLAYER_ONPLAYED)
                mbPaused = false
            }
        }

        override fun onError(player: HiCamPlayer, msg: String, extra: Int) {
            // The error text travels in the message Bundle so the handler can log it.
            var message = Message()
            message.what = HiCamPlayerStatus.PLAYER_PLAY_ERR
            var bundle = Bundle()
            bundle.putCharSequence("MSG", msg)
            message.data = bundle
            mPlayerHandler.sendMessage(message)
        }

        override fun onASRChange(player: HiCamPlayer) {

        }

        override fun onBufferingUpdate(player: HiCamPlayer, percent: Int) {

        }

        override fun onFinish(player: HiCamPlayer) {

        }
    }

    /**
     * Hides the error and background views as well, leaving only the loading view's visibility to
     * the argument.
     */
    fun showDialog(show: Boolean) {
        mLoadingDialog?.visibility = if (show) View.VISIBLE else View.GONE
        mErrDiaolog?.visibility = View.GONE
        viewBg?.visibility = View.GONE
    }

    /**
     * If the surface has not been created yet, player is null; the stream starts once the surface
     * is created.
     */
    fun startPlayer(mfilePath: String) {
        viewBg?.visibility = View.GONE
        showLoadingDialog(true)
        // Stored even when player is null, which is what lets surfaceCreated start it later.
        this.mfilePath = mfilePath
        try {
            // Reset first so a player that already played another path can take a new data source;
            // the four calls run in the order reset, set source, prepare, start.
            player?.reset()
            player?.setDataSource(mfilePath)
            player?.prepare()
            player?.start()
        } catch (e: IOException) {
            e.printStackTrace()
            handlePlayerStartErr()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            handlePlayerStartErr()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            handlePlayerStartErr()
        }
    }

    fun stopPlayer() {
        viewBg?.visibility = View.VISIBLE
        // Cleared so that a later surfaceCreated does not start this stream again.
        mfilePath = ""
        try {
            player?.stop()
            // Reached only when stop did not throw; on an exception the error view is shown
            // instead.
            showLoadingDialog(false)
        } catch (e: IOException) {
            e.printStackTrace()
            handlePlayerStartErr()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            handlePlayerStartErr()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            handlePlayerStartErr()
        }
    }

    /**
     * Stops playback without touching any view or mfilePath, so a stored path is started again on
     * the next surfaceCreated.
     */
    fun stopPlayer1() {
        try {
            player?.stop()
        } catch (e: IOException) {
            e.printStackTrace()
            handlePlayerStartErr()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            handlePlayerStartErr()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            handlePlayerStartErr()
        }
    }

}
