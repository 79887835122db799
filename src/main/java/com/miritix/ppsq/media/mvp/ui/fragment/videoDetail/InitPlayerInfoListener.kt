/*
 * Info listener for the Aliyun player that checks for cache success and cache error codes but
 * takes no action on either.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.videoDetail

import com.aliyun.player.IPlayer
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode

internal class InitPlayerInfoListener private constructor() : IPlayer.OnInfoListener {
    public override fun onInfo(info: InfoBean) {
        // Enum constants compare by identity; both branches are empty, so every info code ends the
        // same way.
        if (info.code ===
            InfoCode.CacheSuccess
        ) {
        } else if (info.code ===
            InfoCode.CacheError
        ) {
        }
    }

    companion object {
        val INSTANCE: InitPlayerInfoListener = InitPlayerInfoListener()
    }
}
