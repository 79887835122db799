package com.miritix.ppsq.record.mvp.ui.fragment

class RecordGoStartInner1InitPagerOffLambda1 (val parent: RecordGoStartInner1InitPagerOffLambda) : (Long, String) -> Unit {
    override fun invoke(t: Long, date: String) {
        // Acts only when t is a multiple of 10 (0, 10, 20, …). Other ticks are ignored.
        if (t%10==0L){
            parent.outer.initRePagerBase(2)
            parent.outer.configBase()
        }

    }
}
