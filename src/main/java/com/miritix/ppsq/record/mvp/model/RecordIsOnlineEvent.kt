/*
 * Immutable value carrying one required integer, isOnlineEvent.
 */
package com.miritix.ppsq.record.mvp.model

data class RecordIsOnlineEvent(
		val isOnlineEvent: Int
)
