/*
 * Immutable value wrapping one integer event code.
 */
package com.miritix.ppsq.record.mvp.model

data class RecordNewEvent(val event: Int)
