/*
 * Pairs a nullable update flag with nullable version details.
 */
package com.miritix.ppsq.base.model

class VerDataBean {
    var update: Boolean?= null
    var data:VersonBean?=null
}
