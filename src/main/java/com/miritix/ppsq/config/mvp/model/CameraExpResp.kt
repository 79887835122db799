/*
 * Response body for camera info confirmation, with timestamp, status, error, message and path.
 */
package com.miritix.ppsq.config.mvp.model

/**
 * @desc: 摄像头信息确认返回类
 */
class CameraExpResp {
    var timestamp: Long = 0
    var status: Int = 0
    var error: String? = null
    var message: String? = null
    var path: String? = null
}
