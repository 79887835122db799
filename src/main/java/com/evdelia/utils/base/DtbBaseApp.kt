/*
 * Tracks live activities through lifecycle callbacks, adding each on creation and removing it on
 * destruction, so doubleBackToExit can finish them all. lastBackAt holds the time of a pending
 * first Back press, with 0 meaning none.
 */
package com.evdelia.utils.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import android.support.annotation.ColorInt
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import com.evdelia.utils.commons.toast.Tnormal

/**
 * Base Application: keeps the activities that are alive, for doubleBackToExit.
 */
open class DtbBaseApp : Application() {

    private val activities = mutableListOf<Activity>()

    private var lastBackAt = 0L

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activities.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    @ColorInt
    fun findColor(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

    /**
     * For Back on a root screen: the first press asks for a second one, and a second press within
     * 2 s finishes every activity.
     */
    fun doubleBackToExit() {
        val now = SystemClock.elapsedRealtime()
        // Example: a press at 10 000 ms then one at 11 500 ms gives 1 500 < 2 000 and exits; one
        // at 12 500 ms instead counts as a new first press. elapsedRealtime is unaffected by
        // wall-clock changes.
        if (lastBackAt != 0L && now - lastBackAt < 2000) {
            lastBackAt = 0L
            // Walks a copy, so removals made by the destroy callback cannot change the list during
            // the loop.
            activities.toList().forEach { it.finish() }
        } else {
            lastBackAt = now
            Tnormal("再按一次退出程序")
        }
    }
}
