/*
 * Immutable value holding a single integer event code.
 */
package com.miritix.ppsq.record.mvp.model

data class RecordInnerEvent(val event: Int)
