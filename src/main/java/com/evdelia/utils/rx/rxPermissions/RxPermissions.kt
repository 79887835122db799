package com.evdelia.utils.rx.rxPermissions

import android.content.pm.PackageManager
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Asks for runtime permissions on behalf of activity.
 */
class RxPermissions(private val activity: FragmentActivity) {

    /**
     * Emits once: true when every one of permissions is granted. Those not granted yet are asked
     * for, and the answer comes when the user gives it.
     */
    fun request(vararg permissions: String): Observable<Boolean> = Observable.defer {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) Observable.just(true) else fragment().request(missing.toTypedArray())
    }

    private fun fragment(): RxPermissionsFragment {
        val manager = activity.supportFragmentManager
        return manager.findFragmentByTag(TAG) as RxPermissionsFragment?
            ?: RxPermissionsFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
    }

    companion object {
        private const val TAG = "RxPermissions"
    }
}

/**
 * The headless fragment that makes the requests and receives their results.
 */
class RxPermissionsFragment : Fragment() {

    private val pending = HashMap<Int, PublishSubject<Boolean>>()

    private var nextCode = 1

    fun request(permissions: Array<String>): Observable<Boolean> {
        val code = nextCode++
        val result = PublishSubject.create<Boolean>()
        pending[code] = result
        requestPermissions(permissions, code)
        return result
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val result = pending.remove(requestCode) ?: return
        result.onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
        result.onComplete()
    }
}
