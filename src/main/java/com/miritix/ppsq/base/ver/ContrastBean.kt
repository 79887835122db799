/*
 * Pairs an id and name with a count defaulting to zero.
 */
package com.miritix.ppsq.base.ver

class ContrastBean(var id: String?,var num: Int? = 0,var name: String)
