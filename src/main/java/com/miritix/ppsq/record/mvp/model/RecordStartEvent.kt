/*
 * Immutable event value pairing a staus code with a tableId string.
 */
package com.miritix.ppsq.record.mvp.model

data class RecordStartEvent(val staus:Int,val tableId:String)
