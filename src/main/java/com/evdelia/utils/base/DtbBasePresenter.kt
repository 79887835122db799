package com.evdelia.utils.base

/**
 * A presenter lives between onCreate and onDestroy of the view that registered it.
 */
interface DtbBasePresenter {
    fun onCreate()

    fun onDestroy()
}
