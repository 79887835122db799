/*
 * Input filter that keeps only characters found in the given string, removing any other typed or
 * pasted character.
 */
package com.evdelia.utils.commons.recyleview

import android.text.LoginFilter

class MyInputFilter(allowedDigits: String) : LoginFilter.UsernameFilterGeneric() {
    private val mAllowedDigits: String
    override fun isAllowed(c: Char): Boolean {
        return mAllowedDigits.indexOf(c) != -1
    }

    init {
        mAllowedDigits = allowedDigits
    }
}
