/*
 * Shows a vertical teaching-video screen with two slots. A player fragment sits in video_pager,
 * sized to 16:9 of the screen width. Below it, fragment_pager starts with a loading fragment that
 * is later swapped for a content fragment. The extras id, from, pageName and fromInfo decide that
 * content: the unit-list route adds it directly and posts fromInfo as a sticky event, while the
 * other routes run a network request and post its result. While the activity is started, bus
 * events open or close an edit fragment, switch between small and full-screen playback, or move
 * the player to a position.
 */
package com.miritix.ppsq.media.mvp.ui.act

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.vodplayerview.utils.ScreenUtils
import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.templ.BaseActivity
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.base.utils.navigationPostCardFra
import com.miritix.ppsq.base.ver.CommentEvent
import com.miritix.ppsq.base.ver.VideoPlayerEvent
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.api.MediaApiService
import com.miritix.ppsq.media.mvp.contract.MediaPlayerContract
import com.miritix.ppsq.media.mvp.model.TeachSyllabusBean
import com.miritix.ppsq.media.mvp.model.VideoResVo
import com.miritix.ppsq.media.mvp.presenter.MediaPlayerControler
import com.miritix.ppsq.media.mvp.ui.fragment.videoDetail.NormalVideoFragment
import com.evdelia.utils.commons.utils.hideKeyboard

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/media/TeachVerticalPlayerActivity")
class TeachVerticalPlayerActivity : BaseActivity() {

    /**
     * Resource id passed to both the player fragment and the content fragment as videoResId; the
     * detail requests send an empty string when it is null.
     */
    @Autowired
    @JvmField
    var id: String? = null

    @Autowired
    @JvmField
    var from: String? = null

    /**
     * Route path of the content fragment; it also picks the request branch, and only
     * "/media/TeachVideoFragment" configures a request.
     */
    @Autowired
    @JvmField
    var pageName = ""

    @Autowired
    @JvmField
    var fromInfo: VideoResVo? = null

    var vf: Fragment? = null

    /**
     * Fragment in fragment_pager: the loading fragment from initView until a content fragment
     * replaces it.
     */
    var lf: Fragment? = null

    /**
     * Edit fragment shown in fragment_pager after an "edit" comment event; null when none is open.
     */
    var editFragment: Fragment? = null

    var vdb: TeachSyllabusBean? = null

