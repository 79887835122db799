/*
 * Immutable value holding a status code and a time, both required.
 */
package com.miritix.ppsq.record.mvp.model

data class RecordListEvent3(val staus: Int, val time: Long)
