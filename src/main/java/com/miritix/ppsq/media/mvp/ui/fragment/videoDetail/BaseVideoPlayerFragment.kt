package com.miritix.ppsq.media.mvp.ui.fragment.videoDetail

import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.player.source.VidSts
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.base.ver.CommentEvent
import com.miritix.ppsq.base.ver.VideoBean
import com.miritix.ppsq.base.ver.VideoChangeLBean
import com.miritix.ppsq.base.ver.VideoNameBean
import com.miritix.ppsq.base.ver.VideoPublicBean
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.api.MediaApiService
import com.miritix.ppsq.media.mvp.contract.MediaPlayerContract
import com.miritix.ppsq.media.mvp.model.ToastBean
import com.miritix.ppsq.media.mvp.model.VideoAuth
import com.miritix.ppsq.media.mvp.ui.adapter.VideoToastAdapter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The player of the video pages: plays the videos its host or the page below hands it (the camera
 * seats of a video, or a section's videos) on STS credentials, shows short messages over the
 * picture, tells the host when it turns full screen, and records how long a course video was
 * watched.
 */
@Route(path = "/media/VideoPlayerFragment")
open class BaseVideoPlayerFragment : BaseFragment(), MediaPlayerContract.View, MediaPlayerContract.ChangeVideoView {
    @Autowired
    @JvmField
    var videoResId: String? = null
    @Autowired
    @JvmField
    var name: String? = null
    @Autowired
    @JvmField
    var imgUrl: String? = null
    @Autowired
    @JvmField
    var uploadType: String? = null
    @Autowired
    @JvmField
    var isPublic: Boolean = false

    /** The messages over the picture; each goes after a few seconds. */
    val toastList = mutableListOf<ToastBean>()
    var adapter: VideoToastAdapter? = null
    var mAliyunVodPlayer: AliyunVodPlayerView? = null

    /** The videos to switch between, and the index of the one chosen. */
    private val videos = mutableListOf<VideoBean>()
    private var num = 0
    /** The vid on the player, set once its credentials came, so a failed one can be tried again. */
    private var vid = ""
    /** The course video playing and since when, for its learning record. */
    private var recodeVideo: VideoBean? = null
    private var recodeStart = 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.media_view_title_video, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Utils.inject(this)
        val toastRy = view.findViewById<RecyclerView>(R.id.baseRy)
        toastRy.layoutManager = LinearLayoutManager(activity)
        adapter = VideoToastAdapter(toastList)
        toastRy.adapter = adapter
        mAliyunVodPlayer = view.findViewById(R.id.video_view)
        initPlayer()
    }

    private fun initPlayer() {
        mAliyunVodPlayer?.apply {
            setTheme(AliyunVodPlayerView.Theme.Blue)
            setAutoPlay(true)
            setCirclePlay(true)
            setTitle(name)
            setCoverUri(imgUrl)
            setOnChangeQualityListener(InitPlayerChangeQualityListener())
            setOnErrorListener(InitPlayerErrorListener.INSTANCE)
            setOnInfoListener(InitPlayerInfoListener.INSTANCE)
            setNetConnectedListener(InitPlayerNetConnectedListener())
            setOnPlayStateBtnClickListener(InitPlayerPlayStateBtnClickListener.INSTANCE)
            setOnSeekStartListener(InitPlayerSeekStartListener.INSTANCE)
            setOnStoppedListener(InitPlayerStoppedListener.INSTANCE)
            setOnTimeExpiredErrorListener(InitPlayerTimeExpiredErrorListener.INSTANCE)
        }
    }

    /**
     * The player asks the activity to turn for full screen and back; the host then gives it the
     * whole screen ("full") or its 16:9 box again ("smal").
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val event = if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) CommentEvent.EVENT_FULL else CommentEvent.EVENT_SMAL
        BusUtils.post(CommentEvent(event, "", ""))
    }

    /**
     * Plays videoBean from its vid, once the STS credentials for it have come. The video already
     * on the player is not loaded again.
     */
    override fun changeVideoView(videoBean: VideoBean) {
        if (vid == videoBean.vid)
            return
        handler.removeCallbacksAndMessages("auth")
        handler.createNetWork("auth")?.apply {
            setObservable(MediaApiService.videoAuth())
            setDisposable(object : BaseCallSubscriber<VideoAuth>() {
                override fun onSuccess(baseRsps: BaseRsps<VideoAuth>?) {
                    val credentials = baseRsps?.data?.credentials
                    if (credentials == null) {
                        onError(0, BaseRsps("没有获取到视频授权信息"))
                        return
                    }
                    saveRecode()
                    val vidSts = VidSts()
                    vidSts.setQuality("OD", false)
                    vidSts.vid = videoBean.vid ?: ""
                    vid = videoBean.vid ?: ""
                    vidSts.accessKeyId = credentials.accessKeyId
                    vidSts.accessKeySecret = credentials.accessKeySecret
                    vidSts.securityToken = credentials.securityToken
                    mAliyunVodPlayer?.setTitle(if (videoBean.titleName.isNullOrEmpty()) name else videoBean.titleName)
                    mAliyunVodPlayer?.setVidSts(vidSts)
                    recodeVideo = videoBean
                    recodeStart = SystemClock.elapsedRealtime()
                }

                override fun onError(code: Int?, baseRsps: BaseRsps<VideoAuth>?) {
                    showErr(baseRsps?.msg)
                }
            })
            start()
        }
    }

    override fun changeNum(num: Int) {
        this.num = num
    }

    /**
     * The course page names the video by its place in the section the player was handed.
     */
    override fun changeNum2(num: Int) {
        if (num in videos.indices) {
            this.num = num
            changeVideoView(videos[num])
        }
    }

    /**
     * A list of videos (a video's camera seats, or a section's videos) replaces the ones to switch
     * between, and its first plays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoList(list: List<*>) {
        val beans = list.filterIsInstance<VideoBean>()
        if (beans.isEmpty())
            return
        videos.clear()
        videos.addAll(beans)
        num = 0
        changeVideoView(videos[0])
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeAngle(bean: VideoChangeLBean) {
        changeNum(bean.num ?: 0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeName(bean: VideoNameBean) {
        name = bean.name
        mAliyunVodPlayer?.setTitle(name)
        toast("已改名为：${bean.name}")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changePublic(bean: VideoPublicBean) {
        isPublic = bean.isPublic == true
        toast(if (isPublic) "视频已发布" else "视频已取消发布")
    }

    private fun toast(msg: String) {
        val bean = ToastBean(msg)
        toastList.add(bean)
        adapter?.notifyDataSetChanged()
        handler.postDelayed({
            toastList.remove(bean)
            adapter?.notifyDataSetChanged()
        }, 3000)
    }

    /**
     * A course video (one with a chapter) that was watched sends how many seconds it played:
     * a chapter's own section counts for the course, another for the action.
     */
    private fun saveRecode() {
        val video = recodeVideo ?: return
        recodeVideo = null
        val cid = video.chaptersId ?: return
        val time = ((SystemClock.elapsedRealtime() - recodeStart) / 1000).toString()
        if (video.flag) {
            MediaApiService.teachRecode(cid, time).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BaseVideoPlayerFragmentSaveOrUpdateRecodeHttpCallback())
        } else {
            MediaApiService.teachRecodeAction(cid, time).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(SaveOrUpdateRecodeActionHttpCallback())
        }
    }

    // Registered while started; a subclass that registers earlier keeps its registration.
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this))
            BusUtils.register(this)
    }

    override fun onResume() {
        super.onResume()
        mAliyunVodPlayer?.onResume()
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this))
            BusUtils.unregister(this)
        mAliyunVodPlayer?.onStop()
    }

    override fun onDestroy() {
        saveRecode()
        mAliyunVodPlayer?.onDestroy()
        super.onDestroy()
    }
}
