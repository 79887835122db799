/*
 * Carries a single non-null Int, postion, that can be changed after construction.
 */
package com.miritix.ppsq.base.ver

class VideoPlayerEvent(var postion: Int)
