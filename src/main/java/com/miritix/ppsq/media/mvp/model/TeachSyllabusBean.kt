package com.miritix.ppsq.media.mvp.model

/**
 * A syllabus with its chapters (/app/lri/syllabusOfChapter).
 */
class TeachSyllabusBean {
    var id: String? = null
    var name: String? = null
    var assCriterion: String? = null
    var chapters: List<TeachChapterBean> = listOf()
}
