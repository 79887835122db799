/*
 * Plays one looping, muted video from a fixed URL in a single-row vlayout section. Each bind tears
 * down the previous AliPlayer and its surface callback. It then builds a new player, ties it to
 * the row's SurfaceView through a SurfaceHolder.Callback, enables disk caching and starts
 * preparing, and autoplay begins playback once preparation finishes. mPlayer, mSurfaceHolder and
 * mSurfaceCallback carry the current player and its callback forward so that the next bind can
 * release them.
 */
package com.miritix.ppsq.media.mvp.ui.adapter

import android.content.Context
import android.graphics.PixelFormat
import android.os.Environment
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.nativeclass.CacheConfig
import com.aliyun.player.source.UrlSource
import com.aliyun.utils.VcPlayerLog
import com.miritix.ppsq.base.templ.BaseHolder
import com.miritix.ppsq.media.R

class IndexVideoAdapter(private val mLayoutHelper: LayoutHelper, private val context: Context) : DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Holds the player from the latest bind; each onBindViewHolder stops and releases it before
     * replacing it.
     */
    private var mPlayer: AliPlayer? = null
    private var mSurfaceHolder: SurfaceHolder? = null
    /**
     * Kept together with mSurfaceHolder so that the exact callback added to that holder can be
     * removed on the next bind.
     */
    private var mSurfaceCallback: SurfaceHolder.Callback? = null

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        var surfaceView: SurfaceView? = holder.getView<SurfaceView>(R.id.surface_view)
        surfaceView?.setZOrderMediaOverlay(true)


        // The old player is stopped and released before a new one is created, and its callback is
        // removed, so surface events no longer reach the released player.
        mPlayer?.stop()
        mPlayer?.release()
        mSurfaceCallback?.let { mSurfaceHolder?.removeCallback(it) }
        var aliPlayer: AliPlayer = AliPlayerFactory.createAliPlayer(context);
        mPlayer = aliPlayer
        //设置自动播放
        aliPlayer.isAutoPlay = true
        aliPlayer.isLoop = true
        aliPlayer.isMute = true
        //播放器准备完成时触发
        aliPlayer.setOnPreparedListener(IPlayer.OnPreparedListener {
            aliPlayer.isMute = true
        })

        var surfaceHolder = surfaceView?.holder
        // A transparent pixel format lets the surface blend with the views around it.
        surfaceHolder?.setFormat(PixelFormat.TRANSPARENT)

        // On surface creation the player gets the display and redraws, on a size change it
        // redraws, and on destruction the display is detached so the player stops drawing to that
        // surface.
        val surfaceCallback = object : SurfaceHolder.Callback {
            override fun surfaceChanged(surfaceHolder: SurfaceHolder, format: Int, width: Int, height: Int) {
                VcPlayerLog.d(TAG, " surfaceChanged surfaceHolder = " + surfaceHolder + " ,  width = " + width + " , height = " + height)
                aliPlayer?.redraw()
            }

            override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
                VcPlayerLog.d(TAG, " surfaceDestroyed = surfaceHolder = " + surfaceHolder)
                aliPlayer?.setDisplay(null)
            }

            override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
                VcPlayerLog.d(TAG, " surfaceCreated = surfaceHolder = " + surfaceHolder)
                aliPlayer?.setDisplay(surfaceHolder)
                aliPlayer?.redraw()
            }
        }
        surfaceHolder?.addCallback(surfaceCallback)
        mSurfaceHolder = surfaceHolder
        mSurfaceCallback = surfaceCallback
        // A callback added after the surface already exists does not receive surfaceCreated, so in
        // that case the display is attached here directly.
        if (surfaceHolder?.surface?.isValid == true) {
            aliPlayer.setDisplay(surfaceHolder)
        }


        aliPlayer?.setCacheConfig(videoCache())

        // 设置播放源
        var source = UrlSource()
        source.setUri("https://res.example/plugin/web-model.mp4")
        source.setTitle("")
        aliPlayer.setDataSource(source)

        // Prepare runs last, after the cache config and source are set; because isAutoPlay is
        // true, playback starts as soon as preparation completes.
        aliPlayer.prepare();
    }

    /**
     * 设置视频缓存
     */
    private fun videoCache(): CacheConfig? {
        // The returned config is applied through setCacheConfig before prepare, so it covers the
        // fixed URL source of every new player.
        var cacheConfig: CacheConfig = CacheConfig()
        //开启缓存功能
        cacheConfig.mEnable = true
        //设置缓存目录
        cacheConfig.mDir = Environment.getExternalStorageDirectory().absolutePath + "/ppsq"
        //单个文件最大时长，单位s
        cacheConfig.mMaxDurationS = 3600
        //缓存的最大空间大小，单位MB
        cacheConfig.mMaxSizeMB = 300
        return cacheConfig
    }

    companion object {
        private val TAG = "OkHttpUtils"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.public_view_video,parent,false))
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return this.mLayoutHelper
    }
    override fun getItemCount(): Int {
        // With a single row, each rebind of that row replaces the one shared player.
        return 1
    }
    override fun getItemViewType(position: Int): Int {
        return 100
    }
}
