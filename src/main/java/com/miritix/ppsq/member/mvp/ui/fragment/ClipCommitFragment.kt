/*
 * Builds the clip submission screen. It shows a fixed hint in the inherited message box and keeps
 * the main button enabled only while the name field holds text. Two buttons each post a ClipBean
 * on the event bus carrying the typed name. The two posts differ only in the fifth argument: "01"
 * for the secondary button and "02" for the main one.
 */
package com.miritix.ppsq.member.mvp.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.model.ClipBean
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.member.R
import com.miritix.ppsq.member.mvp.ui.base.BaseMsgBoxFragment
import com.evdelia.utils.rx.bindview.bindClick

@Route(path = "/user/ClipCommitFragment")
class ClipCommitFragment: BaseMsgBoxFragment() {
    var title: EditText? = null
    var toNext: Button? = null
    var type: Int = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.user_fragment_clip_commit, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    private fun initView(view: View) {
        // this.view is the view that onCreateView returned, and it is already set when
        // onViewCreated runs, so it is the same as the view parameter.
        toNext = this.view?.findViewById(R.id.to_next) as Button?
        title = this.view?.findViewById(R.id.ed_name) as EditText?

        view.findViewById<ImageView>(R.id.msg_img).setBackgroundResource(R.mipmap.guanyu)
        view.findViewById<TextView>(R.id.msg_info).text = "可选，若选择“覆盖原视频”可不填，生成文件将保持原视频名"
        title?.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Clearing the field after typing disables the button again; before any edit, its
                // state comes from the layout.
                toNext?.isEnabled = s.isNotEmpty()
            }
        })
        view.findViewById<View>(R.id.to_next_f).bindClick({
            // Unlike the main button, this one also posts when the field is empty, sending "" as
            // the name.
            BusUtils.post(ClipBean("","","01","","01",title?.text.toString(),2))
        }, 1L, this@ClipCommitFragment)

        toNext?.setOnClickListener({
            BusUtils.post(ClipBean("","","01","","02",title?.text.toString(),2))
        })
    }
}
