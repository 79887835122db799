/*
 * Registers a player screen under the route the list screen navigates to. The screen only supplies
 * its layout, and onCreate adds nothing to the base class.
 */
package com.miritix.ppsq.media.mvp.ui.act

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.templ.BaseActivity
import com.miritix.ppsq.media.R

@Route(path = "/media/MediaPlayerActivity")
class MediaPlayerActivity :BaseActivity(){
    override fun getLayoutResource(): Int = R.layout.media_act_media_player

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

}
