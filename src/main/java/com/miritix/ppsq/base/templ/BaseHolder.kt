/*
 * Recycler holder that runs AutoUtils.autoSize on its item view once, when it is built.
 */
package com.miritix.ppsq.base.templ

import android.view.View

import com.evdelia.utils.commons.recyleview.BaseRecyleHolder
import com.zhy.autolayout.utils.AutoUtils

class BaseHolder(view: View) : BaseRecyleHolder(view) {
    init {
        AutoUtils.autoSize(this.itemView)
    }
}
