/*
 * Version record with min and new versions, download URL, size and a nested log; isNewRecord
 * defaults to false and the rest to null.
 */
package com.miritix.ppsq.base.model

class VersonBean {
    var id: String? = null
    var minVersion: String?=null
    var newVersion: String?=null
    var downloadUrl: String?=null
    var appName: String? = null
    var idType: String?=null
    var updateLog: VerLogBean? = null
    var appSize: Int? = null
    var isNewRecord: Boolean? = false
}
