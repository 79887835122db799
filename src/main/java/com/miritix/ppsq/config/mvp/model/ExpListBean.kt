/*
 * Holds one nullable name, which stays null until it is assigned.
 */
package com.miritix.ppsq.config.mvp.model

class ExpListBean {
    var name: String? = null
}
