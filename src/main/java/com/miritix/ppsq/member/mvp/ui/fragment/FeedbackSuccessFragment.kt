/*
 * Last feedback step: to_main posts a staus -1 FeedbackBean to leave the feedback flow and to_next
 * posts staus 3 to start again; the bus listener does the page change.
 */
package com.miritix.ppsq.member.mvp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.member.R
import com.miritix.ppsq.member.mvp.model.FeedbackBean
import com.evdelia.utils.rx.bindview.bindClick

/**
 * Feedback step 3: 完成 leaves (staus -1), 继续反馈 starts again (staus 3).
 */
@Route(path = "/user/FeedbackSuccessFragment")
class FeedbackSuccessFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.user_fragment_feedback_success, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These beans carry only staus; title, type and text stay null, so receivers must go by
        // staus alone.
        view.findViewById<View>(R.id.to_main).bindClick({ BusUtils.post(FeedbackBean(-1)) }, 1L, this)
        view.findViewById<View>(R.id.to_next).bindClick({ BusUtils.post(FeedbackBean(3)) }, 1L, this)
    }
}
