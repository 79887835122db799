/*
 * Immutable one-field value; the data class gives equality on staus alone.
 */
package com.miritix.ppsq.media.mvp.model

data class ScrollToPosition(val staus:Int)
