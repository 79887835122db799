/*
 * Holds one comment's member name, member head, time and content, all nullable.
 */
package com.miritix.ppsq.base.ver

class CommentBean {
    var memberName: String? = null
    var memberHead: String? = null
    var commentTime: Long? = null
    var content: String? = null
}
