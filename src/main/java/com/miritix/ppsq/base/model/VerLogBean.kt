/*
 * Two nullable strings: a version and its res text.
 */
package com.miritix.ppsq.base.model

class VerLogBean {
    var version: String?= null
    var res: String?= null
}
