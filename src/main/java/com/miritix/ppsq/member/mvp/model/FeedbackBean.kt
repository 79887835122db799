package com.miritix.ppsq.member.mvp.model

/**
 * A feedback step on the bus (staus 1 type chosen, 2 text written, -1 back, 3 again) and, once
 * both steps are done, the JSON body of saveFeedback.
 */
class FeedbackBean(
    var staus: Int = 0,
    var title: String? = null,
    var type: String? = null,
    var comments: String? = null,
    var mobile: String? = null
)
