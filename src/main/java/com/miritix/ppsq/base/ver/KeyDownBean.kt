package com.miritix.ppsq.base.ver

/**
 * Back pressed on a page that hands it on: 1 from the learning tools hosts, 2 from the defect-mark
 * player.
 */
class KeyDownBean(val keyCode: Int)
