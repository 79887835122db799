/*
 * Rendering-start listener for the Aliyun player that ignores the event.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.mylist

import com.aliyun.player.IPlayer

internal object ContrastListFragmentInitPlayer2 : IPlayer.OnRenderingStartListener {
    override fun onRenderingStart() {
    }

}
