package com.miritix.ppsq.base.widget

/**
 * The soft keyboard opened (isVisible) or closed.
 */
class KeyboardVisibleEvent(val isVisible: Boolean, val isAnimation: Boolean)
