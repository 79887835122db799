/*
 * A routable fragment that only inflates public_fragment_loading and holds no state.
 */
package com.miritix.ppsq.base.mvp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.R
import com.miritix.ppsq.base.templ.BaseFragment

/**
 * Shown where a page waits for its data.
 */
@Route(path = "/other/LoadingFragment")
class LoadingFragment : BaseFragment() {
    /**
     * attachToRoot is false, so the fragment manager adds the view to the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.public_fragment_loading, container, false)
}
