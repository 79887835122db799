/*
 * Shows a list screen whose test view opens the media player screen when clicked.
 */
package com.miritix.ppsq.media.mvp.ui.act

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.templ.BaseActivity
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.media.R
import com.evdelia.utils.rx.bindview.bindClick
import android.view.View

@Route(path = "/media/MediaListActivity")
class MediaListActivity :BaseActivity(){
    override fun getLayoutResource(): Int = R.layout.media_activity_media_list_actvity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.test).bindClick({
            // This path matches the @Route declared on MediaPlayerActivity.
            Utils.navigation(context = this@MediaListActivity,path = "/media/MediaPlayerActivity")
        }, 3L, this)

    }
}
