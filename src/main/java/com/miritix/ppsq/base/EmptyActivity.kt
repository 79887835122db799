/*
 * Registers the ARouter route "/other/EmptyActivity", which shows the public_activity_empty
 * layout; its status-bar and onCreate overrides only call the BaseActivity versions.
 */
package com.miritix.ppsq.base

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.templ.BaseActivity

@Route(path = "/other/EmptyActivity")
class EmptyActivity : BaseActivity() {
    override fun getLayoutResource(): Int {
        return R.layout.public_activity_empty
    }

    override fun onTintStatusBar() {
        super.onTintStatusBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
