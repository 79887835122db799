package com.miritix.ppsq.record.mvp.ui.fragment

class InitPagerAction8(private val listener: InitPagerListener) : (Long, String) -> Unit {
    override fun invoke(p1: Long, p2: String) {
        // Re-enters step 14 only on every tenth tick (0, 10, 20). p2 is unused.
        if (p1 % 10 == 0L)
            listener.fragment.initPager(14)
    }
}
