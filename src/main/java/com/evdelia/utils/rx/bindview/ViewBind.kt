package com.evdelia.utils.rx.bindview

import android.view.View
import android.widget.RadioGroup
import com.evdelia.utils.base.DtbBaseActivity
import com.evdelia.utils.base.DtbBaseFragment
import com.evdelia.utils.rx.lifecycle.ActivityEvent
import com.evdelia.utils.rx.lifecycle.FragmentEvent
import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxRadioGroup
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * Runs block on a click, then ignores clicks for the next seconds; the binding ends when scope is
 * destroyed.
 */
fun View.bindClick(block: () -> Unit, seconds: Long, scope: DtbBaseActivity) {
    throttledClicks(seconds).compose(scope.bindUntilEvent<Any>(ActivityEvent.DESTROY)).subscribe { block() }
}

fun View.bindClick(block: () -> Unit, seconds: Long, scope: DtbBaseFragment) {
    throttledClicks(seconds).compose(scope.bindUntilEvent<Any>(FragmentEvent.DESTROY)).subscribe { block() }
}

private fun View.throttledClicks(seconds: Long): Observable<Any> =
    RxView.clicks(this).throttleFirst(seconds, TimeUnit.SECONDS)

/** The checked id, first the current one, then each change. */
fun RadioGroup.checkedChanges(): InitialValueObservable<Int> = RxRadioGroup.checkedChanges(this)
