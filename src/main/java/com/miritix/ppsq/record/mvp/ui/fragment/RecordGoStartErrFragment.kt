/*
 * Shows the fixed fault layout of the recording page when the table cannot record; it keeps no
 * state and handles no events.
 */
package com.miritix.ppsq.record.mvp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.record.R

/**
 * The recording page's fault page (RecordNewEvent 2): the table can't record now.
 */
@Route(path = "/record/RecordGoStartErrFragment")
class RecordGoStartErrFragment : BaseFragment() {
    /**
     * Inflated unattached, as fragments require; the fragment manager adds the view to container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_go_start_err, container, false)
    }
}
