package com.miritix.ppsq.media.mvp.model

/**
 * A coach video of the video library's "other" row: its name, its text and its picture.
 */
class VideoSonBean(val name: String, val depiction: String, val pictureUrl: String)
