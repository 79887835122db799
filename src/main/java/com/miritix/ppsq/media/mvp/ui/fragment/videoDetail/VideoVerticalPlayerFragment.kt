/*
 * Extends BaseVideoPlayerFragment with its own layout and two event-bus listeners that run on the
 * main thread. A VideoDetailBean post adds a ToastBean message to toastList and refreshes the
 * adapter. A VideoBean post is handed to changeVideoView. Registration in onViewCreated is undone
 * in onDestroy, so events arrive only between those calls.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.videoDetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.ver.VideoBean
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.mvp.model.ToastBean
import com.miritix.ppsq.media.mvp.model.VideoDetailBean

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoVerticalPlayerFragment : BaseVideoPlayerFragment() {


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.media_view_title_video, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        BusUtils.register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusFunc(bean: VideoDetailBean) {
        toastList.add(
            ToastBean("加载完视屏数据,可以播放")
        )
        // Each VideoDetailBean post appends another entry, so repeated posts show the message
        // repeatedly.
        adapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusVideo(bean: VideoBean) {
        changeVideoView(bean)

    }

    override fun onDestroy() {
        BusUtils.unregister(this)
        super.onDestroy()
    }
}
