/*
 * Shows one video's detail page: a title block, a grid of alternate angles and a paged comment
 * list, all stacked in one RecyclerView through a vlayout DelegateAdapter. The video data arrives
 * as a sticky EventBus VideoDetailBean, which is merged into actionBean, refills seatList and
 * starts the first comment load through pagePresenter, whose callback refreshList fetches comments
 * into videoListSon. Comments are typed in a BottomDialog whose text is mirrored into cTv; toPush
 * sends the text held in content and reloads the comments on success. Title actions go through
 * updateVideo, which updates actionBean and posts bus events for other screens. A global layout
 * listener closes the dialog when the soft keyboard goes away and is removed in onDestroyView,
 * while the bus registration lasts until onDestroy.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.videoDetail

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.model.RefreshBean
import com.miritix.ppsq.base.model.post.PostPagerBean
import com.miritix.ppsq.base.model.post.PostStateBean
import com.miritix.ppsq.base.mvp.PageContract
import com.miritix.ppsq.base.mvp.PagerPersenter
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.base.ui.adapter.IndexTitleAdapter
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.base.ver.CommentBean
import com.miritix.ppsq.base.ver.CommentEvent
import com.miritix.ppsq.base.ver.VideoBean
import com.miritix.ppsq.base.ver.VideoChangeBean
import com.miritix.ppsq.base.ver.VideoChangeLBean
import com.miritix.ppsq.base.ver.VideoNameBean
import com.miritix.ppsq.base.ver.VideoPlayerEvent
import com.miritix.ppsq.base.ver.VideoPublicBean
import com.miritix.ppsq.base.widget.DelDialog
import com.miritix.ppsq.base.widget.RenameDialog
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.api.MediaApiService
import com.miritix.ppsq.media.mvp.model.VideoDetailBean
import com.miritix.ppsq.media.mvp.model.VideoResDetailVo
import com.miritix.ppsq.media.mvp.ui.adapter.VideoCommentListAdapter
import com.miritix.ppsq.media.mvp.ui.adapter.VideoGroupItemAngleAdapter
import com.miritix.ppsq.media.mvp.ui.adapter.VideoTitleAdapter
import com.bumptech.glide.Glide
import com.evdelia.utils.commons.toast.Terror
import com.evdelia.utils.commons.toast.Tnormal
import com.evdelia.utils.commons.utils.BeanUtils
import com.evdelia.utils.rx.bindview.bindClick
import com.hitomi.cslibrary.CrazyShadow
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.Observable

import me.shaohui.bottomdialog.BottomDialog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Response

@Route(path = "/media/NormalVideoFragment")
class NormalVideoFragment : BaseFragment(), PageContract.View {

    /**
     * On-page comment field: it seeds the dialog's text when the dialog opens, receives every
     * change typed there, and is what the edit button reports.
     */
    var cTv: TextView? = null
    /**
     * Set by showDialog and cleared by dismissDialog, so a later showDialog builds a fresh dialog.
     */
    private var bottomDialog : BottomDialog?=null
    private var refresh_layout : SmartRefreshLayout?=null
    private var commentListAdapter: VideoCommentListAdapter? = null
    private var videoGroupItemAngleAdapter: VideoGroupItemAngleAdapter? = null
    private var videoTitleAdapter: VideoTitleAdapter? = null
    private var editLayout: View? = null
    private var pushLayout: RelativeLayout? = null
    /**
     * Video state that videoTitleAdapter is built with; updates change its fields in place and
     * then notify that adapter.
     */
    private val actionBean = VideoResDetailVo()
    /**
     * Rows behind commentListAdapter: cleared on a non-append load and extended on load-more.
     */
    private val videoListSon = mutableListOf<CommentBean>()
    /**
     * Angle videos for the grid, replaced as a whole by each VideoDetailBean.
     */
    private val seatList = mutableListOf<VideoBean>()
    private var mainAdapter: DelegateAdapter? = null
    /**
     * Read in initView to decide whether the angle header and grid are added; later overwritten
     * from VideoDetailBean.flag.
     */
    private var flag: Boolean? = true
    /**
     * Kept so onDestroyView can detach the same listener from the decor view.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    var editText : EditText?=null
    /**
     * Text to send: captured from the dialog before the field is cleared, because toPush reads
     * this field and not the EditText.
     */
    var content = ""
    @JvmField
    @Autowired
    var videoResId: String = ""
    @JvmField
    @Autowired
    var myStar: Int = 0
    @JvmField
    @Autowired
    var isPublic: Boolean = false
    @JvmField
    @Autowired
    var fromMy: Int = -1
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.media_fragment_normal_video_list, container, false)
    }

    /**
     * Injection runs before initView so actionBean can copy fromMy, myStar and isPublic, and
     * registration comes after initView so sticky events find the adapters already built.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Utils.inject(this)
        initView(view)
        BusUtils.register(this)
        changeFocus()

    }

    /**
     * description: 监听布局变化，并关闭dialog
     * param
     * return
     */
    private fun changeFocus() {
        // 当布局的状态发生改变时触发
        val activityRoot = activity!!.window.decorView
        // Measures how much of the root view the visible frame leaves uncovered: with a 2000 px
        // root and a 1200 px visible frame, 800 px are hidden by the keyboard; once that drops to
        // the 100dp threshold or below, the keyboard counts as closed and the dialog is dismissed.
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            // Reused on every layout pass instead of allocating a new Rect.
            private val r = Rect()
            // 判定软键盘收起的高度阈值（100dp）
            private val visibleThreshold = Math.round(Utils.dp2px(activity!!, 100F).toFloat())
            // 一开始的视图高度
            private var initH:Int = 0
            override fun onGlobalLayout() {
                activityRoot.getWindowVisibleDisplayFrame(r)
                val currentVisibleHeight = activityRoot.rootView.height - r.height()
                if (initH == 0) {
                    initH = currentVisibleHeight
                }
                if(currentVisibleHeight <= visibleThreshold){//软键盘已收起
                    dismissDialog()
                }
            }
        }
        layoutListener = listener
        activityRoot.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    /**
     * Only acts while the dialog is showing; nulling the field makes the next showDialog create a
     * new dialog.
     */
    private fun dismissDialog() {
        if(bottomDialog != null && bottomDialog?.showsDialog!!){
            try {
                bottomDialog?.dismiss()
                bottomDialog = null
            }catch (e:Exception){

            }
        }
    }


    /**
     * Each call builds a new BottomDialog; bindView fills it from cTv, puts the cursor at the end,
     * takes focus and opens the keyboard.
     */
    private fun showDialog() {

        bottomDialog =  BottomDialog.create(fragmentManager)
                .setViewListener(object : BottomDialog.ViewListener {
                    override fun bindView(v: View) {
                        editText = v.findViewById<EditText>(R.id.et)
                        val sendTv = v.findViewById<TextView>(R.id.send)
                        editText?.setTextColor(Color.parseColor("#222222"))
                        editText?.setText(cTv?.text)
                        editText?.setSelection(editText?.text.toString().length)
                        editText?.isFocusable = true
                        editText?.isFocusableInTouchMode = true
                        editText?.findFocus()
                        editText?.requestFocus()
                        // Posted so the keyboard is requested after the EditText is attached and
                        // laid out.
                        editText?.post {
                            Utils.showChangeInputFromWindow(context!!,editText!!)
                        }
                        // content is read first; clearing the field then fires onTextChanged with
                        // blank text, which empties cTv, and only after that does toPush run.
                        sendTv.setOnClickListener {
                            content = editText?.text.toString()
                            handler.post {
                                editText?.setText(null)
                                toPush()
                            }
                        }
                        editText?.addTextChangedListener(object : TextWatcher {
                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                            }

                            override fun onTextChanged(
                                s: CharSequence?,
                                start: Int,
                                before: Int,
                                count: Int
                            ) {
                                // Blank text, including the clear done just before a send, is
                                // copied straight into cTv and skips the newline check.
                                if (s.isNullOrBlank()) {
                                    cTv?.text = editText?.text.toString()
                                    return
                                }
                                // inputStr is the just-inserted chunk: typing Enter after "hi"
                                // gives s = "hi\n", start 2, count 1, so inputStr is "\n"; the
                                // field is reset to "hi", which re-enters this method with
                                // inputStr "hi", and "hi" becomes content and is sent.
                                val inputStr = s.toString().substring(start, start + count)
                                if (inputStr == "\n"){
                                    editText?.setText(s.toString().replaceFirst("\n",""))
                                    //移动光标至最后
                                    editText?.setSelection(editText?.text.toString().length)
                                    content = editText?.text.toString()
                                    handler.post {
                                        editText?.setText(null)
                                        toPush()
                                    }
                                }
                                // Keeps cTv in step with the dialog after every non-blank change.
                                cTv?.text = editText?.text.toString()
                            }

                            override fun afterTextChanged(s: Editable?) {
                            }
                        })
                    }
                })
                .setLayoutRes(R.layout.media_include_edit_layout1)
                .setDimAmount(0.5f)
                .setTag("BottomDialog")
                .show() as BottomDialog
    }

    /**
     * Blank content stops here with an error toast; otherwise the dialog is closed and commentAdd
     * is sent under the "push" request name.
     */
    internal fun toPush() {
        if (content.isBlank()) {
            activity?.Terror("评论内容不能为空")
            return
        }
            this@NormalVideoFragment.dismissDialog()
        val netWorkInfo = handler.createNetWork("push")
        netWorkInfo?.setObservable(MediaApiService.commentAdd(videoResId, content))
        netWorkInfo?.setDisposable(object : BaseCallSubscriber<String>() {
            override fun onSuccess(baseRsps: BaseRsps<String>?) {
                content=""
                    cTv?.text = null
                    Utils.hideSoftInputFromWindow(activity!!, cTv!!)
                // On success the draft and cTv are cleared, the keyboard is hidden, and a
                // non-append comment load is requested.
                pagePresenter.getList(this@NormalVideoFragment, false)

            }

            override fun onError(code: Int?, baseRsps: BaseRsps<String>?) {
                super.onError(code, baseRsps)
                // The send emptied the dialog, and so cTv; the draft comes back for another try.
                cTv?.text = content
                showErr(baseRsps?.msg)
            }
        })
        netWorkInfo?.start()
    }

    private fun initView(view: View) {
        pushLayout = view.findViewById(R.id.push_layout)
        cTv = view.findViewById(R.id.comment_edit)
        // Takes the dialog's text, or an empty string if no dialog has been opened, in which case
        // toPush shows the blank-content error.
        view.findViewById<TextView>(R.id.btn_push)?.bindClick({
                content = editText?.text?.toString() ?: ""
                handler.post {
                    editText?.setText(null)
                    toPush()
                }

        }, 3L, this)
        editLayout = view.findViewById(R.id.edit_btn)
        cTv?.setOnClickListener {
            showDialog()
        }
        CrazyShadow.Builder()
                .setContext(activity!!)
                .setDirection(2)
                .setShadowRadius(Utils.dip2Px(activity!!, 5))
                .setImpl("wrapper")
                .action(view.findViewById(R.id.push))
        editLayout?.setOnClickListener {
            // The video id falls back to an empty string when actionBean has none yet.
            BusUtils.post(CommentEvent("edit", cTv?.text.toString(), actionBean.videoResId ?: ""))
        }
        val baseRv = view.findViewById<RecyclerView>(R.id.baseRy)
        refresh_layout = view.findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refresh_layout)
        // Only load-more is enabled; pull-to-refresh is off.
        refresh_layout?.setEnableRefresh(false)
        refresh_layout?.setOnLoadMoreListener {
            pagePresenter.getList(this, true)
            // The load-more indicator is closed at once, without waiting for the request to
            // return.
            refresh_layout?.finishLoadMore()
        }
        val layoutManager1 = VirtualLayoutManager(activity!!)
        mainAdapter = DelegateAdapter(layoutManager1, false)//把标题跟item全都放在大的适配器里面
        baseRv.layoutManager = layoutManager1
        // Copies the injected route values into actionBean before the title adapter is built from
        // it.
        actionBean.fromMy = fromMy
        actionBean.myStar = myStar
        actionBean.isPublic = isPublic
        //标题
        val singleLayoutHelper1 = SingleLayoutHelper()
        videoTitleAdapter = VideoTitleAdapter(actionBean, singleLayoutHelper1)
        // str picks the action; rename and delete first ask through a dialog, while collect and
        // publish are sent at once.
        videoTitleAdapter?.setOnListener { str, videoId, pos ->
            when (str) {
                "col" -> {//收藏
                    updateVideo(videoId, "", typeName = "collection", position = pos)
                }
                "ren" -> {//重命名
                    RenameDialog().setOnListener {
                        updateVideo(videoId, it, typeName = "ren", position = pos)
                    }.show(fragmentManager, "rename")
                }
                "pub" -> {//公开   隐藏
                    updateVideo(videoId, "", typeName = "pub", position = pos)
                }
                "del" -> {//删除
                    DelDialog().setOnListener {
                        updateVideo(videoId, "", typeName = "del", position = pos)
                    }.show(fragmentManager, "del")
                }
            }
        }

        //item群
        val gridLayoutHelper = GridLayoutHelper(5)
        // Angles are laid out five per row; tapping one posts its index both to the player and as
        // a VideoChangeLBean.
        videoGroupItemAngleAdapter = VideoGroupItemAngleAdapter(seatList, gridLayoutHelper)
        videoGroupItemAngleAdapter?.setOnListener { b, num ->
            BusUtils.post(VideoPlayerEvent(num))
            BusUtils.post(VideoChangeLBean(num))
        }
        //评论列表
        commentListAdapter = VideoCommentListAdapter(videoListSon, Glide.with(this), LinearLayoutHelper()).also {
            it.setOnListener { bean ->
            }

        }

        // The order of addAdapter calls sets the section order: title, then the angle header and
        // grid when flag is true, then the comment header and list.
        mainAdapter?.addAdapter(videoTitleAdapter)//添加标题，必须第一个加
        //item群
        mainAdapter?.apply {
            if (flag!!) {
                addAdapter(IndexTitleAdapter("视角切换", R.color.color666666, 2))
                addAdapter(videoGroupItemAngleAdapter)
            }
            addAdapter(IndexTitleAdapter("评论", R.color.color666666, 2))
            addAdapter(commentListAdapter)
        }
        baseRv.adapter = mainAdapter

    }

    /**
     * description 操作接口
     * param
     * return
     */
    internal fun updateVideo(videoId: String? = null, fileName: String, typeName: String, position: Int) {
        // A blank id ends the call silently, with no request and no message.
        if (videoId.isNullOrBlank()) {
            return
        }
        val netWorkInfo = handler.createNetWork(typeName)
        // Maps the action name to its request; any other name leaves urlRequest null, and no
        // observable or subscriber is set.
        val urlRequest: Observable<Response<BaseRsps<String>>>? = when (typeName) {
            "collection" -> MediaApiService.collection(videoId)
            "ren" -> MediaApiService.updateVideoName(videoId, fileName)
            "pub" -> MediaApiService.pub(videoId)
            "del" -> MediaApiService.del(videoId)
            else -> null
        }
        urlRequest?.apply {
            netWorkInfo?.setObservable(this)
            netWorkInfo?.setDisposable(object : BaseCallSubscriber<String>() {
                override fun onSuccess(baseRsps: BaseRsps<String>?) {
                    when (typeName) {
                        "collection" -> {//收藏
                            this@NormalVideoFragment.activity?.Tnormal(baseRsps?.msg!![0])
                            // Toggles collection state: 0 becomes 1, and any other value becomes
                            // 0.
                            actionBean.myStar = if (actionBean.myStar == 0) {
                                1
                            } else 0
                            videoTitleAdapter?.notifyItemChanged(position)
                        }
                        "pub" -> {//公开
                            this@NormalVideoFragment.activity?.Tnormal(baseRsps?.msg!![0])
                            // Flips the public state, with a null value counted as false, and
                            // broadcasts the new value.
                            actionBean.isPublic = actionBean.isPublic != true
                            videoTitleAdapter?.notifyItemChanged(position)
                            BusUtils.post(VideoPublicBean(actionBean.isPublic))
                        }
                        "ren" -> {//重命名
                            this@NormalVideoFragment.activity?.Tnormal(baseRsps?.msg!![0])
                            // The new name is written locally and broadcast, so other screens
                            // showing it can update without a reload.
                            actionBean.name = fileName
                            videoTitleAdapter?.notifyItemChanged(position)
                            BusUtils.post(VideoNameBean(fileName))
                        }
                        "del" -> {//删除//回上一页
                            this@NormalVideoFragment.activity?.Tnormal(baseRsps?.msg!![0])
                            // Closes the page and posts RefreshBean(1) so the list screen reloads.
                            activity?.finish()
                            BusUtils.post(RefreshBean(1))//刷新列表
                        }
                    }
                }

                override fun onError(code: Int?, baseRsps: BaseRsps<String>?) {
                    super.onError(code, baseRsps)
                    // Shows a fixed network error message instead of the server's message.
                    showErr("网络请求异常，请稍后再试！")
                }
            })

        }
        netWorkInfo?.start()


    }


    /***
     *description 获取组信息接口
     */
    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    /**
     * Sticky, so the last VideoDetailBean posted before registration is delivered as soon as the
     * fragment registers; bean.flag must be non-null, and each delivery replaces seatList,
     * refreshes the grid with 0 and starts an appending comment load.
     */
    fun eventBusFunc(bean: VideoDetailBean) {
        BeanUtils.mergeObject(actionBean, bean.videoRes)
        videoTitleAdapter?.notifyDataSetChanged()
        seatList.clear()
        flag = bean.flag!!
        if (bean.videos != null) {
            seatList.addAll(bean.videos!!)//全部群的数据都被我拿到了
        }
        videoGroupItemAngleAdapter?.refresh(0)
        pagePresenter.getList(this, true)

    }

    /**
     *description 返回刷新
     */
    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    fun notifyDataFunc(bean: VideoChangeBean) {
        // Sticky like the bean above; num must be non-null, and is passed to the grid adapter.
        videoGroupItemAngleAdapter?.refresh(bean.num!!)
    }


    /**
     * description: 内容更新
     * param
     * return
     */
    fun changeContent(str: String, event: String) {
        // Sets the on-page text; only the "push" event also reloads the comments, as a non-append
        // load.
        cTv?.setText(str)
        if (event == "push") {
            //需要刷新
            pagePresenter.getList(this, false)
        }
    }

    /**
     * description: 分页加载
     * param
     * return
     */
    private val pagePresenter: PageContract.Persenter by lazy {
        // Built on first use, from load-more or from eventBusFunc, and registered with this
        // fragment as its view and with the fragment's handler.
        PagerPersenter().apply { register(this@NormalVideoFragment, this@NormalVideoFragment.handler) }
    }


    override fun onDestroyView() {
        // The listener sits on the activity's decor view, which outlives this fragment's views, so
        // it has to be removed here.
        layoutListener?.let { activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        layoutListener = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Bus registration lasts until onDestroy, so events can still arrive between onDestroyView
        // and this point.
        BusUtils.unregister(this)
        super.onDestroy()
    }

    /**
     * Called back by pagePresenter with the page to fetch; tags the request with actionBean's
     * video id, clears the rows first when isAdd is false, and calls pagePresenter.pageBack
     * instead of appending when the page comes back null or empty.
     */
    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        val postBean = PostStateBean(pager)
        postBean.videoResId = this.actionBean.videoResId
        val netWorkInfo = handler.createNetWork("standList")
        netWorkInfo?.setObservable(MediaApiService.commentList(postBean))
        netWorkInfo?.setDisposable(object : BaseCallSubscriber<Any>() {
            override fun onSuccess(baseRsps: BaseRsps<Any>?) {
                // data is cast without a check; a null result is handled the same way as an empty
                // page.
                val result = baseRsps?.data as List<CommentBean>?
                if (!isAdd) {
                    videoListSon.clear()
                }
                if (result.isNullOrEmpty()) {
                    pagePresenter.pageBack()
                } else {
                    videoListSon.addAll(result)
                }
                commentListAdapter?.notifyDataSetChanged()
            }

        })


        netWorkInfo?.start()
    }
}
