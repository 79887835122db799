/*
 * Immutable event value holding only a staus code.
 */
package com.miritix.ppsq.record.mvp.model

data class RecordUpEvent(val staus:Int)
