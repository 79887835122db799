package com.miritix.ppsq.media.mvp.model

/**
 * The last thing learned (/app/lri/lastLearn): its group, the learning record and the chapter.
 */
class TeachLastLearnListBean {
    val group: TeachGroupBean? = null
    var record: Record? = null
    var chapter: Chapter? = null

    class Record {
        var type: String? = null
    }

    class Chapter {
        var syllabusId: String? = null
    }
}
