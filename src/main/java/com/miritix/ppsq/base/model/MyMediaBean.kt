package com.miritix.ppsq.base.model

/**
 * 存储 媒体
 */
class MyMediaBean(
    /**
     * 存储key
     */
    var key: String?,
    /**
     * 媒体名字
     */
    var pageName: String?
)
