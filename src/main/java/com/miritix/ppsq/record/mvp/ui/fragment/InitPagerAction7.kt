package com.miritix.ppsq.record.mvp.ui.fragment

class InitPagerAction7(private val listener: InitPagerListener) : (Long, String) -> Unit {
    override fun invoke(tick: Long, key: String) {
        // Re-enters step 14 only on every tenth tick (0, 10, 20). key is unused.
        if (tick % 10 == 0L)
            listener.fragment.initPager(14)
    }
}
