package com.miritix.ppsq.base.model

/**
 * 存储 兑换码
 */
class MyExchangeBean(
    /**
     * 存储key
     */
    var key: String?,
    var code: Int?
)
