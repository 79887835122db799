package com.miritix.ppsq.base.model

/**
 * 分享数据
 */
data class ShareModel(
   val type: Int
)
