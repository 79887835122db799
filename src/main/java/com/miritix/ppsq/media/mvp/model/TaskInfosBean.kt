/*
 * flag starts false and id and vid start null, unless the three-argument constructor assigns all
 * three.
 */
package com.miritix.ppsq.media.mvp.model

/**
* @Description: ai任务
*/
class TaskInfosBean {
    var id:String?=null
    var vid:String?=null
    var flag:Boolean?=false
    constructor()
    constructor(id: String?, vid: String?, flag: Boolean?) {
        this.id = id
        this.vid = vid
        this.flag = flag
    }


}
