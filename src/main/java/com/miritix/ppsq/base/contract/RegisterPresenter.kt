/*
 * Lets a view attach itself and an RxHandler to a presenter.
 */
package com.miritix.ppsq.base.contract

import com.evdelia.utils.base.RxHandler

interface RegisterPresenter {

    fun register(view: Any?, handler: RxHandler)
}
