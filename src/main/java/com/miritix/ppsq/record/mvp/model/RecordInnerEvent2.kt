/*
 * Immutable value carrying only a terminal identifier string.
 */
package com.miritix.ppsq.record.mvp.model

data class RecordInnerEvent2(val terminalId: String)
