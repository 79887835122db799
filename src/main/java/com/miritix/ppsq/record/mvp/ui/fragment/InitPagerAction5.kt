/*
 * Calls the fragment's initPagerBase with 8, the listener's num plus one, and its lastStatus.
 */
package com.miritix.ppsq.record.mvp.ui.fragment

class InitPagerAction5(private val listener: InitPagerListener) : () -> Unit {
    override fun invoke() {
        listener.fragment.initPagerBase(8, listener.num + 1, listener.lastStatus)
    }
}
