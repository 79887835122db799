/*
 * Shows a confirmation after a clip job is submitted, built as one styled text from four pieces. A
 * single button posts a ClipBean with empty strings and -1 on the event bus. The -1 in the last
 * argument sets this post apart from the commit screen's posts, which send 2 there.
 */
package com.miritix.ppsq.member.mvp.ui.fragment

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.model.ClipBean
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.addColor
import com.miritix.ppsq.base.utils.newSpan
import com.miritix.ppsq.member.R
import com.miritix.ppsq.member.mvp.ui.base.BaseMsgBoxFragment

@Route(path = "/user/ClipSuccessFragment")
class ClipSuccessFragment: BaseMsgBoxFragment() {
    var title: EditText? = null
    var toNext: Button? = null
    var type: Int = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.user_fragment_clip_success, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    private fun initView(view: View) {
        // Every piece gets the same color, so the split only divides the text. The "\n\n" at the
        // start of the second piece puts a blank line after the first sentence.
        val arr = SpannableStringBuilder("")
                .append(newSpan("剪辑任务提交成功！").addColor(AppManager.getInstance().findColor(R.color.color222222)))
                .append(newSpan("\n\n您稍候可在").addColor(AppManager.getInstance().findColor(R.color.color222222)))
                .append(newSpan("“我的裁剪”").addColor(AppManager.getInstance().findColor(R.color.color222222)))
                .append(newSpan("中查看！").addColor(AppManager.getInstance().findColor(R.color.color222222)))
        // The button is found through this.view, which onCreateView has already set; if the layout
        // lacks to_next, the safe calls skip adding the listener.
        view.findViewById<TextView>(R.id.text_hint).text = arr
        (this.view?.findViewById(R.id.to_next) as Button?)?.setOnClickListener { BusUtils.post(ClipBean("","","","","","",-1)) }

    }
}