    override fun getLayoutResource(): Int = R.layout.media_activity_video_vitical_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)

        // Reads the same extras straight from the Intent after injection.
        from = this.intent.getStringExtra("from")
        id = this.intent.getStringExtra("id")
        pageName = this.intent.getStringExtra("pageName") ?: pageName
        try {
            // A missing extra sets null here; an extra of another type, such as a JSON string,
            // makes the cast throw, and the catch keeps the value set earlier.
            fromInfo = this.intent.getSerializableExtra("fromInfo") as VideoResVo?
        } catch (e: Exception) {

        }
        // initView must run before the when, because the unit-list branch removes the loading
        // fragment that initView stores in lf.
        initView()
        // The unit-list route already has its data in fromInfo, the learn route fetches action
        // details, and every other source fetches the syllabus.
        when (from) {
            "/media/UnitListFragment" -> {
                lf?.let { supportFragmentManager.beginTransaction().remove(it).commit() }
                val userinfo = Utils.start(pageName)
                        .withString("videoResId", id)
                        .withString("pageName", "/media/UnitListFragment")
                lf = navigationPostCardFra(userinfo, this)
                lf?.let { this.supportFragmentManager.beginTransaction().add(R.id.fragment_pager, it).commit() }
                BusUtils.postSticky(fromInfo)
            }
            "/media/LearnFragment" -> initPager2()
            else -> initPager()
        }
        init()
    }


    fun init() {
        // Sets the video area height to 9/16 of the screen width: a 1080-pixel-wide screen gives
        // 607.5, truncated to 607 pixels.
        val params = (findViewById<View>(R.id.video_pager)!!.layoutParams) as LinearLayout.LayoutParams
        val width = ScreenUtils.getWidth(this) * 9.0f / 16
        params.height = width.toInt()
        params.width = LinearLayout.LayoutParams.MATCH_PARENT
    }

    private fun initView() {

        // The player fragment goes into video_pager and is registered with MediaPlayerControler;
        // the loading fragment holds fragment_pager until content arrives.
        val userinfo = Utils.start("/media/VideoPlayerFragment")
                .withString("videoResId", id)
        vf = navigationPostCardFra(userinfo)
        vf?.also {
            MediaPlayerControler.addPlayerView(it)
            supportFragmentManager.beginTransaction().add(R.id.video_pager, it).commit()
        }

        lf = Utils.navigationFra(this, "/other/LoadingFragment")
        lf?.also {
            supportFragmentManager.beginTransaction().add(R.id.fragment_pager, it).commit()
        }
    }


    /**
     * Sticky, so the latest CommentEvent posted before registration in onStart is still delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun editFrament(bean: CommentEvent) {
        if (bean.event == "edit") {
            // Any earlier edit fragment is removed first, so only the newest one is kept in
            // editFragment.
            val userinfo = Utils.start("/media/VideoEditFragment")
                    .withString("content", bean.content)
                    .withString("videoResId", bean.videoResId)
            editFragment?.also {
                supportFragmentManager.beginTransaction().remove(it).commit()
            }
            editFragment = navigationPostCardFra(userinfo, this)
            editFragment?.also {
                this.supportFragmentManager.beginTransaction().add(R.id.fragment_pager, it).commit()
            }
        } else {
            // "smal" shows the content area again and restores the 16:9 height set in init.
            if (bean.event == "smal") {
                findViewById<View>(R.id.fragment_pager).visibility = View.VISIBLE
                val params = (findViewById<View>(R.id.video_pager)!!.layoutParams) as LinearLayout.LayoutParams
                val width = ScreenUtils.getWidth(this) * 9.0f / 16
                params.height = width.toInt()
                params.width = LinearLayout.LayoutParams.MATCH_PARENT
            } else if (bean.event == "full") {
                findViewById<View>(R.id.fragment_pager).visibility = View.GONE
                val params = (findViewById<View>(R.id.video_pager)!!.layoutParams) as LinearLayout.LayoutParams
                params.height = LinearLayout.LayoutParams.MATCH_PARENT
                params.width = LinearLayout.LayoutParams.MATCH_PARENT
            } else {
                editFragment?.also {
                    supportFragmentManager.beginTransaction().remove(it).commit()
                }
                editFragment = null


                if (lf != null && lf is NormalVideoFragment) {
                    (lf as NormalVideoFragment).changeContent(bean.content, bean.event)
                }
            }
        }

        hideKeyboard(this)
    }

    /**
     * Moves the player to bean.postion only when vf implements
     * MediaPlayerContract.ChangeVideoView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun postVideo(bean: VideoPlayerEvent) {
        val postion = bean.postion
        vf?.also {
            if (it is MediaPlayerContract.ChangeVideoView) {
                it.changeNum2(postion)
            }
        }
    }


    private fun initPager() {
        // The request is set up only when pageName is "/media/TeachVideoFragment", while start is
        // called for any page name.
        val nd = handler.createNetWork("teachSyllabusList")
        nd?.also {
            when (pageName) {
                "/media/TeachVideoFragment" -> {
                    val ob = MediaApiService.teachVideoDetail(id ?: "")
                    nd.setObservable(ob)
                    nd.setDisposable(object : BaseCallSubscriber<TeachSyllabusBean>() {
                        override fun onSuccess(m: BaseRsps<TeachSyllabusBean>?) {
                            m?.let {
                                // On success the loading fragment is replaced by the pageName
                                // fragment, and the syllabus is posted as a sticky event after the
                                // add is committed.
                                it.data?.also { db ->
                                    vdb = db
                                    lf?.let { f ->
                                        supportFragmentManager.beginTransaction().remove(f).commit()
                                    }
                                    lf = navigationPostCardFra(Utils.start(pageName)
                                            .withString("videoResId", id)
                                            ,
                                            this@TeachVerticalPlayerActivity
                                    )
                                    lf?.also { f ->
                                        this@TeachVerticalPlayerActivity.supportFragmentManager.beginTransaction().add(R.id.fragment_pager, f).commit()
                                    }
                                    BusUtils.postSticky(db)
                                }
                            }
                        }

                        override fun onError(code: Int?, m: BaseRsps<TeachSyllabusBean>?) {
                            super.onError(code, m)
                            // Failures show the response message and leave the loading fragment in
                            // place.
                            showErr(m?.msg)
                        }
                    })
                }
            }
            nd.start()
        }
    }

    /**
     * Same flow as initPager for the learn route, but it fetches action details as a VideoResVo
     * and leaves vdb untouched.
     */
    private fun initPager2() {
        val nd = handler.createNetWork("teachActionsList")
        nd?.also {
            when (pageName) {
                "/media/TeachVideoFragment" -> {
                    nd.setObservable(MediaApiService.teachActionsDetail(id ?: ""))
                    nd.setDisposable(object : BaseCallSubscriber<VideoResVo>() {
                        override fun onSuccess(m: BaseRsps<VideoResVo>?) {
                            m?.let {
                                it.data?.also { db ->
                                    lf?.let { f ->
                                        supportFragmentManager.beginTransaction().remove(f).commit()
                                    }
                                    lf = navigationPostCardFra(Utils.start(pageName)
                                            .withString("videoResId", id)
                                            ,
                                            this@TeachVerticalPlayerActivity
                                    )
                                    lf?.also { f ->
                                        this@TeachVerticalPlayerActivity.supportFragmentManager.beginTransaction().add(R.id.fragment_pager, f).commit()
                                    }
                                    BusUtils.postSticky(db)
                                }
                            }
                        }

                        override fun onError(code: Int?, m: BaseRsps<VideoResVo>?) {
                            super.onError(code, m)
                            showErr(m?.msg)
                        }
                    })
                }
            }
            nd.start()
        }
    }

    /**
     * Registering here and unregistering in onStop limits both bus handlers to the time the
     * activity is started.
     */
    override fun onStart() {
        super.onStart()
        BusUtils.register(this)
    }


    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }
}
