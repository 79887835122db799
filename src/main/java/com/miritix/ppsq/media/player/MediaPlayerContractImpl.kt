/*
 * Media player implementation of PlayerContract, built from an Android Context.
 */
package com.miritix.ppsq.media.player

import android.content.Context

import com.miritix.ppsq.base.contract.PlayerContract

class MediaPlayerContractImpl(context: Context):PlayerContract {
    override fun getVidAuth() {
    }
}
