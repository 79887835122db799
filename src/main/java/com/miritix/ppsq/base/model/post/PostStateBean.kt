/*
 * Holds the paging bean plus optional member, state, keyword, ordering, date, time, task and video
 * filters for a post query.
 */
package com.miritix.ppsq.base.model.post

class PostStateBean(pagerBean: PostPagerBean) {

    var pager: PostPagerBean? = pagerBean

    var memberId: String? = null

    // 帖子状态
    var state: String? = null

    var desc = 1

    // 关键词搜索
    var keyWord: String? = null

    // 时间排序
    var orderBy: String? = null

    var date: String? = null

    var time: String? = null

    var taskName: String? = null

    var videoResId: String? = null

}
