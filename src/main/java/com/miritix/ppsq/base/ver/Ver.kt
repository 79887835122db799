/*
 * Checks the server for a newer app version and, unless the user has chosen to ignore it, shows a
 * non-cancellable update dialog that downloads the APK. upVer builds a named request through
 * RxHandler, stores the update flag and download path in AppManager, and compares the stored
 * "version" preference to decide whether to clear the "up_date" ignore flag. showUp wires the
 * dialog buttons: the positive button starts the download, and the clear button marks the version
 * as ignored. Both showUp and the download callbacks use upAppDialog.
 */
package com.miritix.ppsq.base.ver

import android.content.Context
import android.view.View
import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.api.CommonApiService
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.model.VerDataBean
import com.miritix.ppsq.base.model.VersonBean
import com.miritix.ppsq.base.utils.DownloadUtil
import com.evdelia.utils.base.RxHandler

class Ver {
    /**
     * Kept as a field so the download callbacks can reach the dialog built in showUp, and each
     * showUp call replaces it.
     */
    private var upAppDialog: UpAppDialog? = null
    fun upVer(handler: RxHandler, context: Context) {
        // Nothing is sent until start() runs after the observable and subscriber are attached. If
        // createNetWork returns null, every step is skipped.
        val create = handler.createNetWork("upVer")
        create?.setObservable(CommonApiService.upVer(AppManager.instance.verName))
        create?.setDisposable(object : BaseCallSubscriber<VerDataBean>() {
            public override fun onSuccess(baseRsps: BaseRsps<VerDataBean>?) {
                // A non-null inner data means an update exists. Otherwise the AppManager fields
                // keep their earlier values.
                if (baseRsps?.data?.data != null) {
                    AppManager.instance.up = true
                    AppManager.instance.path = baseRsps?.data?.data?.downloadUrl
                    // An empty stored version (the first check) never clears the flag. For
                    // example, a stored "1.2" with server "1.3" clears it, while a stored "1.3"
                    // keeps it.
                    val version = AppManager.instance.upSharePreferences.getString("version", "")
                    // a new version on the server resets the "ignore update" flag
                    if (version!!.isNotEmpty() && version != baseRsps.data?.data?.newVersion) {
                        AppManager.instance.upSharePreferences.edit().putBoolean("up_date", false)
                            .apply()
                    }
                    // This is written after the comparison so the next check compares against the
                    // current server version.
                    AppManager.instance.upSharePreferences.edit()
                        .putString("version", baseRsps.data?.data?.newVersion).apply()
                    // A true up_date means the clear button was pressed for this version, so no
                    // dialog is shown.
                    if (!AppManager.instance.upSharePreferences.getBoolean("up_date", false)) {
                        showUp(
                            baseRsps.data?.data!!,
                            context,
                            baseRsps.data?.update!!,
                            baseRsps.data?.data?.appSize!!
                        )
                    }
                }
            }

            override fun onError(code: Int?, baseRsps: BaseRsps<VerDataBean>?) {
                super.onError(code, baseRsps)
                // Clears the update state so no old download path remains after a failed check.
                AppManager.instance.up = false
                AppManager.instance.path = null
            }
        })
        create?.start()
    }

    fun showUp(
        versonBean: VersonBean,
        context: Context,
        update: Boolean,
        size: Int
    ) {
        upAppDialog = UpAppDialog(context, versonBean, update, size).builder()
        upAppDialog!!.setCancelable(false)
            .setPositiveButton(View.OnClickListener {
                // The listener passes progress, the saved path and failure to the current
                // upAppDialog.
                DownloadUtil.get().download(
                    versonBean.downloadUrl,
                    "apk",
                    apkFileName(versonBean), object : DownloadUtil.OnDownloadListener {
                        override fun onDownloadSuccess(downPath: String) {
                            upAppDialog!!.taskComplete(downPath)
                        }

                        override fun onDownloading(progress: Int) {
                            upAppDialog!!.running(progress)
                        }

                        override fun onDownloadFailed() {
                            upAppDialog!!.taskFail()
                        }

                    }
                )
            })
            .setClearButton(View.OnClickListener {
                // Marks this version as ignored. upVer resets it once the server reports a
                // different version.
                AppManager.instance.upSharePreferences.edit().putBoolean("up_date", true).apply()
            })
            .show()
    }

    /**
     * Builds "<appName>-<newVersion>.apk" and replaces slashes, backslashes and NUL with '_', so
     * appName "a/b" with version "1.0" gives "a_b-1.0.apk" without extra directory levels.
     */
    private fun apkFileName(versonBean: VersonBean): String {
        val name = versonBean.appName + "-" + versonBean.newVersion + ".apk"
        return name.replace('/', '_').replace('\\', '_').replace('\u0000', '_')
    }
}
