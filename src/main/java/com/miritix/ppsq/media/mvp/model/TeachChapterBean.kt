package com.miritix.ppsq.media.mvp.model

import java.io.Serializable

/**
 * A chapter of a syllabus: its own group and the nodes under it, each with its group.
 */
class TeachChapterBean : Serializable {
    var id: String? = null
    var name: String? = null
    var group = TeachGroupBean()
    var nodeVos: List<TeachChapterBean> = listOf()
}
