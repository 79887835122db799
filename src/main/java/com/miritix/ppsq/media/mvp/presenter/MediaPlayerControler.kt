/*
 * Fetches standard and teaching video lists from MediaApiService and posts them on BusUtils. Each
 * fetch gets a network task from the shared RxHandler under its own key, sets the observable and a
 * BaseCallSubscriber, then starts it. On success every VideoBean is stamped with group details
 * before the list is posted.
 */
package com.miritix.ppsq.media.mvp.presenter

import android.util.Log
import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.contract.BasePresenterImpl
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.ver.VideoBean
import com.miritix.ppsq.media.api.MediaApiService
import com.miritix.ppsq.media.mvp.contract.MediaPlayerContract
import com.miritix.ppsq.media.mvp.model.TeachGroupBean
import com.miritix.ppsq.media.mvp.model.VideoGroupDetailBean
import com.evdelia.utils.base.RxHandler
import com.evdelia.utils.commons.logger.LoggerPrinter
import java.lang.ref.WeakReference

/**
播放业务控制
 */
object MediaPlayerControler : BasePresenterImpl(), MediaPlayerContract.Presenter {

    /**
     * Created once on first access, so both fetches share one RxHandler.
     */
    init { handler = RxHandler() }

    /** 传递的视图 */
    private var palyerView1: WeakReference<MediaPlayerContract.View>? = null
    private var palyerView2: MediaPlayerContract.View? = null

    fun addPlayerView(view: Any?) {
        // Only a MediaPlayerContract.View is kept, weakly, replacing any earlier one; anything
        // else, null included, is only logged.
        if (view is MediaPlayerContract.View)
            palyerView1 = WeakReference(view)
        else
            LoggerPrinter.log(Log.ERROR, null, "错误的 播放页面参数")
    }

    /**查询标准化视频   */
    fun selectVideo(b: VideoGroupDetailBean) {
        // If no network is returned, nothing is requested or posted; b.id must be non-null or !!
        // throws here.
        val network = handler.createNetWork("standList")
        if (network != null) {
            network.setObservable(
                MediaApiService.standardVideo(
                    b.id!!
                )
            )
            network.setDisposable(object :
                BaseCallSubscriber<List<VideoBean>>() {
                override fun onSuccess(data: BaseRsps<List<VideoBean>>?) {
                    // Null or empty results are dropped, so subscribers only see a non-empty list.
                    if (data != null && data.data != null && !data.data!!.isEmpty()) {
                        // E.g. group "A" with three videos gives three beans titled "A".
                        data.data!!.forEach { it.titleName = b.name }
                        BusUtils.post(data.data)
                    }
                }

                override fun onError(code: Int?, data: BaseRsps<List<VideoBean>>?) {
                    super.onError(code, data)
                }
            })
        }
        // Skipped for a null network; start is called only after the observable and subscriber are
        // set.
        network?.start()
    }

    fun getTeachVideos(b: TeachGroupBean) {
        val network = handler.createNetWork("teachList")
        if (network != null) {
            network.setObservable(
                MediaApiService.teachVideo(
                    b.id!!
                )
            )
            network.setDisposable(object :
                BaseCallSubscriber<List<VideoBean>>() {
                override fun onSuccess(data: BaseRsps<List<VideoBean>>?) {
                    // Unlike selectVideo, an empty list is still posted; only null is dropped.
                    if (data != null && data.data != null) {
                        if (!data.data!!.isEmpty()) {
                            data.data!!.forEach {
                                // Flagged groups use chapterId, others their own id, e.g. isFlag
                                // with chapterId "c1" sets every chaptersId to "c1"; the chosen
                                // value must be non-null.
                                if (b.isFlag) it.chaptersId =
                                    b.chapterId!! else it.chaptersId = b.id!!
                                it.flag = b.isFlag
                                it.titleName = b.name
                            }
                        }
                        BusUtils.post(data.data)
                    }
                }

                override fun onError(code: Int?, data: BaseRsps<List<VideoBean>>?) {
                    super.onError(code, data)
                }
            })
        }
        network?.start()
    }


}
