/*
 * Interface with one no-argument method, getVidAuth, that returns nothing.
 */
package com.miritix.ppsq.base.contract

interface PlayerContract {
    fun getVidAuth()
}
