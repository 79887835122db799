package com.miritix.ppsq.base.zmq

/**
 * A holder that Gson fills from a reply's JSON; every field is nullable and starts as null, so
 * missing keys stay null.
 */
class ZmqBaseRsps {
    
    constructor()
    constructor(msg :String  ) {
        this.msg = msg
    }

     var code: Int? = null
     var msg :String?=null
     var data: OffQueryTask? = null
     var staus :Int?=null
     var mac: String?=null
     var taskName: String?=null
     var taskId :String?=null
     var batchNo :String?=null
    var time :Long?=null

}
