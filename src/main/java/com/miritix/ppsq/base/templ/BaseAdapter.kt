/*
 * Base vlayout delegate adapter for BaseHolder items, returning the layout helper fixed at
 * construction.
 */
package com.miritix.ppsq.base.templ

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper

abstract class BaseAdapter(private val mLayoutHelper: LayoutHelper) : DelegateAdapter.Adapter<BaseHolder>() {

    override fun onCreateLayoutHelper(): LayoutHelper {

        return mLayoutHelper
    }
}
