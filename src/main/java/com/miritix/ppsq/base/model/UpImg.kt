package com.miritix.ppsq.base.model

/**
 * 改变后控件状态
 */
data class UpImg(val staus:Int)
