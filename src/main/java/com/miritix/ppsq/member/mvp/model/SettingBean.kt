/*
 * Holds one settings-list row: a label, optional info text or image, a row type from the TYPE
 * constants and an optional click action; each constructor fills a different subset and leaves the
 * rest at their defaults.
 */
package com.miritix.ppsq.member.mvp.model

class SettingBean {
    var width : Float = 1.0f
    var info : String = ""
    var type : Int = TYPE_NORMAL
    var str : String
    var onClick : (()->Unit)? = null
    var img : String? = null
    var isSome : Boolean = false

    constructor(str : String,type: Int){
        this.str = str
        this.type = type
    }

    /**
     * type stays TYPE_NORMAL here.
     */
    constructor(str : String,info : String){
        this.str = str
        this.info = info
    }

    /**
     * A null literal as the second argument picks this constructor, since null cannot be the
     * isSome Boolean.
     */
    constructor(str : String,img : String?,type : Int,onClick : (()->Unit)?){
        this.str = str
        this.onClick = onClick
        this.img = img
        this.type = type
    }

    constructor(str : String,info : String,onClick : (()->Unit)?){
        this.str = str
        this.info = info
        this.onClick = onClick
    }

    constructor(str : String,isSome : Boolean,type : Int,onClick : (()->Unit)?){
        this.str = str
        this.isSome = isSome
        this.type = type
        this.onClick = onClick
    }


}
/**
 * The four type codes are distinct, so rows can be told apart by type.
 */
val TYPE_BIND=156
val TYPE_TITLE=157
val TYPE_NORMAL=158
val TYPE_IMG=159
