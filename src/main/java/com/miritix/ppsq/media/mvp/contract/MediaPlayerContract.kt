/*
 * Media player MVP interfaces; only ChangeVideoView declares callbacks, to swap the shown
 * VideoBean and pass two Int values.
 */
package com.miritix.ppsq.media.mvp.contract

import com.miritix.ppsq.base.ver.VideoBean

interface MediaPlayerContract {

    interface View {

    }

    interface ChangeVideoView{
        fun changeVideoView(videoBean: VideoBean)
        fun changeNum(num:Int)
        fun changeNum2(num:Int)
    }

    interface Presenter {

    }
}
