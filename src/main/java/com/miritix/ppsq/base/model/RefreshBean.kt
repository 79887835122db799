/*
 * Carries one nullable Int code, either passed in or left null.
 */
package com.miritix.ppsq.base.model

class RefreshBean {
    var code:Int?=null

    constructor(){}
    constructor(code:Int?){
        this.code = code
    }
}
