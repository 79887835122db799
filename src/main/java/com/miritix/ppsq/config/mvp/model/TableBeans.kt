package com.miritix.ppsq.config.mvp.model

/**
 * The table list's three sections: type1 this network's tables, type2 the unassigned ones, type3
 * other networks'. staus 1 = has tables, 2 = empty, 3 (section 1 only) = unknown network.
 */
class TableBeans {
    val type1: MutableList<TableBean> = ArrayList()
    val type2: MutableList<TableBean> = ArrayList()
    val type3: MutableList<TableBean> = ArrayList()
    var staus1 = 1
    var staus2 = 1
    var staus3 = 1
    var typeName1: String? = null
}
