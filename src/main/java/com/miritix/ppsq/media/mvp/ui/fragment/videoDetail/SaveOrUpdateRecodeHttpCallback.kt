/*
 * Subscribes to a String response whose success handler does nothing with the possibly null
 * result.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.videoDetail

import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.model.BaseRsps

class SaveOrUpdateRecodeHttpCallback internal constructor() : BaseCallSubscriber<String>() {
    public override fun onSuccess(baseRsps: BaseRsps<String>?) {}

}
