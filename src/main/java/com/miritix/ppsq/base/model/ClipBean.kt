package com.miritix.ppsq.base.model

/**
 * A clip of a video on the bus between the clip player and UserClipActivity (staus 1 range
 * chosen, 2 name and type chosen, -1 back, 3 again), and the JSON body of videoClipTask.
 */
class ClipBean(
    var endTime: String,
    var videoResId: String?,
    var clipType: String,
    var startTime: String,
    var type: String,
    videoName: String?,
    var staus: Int
) {
    var videoName: String = videoName ?: ""
}
