package com.miritix.ppsq.base.model

/**
 * A step of the video upload on the bus to PhotoFragmentActivity (staus 1 name chosen, 2 pick
 * another video, -1 back), in ClipBean's shape; only the path, the name and the step are read.
 */
class PhotoBean(
    val path: String,
    videoResId: String,
    clipType: String,
    startTime: String,
    type: String,
    val videoName: String,
    val staus: Int
)
