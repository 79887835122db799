package com.miritix.ppsq.base.model.post

/**
 * The paging part of a list request: page starts at 0, so the first "more" request asks for page 1.
 */
class PostPagerBean {
    var page: Int = 0
    var rows: Int = 10
}
