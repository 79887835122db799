package com.miritix.ppsq.record.mvp.model

// size 录屏视频剩余容量G
data class RecordEvent(val event: Int, val cameraStatus: Int, val size: Int, val cameraIp: String)
