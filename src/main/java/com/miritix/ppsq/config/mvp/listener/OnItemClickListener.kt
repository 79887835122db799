/*
 * Callback that receives the clicked view and its list position.
 */
package com.miritix.ppsq.config.mvp.listener

import android.view.View

public interface OnItemClickListener {
    fun onItemClick(view: View, position: Int)
}
