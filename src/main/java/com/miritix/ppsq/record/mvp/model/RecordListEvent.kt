/*
 * Value pairing a camera IP, status and type name with mutable id, name and record details.
 */
package com.miritix.ppsq.record.mvp.model

data class RecordListEvent(val cameraIp: String, val staus: Int, val typeName: String, var id: String, var name: String, var isRecord: Boolean = false, var batchNo: String = "", var time: Long = 0)
