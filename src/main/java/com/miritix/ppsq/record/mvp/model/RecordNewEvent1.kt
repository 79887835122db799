/*
 * Immutable value of an event code, a nullable batch number and an isLockTable integer.
 */
package com.miritix.ppsq.record.mvp.model

data class RecordNewEvent1(val event: Int, val batchNo: String?, val isLockTable: Int)
