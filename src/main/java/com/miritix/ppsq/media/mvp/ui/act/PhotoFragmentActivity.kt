/*
 * Shows one fragment at a time in fragment_pager, keyed by route strings, starting with pageName.
 * It asks for storage write permission, clears the picture cache when that is granted, and shows a
 * toast when it is refused. Sticky PhotoBean events from the bus go back, or switch to the photo
 * fragment or the rename fragment. switchFragment keeps the tag of the shown fragment in nowNum.
 * The bus registration made in onCreate is undone in onDestroy.
 */
package com.miritix.ppsq.media.mvp.ui.act

import android.Manifest
import android.os.Bundle
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.model.PhotoBean
import com.miritix.ppsq.base.model.PhotoUpBean
import com.miritix.ppsq.base.templ.BaseActivity
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.media.R
import com.luck.picture.lib.permissions.RxPermissions
import com.luck.picture.lib.tools.PictureFileUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @描述 :图片界面
 */
@Route(path = "/media/PhotoFragmentActivity")
class PhotoFragmentActivity : BaseActivity() {
    override fun getLayoutResource() = R.layout.activity_simp

    @JvmField
    @Autowired
    var pageName = ""
    private var lastNum = ""
    /**
     * Tag of the fragment now shown. It starts empty, so if pageName is "" the first
     * switchFragment call returns without showing anything.
     */
    private var nowNum = ""
    private var index = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)
        switchFragment(pageName)
        RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(object : Observer<Boolean> {
            override fun onComplete() {}
            override fun onSubscribe(d: Disposable) {}
            override fun onError(e: Throwable) {}

            override fun onNext(aBoolean: Boolean) {
                if (aBoolean) {
                    PictureFileUtils.deleteCacheDirFile(this@PhotoFragmentActivity)
                } else {
                    Toast.makeText(this@PhotoFragmentActivity, getString(R.string.picture_jurisdiction),
                            Toast.LENGTH_SHORT).show()
                }
            }
        })
        // Registering after the first switch means any pending sticky PhotoBean is handled after
        // the initial fragment is shown.
        BusUtils.register(this)
    }

    private fun switchFragment(position: String) {
        if (position == nowNum) {
            return
        }

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val lastFragment = supportFragmentManager.findFragmentByTag(nowNum)
        var nextFragment = supportFragmentManager.findFragmentByTag(position)
        if (nextFragment == null) {
            nextFragment = Utils.navigationFra(this, position)
            // If no fragment exists for the route, the transaction is dropped uncommitted and
            // nowNum stays as it was.
            if (nextFragment == null) {
                return
            }
            fragmentTransaction.add(R.id.fragment_pager, nextFragment, position)
        } else {
            if (!nextFragment.isAdded) {
                fragmentTransaction.add(R.id.fragment_pager, nextFragment)
            }
        }
        // The previous fragment is hidden rather than removed, so its state survives a switch
        // back.
        lastFragment?.run { fragmentTransaction.hide(lastFragment) }
        fragmentTransaction.show(nextFragment)
        // Allows commits after state has been saved, for example when a bus event arrives late,
        // where commit() would throw.
        fragmentTransaction.commitAllowingStateLoss()
        lastNum = nowNum
        nowNum = position
    }

    private fun removeFragment() {
        val beginTransactionx = supportFragmentManager.beginTransaction()
        // SetPswFragment is removed only when SmsFragment is found, and the transaction is
        // committed only in that case.
        val fragment = supportFragmentManager.findFragmentByTag("/user/SmsFragment")
        fragment?.run {
            beginTransactionx.remove(this)
            val fragment =
                    supportFragmentManager.findFragmentByTag("/user/SetPswFragment")
            fragment?.run { beginTransactionx.remove(this) }
            beginTransactionx.commit()
        }
    }

    /**
     * Because the subscription is sticky, a PhotoBean posted before registration is still
     * delivered when register is called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getEvent(bean: PhotoBean) {
        index = -1
        // Status -1 goes back, 1 switches to the photo fragment, and 2 to the rename fragment. Any
        // other value only sets index.
        when (bean.staus) {
            -1 -> onBackPressed()
            1  -> {
                toCommit()
                // Posted sticky after the switch, so a subscriber that registers later still
                // receives the name and path.
                BusUtils.postSticky(PhotoUpBean(bean.videoName, bean.path, 1))
            }
            2  -> toChangeName()
        }
    }

    private fun toCommit() {
        index = 1
        switchFragment("/media/PhotoFragment")
        removeFragment()
    }

    private fun toChangeName() {
        index = 1
        switchFragment("/media/PhotoChangeNameFragment")
        removeFragment()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops bus events from reaching a destroyed activity.
        BusUtils.unregister(this)
    }
}
