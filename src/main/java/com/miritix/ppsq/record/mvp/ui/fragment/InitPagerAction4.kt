package com.miritix.ppsq.record.mvp.ui.fragment

class InitPagerAction4(private val listener: InitPagerListener) : (Long, String) -> Unit {
    override fun invoke(tick: Long, key: String) {
        // Runs on every tenth tick, e.g. tick = 0, 10, 20. key is unused.
        if (tick % 10 == 0L) {
            listener.fragment.initRePagerBase(2)
            listener.fragment.configBase()
        }
    }
}
