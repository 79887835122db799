package com.miritix.ppsq.record.mvp.ui.fragment

class RecordGoStartInner1InitPagerOffLambda1 (val parent: RecordGoStartInner1InitPagerOffLambda) : (Long, String) -> Unit {
    override fun invoke(tick: Long, key: String) {
        // Acts only when tick is a multiple of 10 (0, 10, 20, …). Other ticks are ignored.
        if (tick%10==0L){
            parent.outer.initRePagerBase(2)
            parent.outer.configBase()
        }

    }
}
