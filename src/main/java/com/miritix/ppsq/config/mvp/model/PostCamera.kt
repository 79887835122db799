/*
 * Request body for adding a camera. The no-arg constructor leaves every field null; the other
 * constructor sets only tableId, baseCameraId and code.
 */
package com.miritix.ppsq.config.mvp.model

/**
 * @desc: 摄像头信息添加
 */

class PostCamera {
    var localCameraId: String? = null
    var terminalId: String? = null
    var tableId: String? = null
    var postion: Int? = null
    var baseCameraId: String? = null
    var code: String? = null

    constructor()

    constructor(tableId: String?, baseCameraId: String?, code: String?) {
        this.tableId = tableId
        this.baseCameraId = baseCameraId
        this.code = code
    }


}
