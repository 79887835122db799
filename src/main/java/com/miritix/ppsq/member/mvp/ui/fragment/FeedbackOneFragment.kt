/*
 * First feedback step: the user picks a type from a radio group, and to_next posts a staus 1
 * FeedbackBean whose title is the chosen button's text and whose type is its tag.
 */
package com.miritix.ppsq.member.mvp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.member.R
import com.miritix.ppsq.member.mvp.model.FeedbackBean
import com.miritix.ppsq.member.mvp.ui.base.BaseMsgBoxFragment
import com.evdelia.utils.rx.bindview.bindClick

/**
 * Feedback step 1: the chosen type's label and tag go on as title and type (staus 1).
 */
@Route(path = "/user/FeedbackOneFragment")
class FeedbackOneFragment : BaseMsgBoxFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.user_fragment_feedback_one, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val types = view.findViewById<RadioGroup>(R.id.feedback_type)
        view.findViewById<View>(R.id.to_next).bindClick({
            // With nothing chosen checkedRadioButtonId is -1, which finds no view, so checked is
            // null.
            val checked = view.findViewById<RadioButton?>(types.checkedRadioButtonId)
            // Each radio button must carry a tag in the layout, since the tag's text is what is
            // sent as type.
            if (checked == null) showErr(arrayOf("请选择反馈类型"))
            else BusUtils.post(FeedbackBean(1, checked.text.toString(), checked.tag.toString()))
        }, 1L, this)
    }
}
