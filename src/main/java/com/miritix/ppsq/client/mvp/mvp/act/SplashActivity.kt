/*
 * Startup screen: it shows the app version, installs the share implementation into AppManager, and
 * asks for storage and internet permissions each time it starts. When the permissions are granted
 * it initializes the user and opens MainActivity after 3 seconds; when they are denied it shows an
 * error and finishes after 3 seconds. Any delayed task still pending is cleared in onStop, so
 * leaving the screen before the delay cancels it.
 */
package com.miritix.ppsq.client.mvp.mvp.act

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.templ.BaseActivity
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.client.R
import com.miritix.ppsq.client.mvp.mvp.share.ShareContractImpl
import com.evdelia.utils.commons.toast.Terror
import com.evdelia.utils.rx.rxPermissions.RxPermissions

/**
 * 启动页面
 */
@Route(path = "/app/SplashActivity")
class SplashActivity : BaseActivity() {
    override fun getLayoutResource(): Int = R.layout.app_act_splash

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (findViewById(R.id.app_ver) as TextView).text = "@ppsq-android-v${AppManager.instance.verName}"

        AppManager.instance.initShare(ShareContractImpl())
    }

    @SuppressLint("CheckResult")
    override fun onStart() {
        super.onStart()
        // The request runs in onStart, so coming back to this screen asks again and schedules a
        // new delayed task.
        RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                         Manifest.permission.INTERNET)
                .subscribe {
                    if (it) {
                        AppManager.instance.userContract?.initUser()
                        //跳转
                        handler.postDelayed({
                            Utils.navigation(this@SplashActivity, "/app/MainActivity")
                            // Finishing right after navigating removes the splash from the back
                            // stack.
                            finish()
                        }, 3000)
                    } else {
                        Terror("没有获取能获取到运行必要权限,APP正在关闭")
                        handler.postDelayed({
                            finish()
                        }, 3000)
                    }
                }
    }

    override fun onStop() {
        // A null token removes every pending callback on the handler, including both delayed tasks
        // posted in onStart.
        handler.removeCallbacksAndMessages(null)
        super.onStop()
    }
}
