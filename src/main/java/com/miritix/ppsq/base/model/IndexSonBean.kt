/*
 * Fixed icon, name and target values, plus an optional extra and a mutable num.
 */
package com.miritix.ppsq.base.model

data class IndexSonBean(
    val icon: Int,
    val name: String,
    val to: String,
    val extra:String?=null,
    var num:String?=null
)
