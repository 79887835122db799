/*
 * initSdk registers the app id with WeChat, and showShare wraps the url in a web-page message with
 * the title and description and sends it. Both go through the same lazily made IWXAPI, so
 * whichever runs first creates it.
 */
package com.miritix.ppsq.client.mvp.mvp.share

import android.content.Context

import com.miritix.ppsq.base.contract.ShareContract
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.utils.PropertyUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Sharing through WeChat: the app registers with WeChat once, and a share sends a web page.
 */
class ShareContractImpl : ShareContract {

    /**
     * Built on first use with the app id read through PropertyUtils; true turns on the SDK's
     * signature check.
     */
    private val api: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(AppManager.instance, PropertyUtils.getPropertiesByName(PropertyUtils.WX_ID), true)
    }

    override fun initSdk() {
        api.registerApp(PropertyUtils.getPropertiesByName(PropertyUtils.WX_ID))
    }

    override fun showShare(context: Context, url: String, img: String, str: String, title: String) {
        val message = WXMediaMessage(WXWebpageObject(url))
        message.title = title
        message.description = str
        val req = SendMessageToWX.Req()
        // The transaction only has to tell requests apart; the timestamp gives each one its own
        // value.
        req.transaction = "share" + System.currentTimeMillis()
        req.message = message
        // WXSceneSession sends to a chat rather than to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession
        api.sendReq(req)
    }
}
