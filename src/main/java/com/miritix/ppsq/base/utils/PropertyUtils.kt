/*
 * Looks up named values in conf.properties on the classpath and caches each value it finds, so
 * later lookups skip reading the file.
 */
package com.miritix.ppsq.base.utils

import java.util.Properties

object PropertyUtils {

    const val WX_ID = "wx.AppID"
    const val WX_KEY = "wx.AppSecret"
    const val QQ_ID = "qq.AppID"
    const val QQ_KEY = "qq.AppSecret"
    const val OSS_BUCKET = "oss.bucket"
    const val OSS_RES = "oss.res"
    const val OSS_ENDPOINT = "oss.endpoint"
    const val BASE_API_URL = "api"
    const val BASE_IMG_URL = "img"
    const val SHARE_URL = "share"
    const val CONFIG_URL = "config.zxing"

    private val cacheMap : MutableMap<String, String> = mutableMapOf()

    @JvmStatic
    fun getPropertiesByName(name: String) : String {
        val propertyName = cacheMap[name]
        // A key that is not cached, or whose cached value is blank, reloads the whole file. A key
        // that is missing returns an empty string and is not cached, so every such lookup reads
        // the file again.
        return if (propertyName?.isBlank() != false) {
            val properties = Properties()
            properties.run {
                PropertyUtils::class.java.classLoader.getResourceAsStream("conf.properties").use {
                    load(it)
                }
                this.getProperty(name)?.also { property ->
                    cacheMap[name] = property
                }
            } ?: ""
        } else {
            propertyName
        }
    }

}
