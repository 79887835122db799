/*
 * Extensions that replace an EditText's input filters with a character whitelist, optionally
 * adding a length limit.
 */
package com.evdelia.utils.commons.recyleview

import android.text.InputFilter
import android.widget.EditText

fun EditText?.Filter(filterStr: String?) {
    var filters = arrayOfNulls<InputFilter>(1)
    if (filterStr != null) {
        filters[0] = MyInputFilter(filterStr)
    }
    // With a null filterStr the array stays empty, so all existing filters, length limits
    // included, are removed.
    this?.filters = filters.filterNotNull().toTypedArray()
}

fun EditText?.Filter(filterStr: String?,max: Int?) {
    // If either argument is null the field's current filters are kept.
    if (filterStr == null){
        return
    }
    if (max == null){
        return
    }
    var filters = arrayOf<InputFilter>(MyInputFilter(filterStr), InputFilter.LengthFilter(max))

    this?.filters = filters
}
