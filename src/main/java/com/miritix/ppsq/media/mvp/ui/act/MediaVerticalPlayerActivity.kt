/*
 * Hosts a vertical video screen with the player on top (video_pager) and a detail or edit pane
 * below (fragment_pager). onCreate injects route extras, places the player and a loading
 * placeholder, then loads the details from the network. A successful load fills vdb, swaps the
 * placeholder for the fragment routed by pageName, and broadcasts the details and the video list
 * over the event bus. Bus events then switch between full-screen and 16:9 layouts, open or close
 * the edit pane, and move the player to another video in vdb. Handlers fire only between onStart
 * and onStop.
 */
package com.miritix.ppsq.media.mvp.ui.act

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.vodplayerview.utils.ScreenUtils
import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.model.RefreshBean
import com.miritix.ppsq.base.templ.BaseActivity
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.base.utils.navigationPostCardFra
import com.miritix.ppsq.base.ver.CommentEvent
import com.miritix.ppsq.base.ver.VideoPlayerEvent
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.api.MediaApiService
import com.miritix.ppsq.media.mvp.contract.MediaPlayerContract
import com.miritix.ppsq.media.mvp.model.VideoDetailBean
import com.miritix.ppsq.media.mvp.presenter.MediaPlayerControler
import com.miritix.ppsq.media.mvp.ui.fragment.videoDetail.NormalVideoFragment
import com.evdelia.utils.commons.utils.hideKeyboard

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Route extras are copied into the fields below by Utils.inject in onCreate, so they hold their
 * defaults until then.
 */
@Route(path = "/media/MediaVerticalPlayerActivity")
class MediaVerticalPlayerActivity : BaseActivity() {
    @Autowired
    @JvmField
    var pageName: String = ""
    @Autowired
    @JvmField
    var id: String? = null
    @Autowired
    @JvmField
    var name: String? = ""
    @Autowired
    @JvmField
    var imgUrl: String? = ""
    @Autowired
    @JvmField
    var flag: Boolean? = true
    @Autowired
    @JvmField
    var fromMy = -1
    @Autowired
    @JvmField
    var uploadType: String? = "-1"
    @Autowired
    @JvmField
    var myStar: Int = 0
    @Autowired
    @JvmField
    var isPublic: Boolean = false
    /**
     * vf is the player in video_pager. lf starts as the loading placeholder and is replaced by the
     * detail fragment once loading succeeds.
     */
    var vf: Fragment? = null
    var lf: Fragment? = null
    var editFragment: Fragment? = null

    /**
     * Stays null until the detail request succeeds. Until then postVideo ignores every event.
     */
    var vdb: VideoDetailBean? = null

    override fun getLayoutResource(): Int {
        return R.layout.media_activity_video_vitical_detail
    }

