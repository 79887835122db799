/*
 * Copies a BaseVideoPlayerFragment's routing arguments into its fields when ARouter injects it.
 * inject casts the target and reads four strings and one boolean from the fragment's arguments
 * Bundle, using each field's own name as the key.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.videoDetail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter loads this injector by its class name, so the name must stay as it is.
class `BaseVideoPlayerFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if ARouter passes any other target type.
        val substitute = target as BaseVideoPlayerFragment
        // The !! throws if the fragment has no arguments Bundle, and getString gives null for an
        // absent key.
        substitute.videoResId =
            substitute.arguments!!.getString("videoResId")
        substitute.name =
            substitute.arguments!!.getString("name")
        substitute.imgUrl =
            substitute.arguments!!.getString("imgUrl")
        substitute.uploadType =
            substitute.arguments!!.getString("uploadType")
        // getBoolean gives false when "isPublic" is missing.
        substitute.isPublic =
            substitute.arguments!!.getBoolean("isPublic")
    }
}
