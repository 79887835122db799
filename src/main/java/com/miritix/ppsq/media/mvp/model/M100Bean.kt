package com.miritix.ppsq.media.mvp.model

/**
 * A P5 video row as the demo lists build it: picture, title, published state, plays, date and size,
 * all as shown.
 */
class M100Bean(val img: String, val title: String, val state: String, val plays: String, val date: String, val size: String)