    /**
     * Injection must run first, because both setup steps build routes and requests from the
     * injected fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)
        initView()
        initPager()
    }

    private fun initView() {
        val postcard = Utils.start("/media/VideoPlayerFragment").withString("videoResId", id).withString("name", name)
                .withString("imgUrl", imgUrl).withString("uploadType", uploadType).withBoolean("isPublic", isPublic)
                .withInt("fromMy", fromMy).withInt("myStar", myStar)
        vf = navigationPostCardFra(postcard)
        vf?.let {
            // The player is registered with MediaPlayerControler before it is attached to the
            // layout.
            MediaPlayerControler.addPlayerView(it)
            supportFragmentManager.beginTransaction().add(R.id.video_pager, it).commit()
        }

        lf = Utils.navigationFra(this, "/other/LoadingFragment")
        lf?.let {
            supportFragmentManager.beginTransaction().add(R.id.fragment_pager, it).commit()
        }

    }

    /**
     * Sticky, so the last CommentEvent posted before registration is delivered again each time
     * onStart registers. "edit" opens the editor, "smal" and "full" switch the layout, and any
     * other value closes the editor and forwards the text.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun editFrament(bean: CommentEvent) {
        if (bean.event == "edit") {
            val postcard = Utils.start("/media/VideoEditFragment").withString("content", bean.content)
                    .withString("videoResId", bean.videoResId).withString("name", name)
                    .withInt("fromMy", fromMy).withInt("myStar", myStar).withBoolean("isPublic", isPublic)
            // Any previous editor is removed first, so at most one edit fragment sits in
            // fragment_pager.
            editFragment?.also {
                supportFragmentManager.beginTransaction().remove(it).commit()
            }
            editFragment = navigationPostCardFra(postcard, this)
            editFragment?.let {
                supportFragmentManager.beginTransaction().add(R.id.fragment_pager, it).commit()
            }
        } else if (bean.event == "smal") {
            findViewById<View>(R.id.fragment_pager).visibility = View.VISIBLE
            val layoutParams = findViewById<View>(R.id.video_pager).layoutParams as LinearLayout.LayoutParams
            // Sets the player to 16:9 of the screen width. For example, a width of 1080 gives 1080
            // × 9 / 16 = 607.5, which is truncated to 607 px.
            layoutParams.height = (ScreenUtils.getWidth(this) * 9f / 16).toInt()
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
        } else if (bean.event == "full") {
            findViewById<View>(R.id.fragment_pager).visibility = View.GONE
            val layoutParams1 = findViewById<View>(R.id.video_pager).layoutParams as LinearLayout.LayoutParams
            layoutParams1.height = LinearLayout.LayoutParams.MATCH_PARENT
            layoutParams1.width = LinearLayout.LayoutParams.MATCH_PARENT
        } else {
            // Any other event value also clears editFragment. The content is then forwarded only
            // if lf is a NormalVideoFragment.
            editFragment?.let {
                supportFragmentManager.beginTransaction().remove(it).commit()
            }
            editFragment = null
            lf?.let {
                if (it is NormalVideoFragment) {
                    it.changeContent(bean.content, bean.event)
                }
            }

        }
        // Runs after every branch, so the keyboard closes on any CommentEvent.
        hideKeyboard(this)
    }


    /**
     * Switches the player to the video at bean.postion in vdb. Nothing happens until details have
     * loaded or when the position is not below the list size, and only if vf implements
     * ChangeVideoView.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun postVideo(bean: VideoPlayerEvent) {
        val postion = bean.postion
        val videos = vdb?.videos
        if (videos != null && videos.size > postion) {
            vf?.let {
                if (it is MediaPlayerContract.ChangeVideoView) {
                    it.changeNum(postion)
                    it.changeVideoView(videos.get(postion))
                }
            }
        }

    }

    /**
     * The request depends on pageName: a coach route calls standardDetail, a normal route calls
     * videoDetail, and a missing id is sent as an empty string. For any other pageName no
     * observable is attached, but start() is still called.
     */
    private fun initPager() {
        val context = handler.createNetWork("standList")
        if (context != null) {
            val observable = when (pageName) {
                "/media/CoachVideoFragment" -> {
                    MediaApiService.standardDetail(
                            id ?: "")

                }
                "/media/NormalVideoFragment" -> {
                    MediaApiService.videoDetail(
                            id ?: "")

                }
                else -> {
                    null
                }
            }
            if (observable != null) {
                context.observable = observable
                // On success the placeholder is removed and the fragment at pageName is added in
                // its place. The details are then posted sticky, so subscribers that register
                // later still receive them.
                context.disposable = object : BaseCallSubscriber<VideoDetailBean>() {
                    override fun onSuccess(bean: BaseRsps<VideoDetailBean>?) {
                        if (bean != null) {
                            val data = bean?.data
                            if (data != null) {
                                vdb = data
                                lf?.let {
                                    supportFragmentManager.beginTransaction().remove(it).commit()
                                }
                                lf = navigationPostCardFra(Utils.start(pageName)
                                        .withString("videoResId", id)
                                        .withString("name", name)
                                        .withInt("fromMy", fromMy)
                                        .withInt("myStar", myStar)
                                        .withBoolean("isPublic", isPublic), this@MediaVerticalPlayerActivity)
                                lf?.let {
                                    supportFragmentManager.beginTransaction().add(R.id.fragment_pager, it).commit()
                                }
                                // The injected flag is copied onto the details before they are
                                // posted.
                                data.flag = flag
                                BusUtils.postSticky(data)
                            }
                        }
                        // This step only posts a non-empty video list. Before posting, every video
                        // gets the first group's name as titleName, or an empty string when there
                        // are no groups.
                        var videos = bean?.data?.videos
                        if (videos != null) {
                            val videoCount = bean!!.data?.videos?.size
                            if (videoCount!! > 0) {
                                var groupName = ""
                                if (bean?.data?.groups != null && !bean.data!!.groups!!.isEmpty()) {
                                    groupName = bean?.data?.groups!![0].name!!
                                }

                                (bean?.data?.videos)!!.forEach { it ->
                                    it.titleName = groupName
                                }
                                videos = bean.data?.videos
                                BusUtils.post(videos)
                            }

                        }
                    }

                    override fun onError(code: Int?, error: BaseRsps<VideoDetailBean>?) {
                        super.onError(code, error)
                        showErr(error?.msg)
                    }
                }
            }
            context.start()
        }
        // The player starts at the 16:9 height regardless of whether a request was made.
        val layoutParams = findViewById<View>(R.id.video_pager).layoutParams as LinearLayout.LayoutParams
        layoutParams.height = (ScreenUtils.getWidth(this) * 9f / 16).toInt()
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
    }

    override fun onStart() {
        super.onStart()
        // Registering here, paired with unregistering in onStop, means bus events reach this
        // screen only while it is started.
        BusUtils.register(this)

    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Every key press, not just Back, posts RefreshBean(1) before normal key handling.
        BusUtils.post(RefreshBean(1))
        return super.onKeyDown(keyCode, event)
    }

}
