/*
 * Base activity that swaps the plain LinearLayout, FrameLayout and RelativeLayout tags for their
 * autolayout counterparts during inflation, and gives the window a translucent, dark-themed status
 * bar when onTintStatusBar runs.
 */
package com.miritix.ppsq.base.templ

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.miritix.ppsq.base.utils.StatusBarUtil
import com.evdelia.utils.base.DtbBaseActivity
import com.zhy.autolayout.AutoFrameLayout
import com.zhy.autolayout.AutoLinearLayout
import com.zhy.autolayout.AutoRelativeLayout

abstract class BaseActivity : DtbBaseActivity() {
    private val LAYOUT_LINEARLAYOUT = "LinearLayout"
    private val LAYOUT_FRAMELAYOUT = "FrameLayout"
    private val LAYOUT_RELATIVELAYOUT = "RelativeLayout"
    /**
     * The name is matched against the bare tag only, so "android.widget.LinearLayout" or any other
     * view name falls through to the superclass.
     */
    override fun onCreateView(name: String?, context: Context?, attrs: AttributeSet?): View? {
        if (name == LAYOUT_FRAMELAYOUT) {
            return AutoFrameLayout(context, attrs)
        }

        if (name == LAYOUT_LINEARLAYOUT) {
            return AutoLinearLayout(context, attrs)
        }

        if (name == LAYOUT_RELATIVELAYOUT) {
            return AutoRelativeLayout(context, attrs)
        }

        return super.onCreateView(name, context, attrs)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onTintStatusBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, false)
        StatusBarUtil.setTranslucentStatus(this)
        // If setting the dark status bar theme reports failure, the bar gets the fixed
        // semi-transparent black color 0x55000000 instead.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000)
        }
    }
}
