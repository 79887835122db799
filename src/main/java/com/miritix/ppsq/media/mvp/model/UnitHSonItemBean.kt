/*
 * Holds one item; init replaces the action and flag defaults with the arguments, so a null flag
 * stays null.
 */
package com.miritix.ppsq.media.mvp.model

class UnitHSonItemBean constructor(action : String?, flag : Boolean?) {

    var videoResId : String? = null

    var name : String? = null

    var action : String? = null

    var flag : Boolean?  = false

    init {
        this.action = action
        this.flag = flag
    }

    constructor() : this(null,false)

}
