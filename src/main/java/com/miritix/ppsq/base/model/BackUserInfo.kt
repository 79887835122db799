/*
 * Holds a nullable token, a nested UserInfo and an exist flag.
 */
package com.miritix.ppsq.base.model

class BackUserInfo {
    var token:String?=null
    var member:UserInfo?=null
    var exist:Int?=null
}
