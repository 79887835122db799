package com.miritix.ppsq.base.model

/**
 * 改变后控件状态
 */
data class UpBg(val staus:Int)
