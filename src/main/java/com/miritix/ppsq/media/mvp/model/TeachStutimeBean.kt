package com.miritix.ppsq.media.mvp.model

/**
 * Study times (/app/lri/stuTime): syllabus and course.
 */
class TeachStutimeBean {
    var sytime: String? = null
    var cotime: String? = null
}
