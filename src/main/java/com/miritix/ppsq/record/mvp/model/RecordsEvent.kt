/*
 * Event value that pairs a staus code with an array of nullable RecordBean entries.
 */
package com.miritix.ppsq.record.mvp.model

data class RecordsEvent(val staus:Int,val records:Array<RecordBean?>) {
    /**
     * The data-class default compares arrays by reference, so here records are compared element by
     * element, nulls included.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RecordsEvent

        if (staus != other.staus) return false
        if (!records.contentEquals(other.records)) return false

        return true
    }

    override fun hashCode(): Int {
        return staus * 31 + records.contentHashCode()
    }
}
