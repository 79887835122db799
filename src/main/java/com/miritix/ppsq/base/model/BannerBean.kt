/*
 * Holds a banner's local image resource, name and url, all fixed at construction.
 */
package com.miritix.ppsq.base.model

class BannerBean(val localImg: Int, val bannerName: String, val url: String)
