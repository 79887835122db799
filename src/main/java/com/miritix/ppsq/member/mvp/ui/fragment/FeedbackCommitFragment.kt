/*
 * Second feedback step: the user writes the feedback and a contact number, prefilled from the
 * signed-in user; to_next posts a staus 2 FeedbackBean with both, to_back posts staus 3, and
 * whatever listens on the bus moves between steps.
 */
package com.miritix.ppsq.member.mvp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.member.R
import com.miritix.ppsq.member.mvp.model.FeedbackBean
import com.miritix.ppsq.member.mvp.ui.base.BaseMsgBoxFragment
import com.miritix.ppsq.member.util.UserContractImpl
import com.evdelia.utils.commons.utils.parityEmpty
import com.evdelia.utils.rx.bindview.bindClick

/**
 * Feedback step 2: the text and a contact number (the user's own at first) go on to be sent
 * (staus 2); 上一步 goes back to the type (staus 3).
 */
@Route(path = "/user/FeedbackCommitFragment")
class FeedbackCommitFragment : BaseMsgBoxFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.user_fragment_feedback_commit, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val content = view.findViewById<EditText>(R.id.ed_content)
        val mobile = view.findViewById<EditText>(R.id.ed_name)
        // Prefilled once when the view is made; the posted number is whatever the field holds at
        // the click, edited or empty.
        mobile.setText(UserContractImpl.getUserData().mobile)
        view.findViewById<View>(R.id.to_next).bindClick({
            // Trimmed, so text of only spaces counts as empty.
            val comments = content.text.toString().trim()
            // Posts only when parityEmpty returns true; its lambda is what reports the missing
            // text.
            if (parityEmpty(comments) { showErr(arrayOf("请填写反馈内容")) }) {
                BusUtils.post(FeedbackBean(2, comments = comments, mobile = mobile.text.toString()))
            }
        }, 1L, this)
        view.findViewById<View>(R.id.to_back).bindClick({ BusUtils.post(FeedbackBean(3)) }, 1L, this)
    }
}
