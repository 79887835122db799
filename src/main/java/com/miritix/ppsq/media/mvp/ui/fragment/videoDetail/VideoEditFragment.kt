/*
 * Shows a comment editor for one video. The injected content prefills the box, and either the push
 * button or an Enter keystroke sends the text with videoResId through MediaApiService.commentAdd.
 * A successful send and the cancel button are both reported as CommentEvent posts on BusUtils;
 * neither removes the fragment here. onViewCreated runs Utils.inject and then initView, which
 * copies content into the box.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.videoDetail

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.base.ver.CommentEvent
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.api.MediaApiService
import com.evdelia.utils.commons.toast.Terror
import com.evdelia.utils.commons.utils.showKeyBoard
import com.evdelia.utils.rx.bindview.bindClick

@Route(path = "/media/VideoEditFragment")
class VideoEditFragment : BaseFragment() {

    /**
     * Draft text: copied into the box on setup, replaced by the typed text in toPush, and reset to
     * "" after a successful push or on cancel.
     */
    @Autowired
    @JvmField
    var content: String = ""

    /**
     * Id of the video the comment is for, passed unchanged to commentAdd.
     */
    @Autowired
    @JvmField
    var videoResId: String = ""

    private var editView: EditText? = null

    private var push: View? = null

    private var cancel: View? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.media_fragment_edit_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Utils.inject(this)
        initView(view)
    }

    private fun initView(view: View) {
        push = view.findViewById(R.id.btn_push)
        push?.bindClick(::toPush, 3L, this)
        editView = view.findViewById(R.id.comment_edit)
        cancel = view.findViewById(R.id.cancel)
        cancel?.setOnClickListener { cancel() }
        editView?.run {
            setText(content)
            showKeyBoard(this@VideoEditFragment, this)
        }
        // Setting any click listener, even null, makes the root view clickable, so taps on blank
        // space are consumed here and do not reach views behind the fragment.
        view.setOnClickListener(null)
        editView?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // start and count locate the newly inserted text. Typing Enter at position 5 gives
            // start 5, count 1 and the slice "\n", which triggers a send. Pasted multi-character
            // text never matches.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null) {
                    return
                }

                // 输入回车时直接发送
                when (s.toString().substring(start, start + count)) {
                    "\n" -> {
                        // Removes the newline before sending. The setText call fires this watcher
                        // again, but that change does not insert a lone "\n", so it does not loop.
                        editView?.setText(s.toString().replaceFirst("\n", ""))
                        // Moves the cursor to the end of the rewritten text.
                        editView?.setSelection(editView?.text.toString().length)
                        toPush()
                        return
                    }
                }
            }
        })
    }

    private fun toPush() {
        content = editView?.text.toString()
        // Blank text such as "   " only shows a toast, and no request is made.
        if (content?.isBlank() == true) {
            activity?.let {
                it.Terror("评论内容不能为空")
            }
            return
        }
        // A request is sent only if handler returns a network object for the "push" tag.
        handler.createNetWork("push")?.apply {
            setObservable(MediaApiService.commentAdd(
                videoResId,
                content
            ))
            setDisposable(object : BaseCallSubscriber<String>() {
                override fun onSuccess(baseRsps: BaseRsps<String>?) {
                    content = ""
                    BusUtils.post(
                        CommentEvent(
                            "push",
                            content,
                            ""
                        )
                    )
                }

                override fun onError(code: Int?, baseRsps: BaseRsps<String>?) {
                    super.onError(code, baseRsps)
                    // Shows the msg from the failed response, which may be null.
                    showErr(baseRsps?.msg)
                }
            })
            start()
        }
    }


    /**
     * Clears the draft and posts a "canc" CommentEvent.
     */
    private fun cancel() {
        content = ""
        BusUtils.post(
            CommentEvent(
                "canc",
                content,
                ""
            )
        )
    }


}
