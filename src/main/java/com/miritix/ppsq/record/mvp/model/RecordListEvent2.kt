/*
 * Immutable value grouping a camera IP, status and type name with a list of RecordBean tasks.
 */
package com.miritix.ppsq.record.mvp.model

data class RecordListEvent2(val cameraIp: String, val staus: Int, val typeName: String, val tasks: List<RecordBean>)
