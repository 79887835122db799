/*
 * Builds a PostCamera for adding a camera. The localCameraId argument is stored in code, so the
 * localCameraId and baseCameraId fields stay null.
 */
@file:JvmName("PostCameraKt")

package com.miritix.ppsq.config.mvp.model

/**
 * @desc: PostCamera 工具类
 */

fun newAddPostCameraBean(
    localCameraId: String?,
    terminalId: String?,
    tableId: String?, postion: Int
): PostCamera {
    val bean: PostCamera

    bean = PostCamera()
    bean.code = localCameraId
    bean.terminalId = terminalId
    bean.tableId = tableId
    bean.postion = postion
    return bean
}
