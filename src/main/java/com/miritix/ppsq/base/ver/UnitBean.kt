/*
 * Holds a unit's id, name and count, plus nullable state, time, machine, picture, seat, vid and
 * sync fields.
 */
package com.miritix.ppsq.base.ver

class UnitBean(var id: String?,var name: String,var num: Int? = 0) {
    var state : String? = null
    var createTime :Long? = null
    var machineNum : String? = null
    var pictureUrl : String? = null
    var seat : String? = null
    var vid : String? = null
    var synchState : String? = null
}
