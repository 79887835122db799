package com.miritix.ppsq.record.mvp.ui.fragment

class InitPagerAction4(private val listener: InitPagerListener) : (Long, String) -> Unit {
    override fun invoke(p1: Long, p2: String) {
        // Runs on every tenth tick, e.g. p1 = 0, 10, 20. p2 is unused.
        if (p1 % 10 == 0L) {
            listener.fragment.initRePagerBase(2)
            listener.fragment.configBase()
        }
    }
}
