/*
 * Opens an image picker for the given activity once storage and camera permissions are granted.
 * toPhotoPicker builds the picker request inside the callback it hands to getPhoto, so the picker
 * starts only after RxPermissions reports success. The chosen images come back to the activity's
 * result handling under REQUEST_CODE_CHOOSE.
 */
package com.miritix.ppsq.base.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.support.v4.app.FragmentActivity
import com.miritix.ppsq.base.R
import com.evdelia.utils.commons.toast.Terror
import com.evdelia.utils.rx.rxPermissions.RxPermissions
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import java.util.EnumSet

object TakePhotoUtils {
    const val REQUEST_CODE_CHOOSE: Int = 100
    /**
     * 调用图片选择器
     * @param act
     * @param max
     */
    fun toPhotoPicker(act:FragmentActivity,max :Int = 1) {
        // FileProvider authority for captured photos, formed as the package name plus ".provider"
        // and passed to CaptureStrategy as the place to store camera shots.
        val s =act.applicationInfo.packageName+".provider"
            getPhoto(act){
            Matisse.from(act)
                    .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.WEBP), false)
                    .capture(true)
                    .captureStrategy(CaptureStrategy(true, s))//配置拍摄的存储路径和FileProvider Id
                    .maxSelectable(max)
                    //可选的图片最大数
                    .restrictOrientation(SCREEN_ORIENTATION_PORTRAIT)//显示方向
                    .thumbnailScale(0.8f)//缩略图质量
                    .theme(R.style.Matisse_Zhihu)
                    .theme(R.style.Matisse_Dracula)//选择器的风格
                    .imageEngine(GlideImageEngine())//图片加载引擎
                    .forResult(REQUEST_CODE_CHOOSE)
            //结果回调值
        }
    }

    @SuppressLint("CheckResult")
    private fun getPhoto(act:FragmentActivity,lis : () ->Unit){
        // The request emits one boolean that is true only when both permissions are granted. The
        // subscription is not kept, which is why CheckResult is suppressed.
        RxPermissions(act).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .subscribe { b ->
                    if (b){
                        lis()
                    }
                    else{
                        act.Terror("没有获取能获取到运行必要权限,请进设置页面修改")
                    }
                }
    }
}
