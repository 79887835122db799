/*
 * Immutable value holding a status code and a time that defaults to zero.
 */
package com.miritix.ppsq.record.mvp.model

data class RecordInnerEvent3(val staus: Int, val time: Long = 0)
