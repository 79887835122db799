/*
 * Calls the fragment's initPagerBase with 22, the listener's num plus one, and its lastStatus.
 */
package com.miritix.ppsq.record.mvp.ui.fragment

class InitPagerAction1(private val listener: InitPagerListener) : () -> Unit {
    override fun invoke() {
        listener.fragment.initPagerBase(22, listener.num + 1, listener.lastStatus)
    }
}
