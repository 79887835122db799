/*
 * Pairs an action with its TaskListBean items; the two-argument constructor leaves name and
 * videoResId null.
 */
package com.miritix.ppsq.media.mvp.model

class UnitHSonBean{
    constructor()
    constructor(action: String?, items: List<TaskListBean>?) {
        this.action = action
        this.items = items
    }

    var name:String?=null
    var videoResId:String?=null
    var action:String?=null
    var items:List<TaskListBean>?=null
}
