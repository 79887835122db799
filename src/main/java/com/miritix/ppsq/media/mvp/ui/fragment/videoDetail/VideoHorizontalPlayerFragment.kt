/*
 * Adds nothing to BaseVideoPlayerFragment and only makes it reachable through the route path
 * declared below.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.videoDetail

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/media/VideoVerticalPlayerFragment")
class VideoHorizontalPlayerFragment : BaseVideoPlayerFragment() {

}
