package com.evdelia.utils.base

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableCompletableObserver
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * A Handler-like owner of Rx work on the main thread: posted blocks, per-second timers and network
 * requests. Timers and requests carry a key; removeCallbacksAndMessages(key) cancels the one under
 * that key, and removeCallbacksAndMessages(null) cancels everything, posted blocks included.
 */
class RxHandler {

    /** Running timers and requests by key. */
    private val keyed = HashMap<String, Disposable>()

    /** Posted blocks not yet run. */
    private val posts = CompositeDisposable()

    /**
     * A request context for key, or null when key is blank or a request or timer under key is
     * still running.
     */
    fun createNetWork(key: String): NetWorkContext<Any>? = createNetWork<Any>(key)

    /** As createNetWork(key); T names the data the request brings, for the reader. */
    @JvmName("createTypedNetWork")
    fun <T> createNetWork(key: String): NetWorkContext<T>? =
        if (key.isBlank() || NetWorkContext.isRunning(keyed, key)) null else NetWorkContext(keyed, key)

    fun post(block: () -> Unit) = postDelayed(block, 0)

    /** Runs block on the main thread after delayMillis, unless removeCallbacksAndMessages(null) comes first. */
    fun postDelayed(block: () -> Unit, delayMillis: Long) {
        posts.add(Completable.timer(delayMillis, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableCompletableObserver() {
                override fun onComplete() {
                    posts.delete(this)
                    block()
                }

                override fun onError(e: Throwable) {
                    posts.delete(this)
                }
            }))
    }

    /**
     * Calls block(tick, key) on the main thread once a second, with tick going 1, 2, ... count, so
     * the last call comes count seconds after the start. A timer already running under key is
     * cancelled first.
     */
    fun timer(count: Long, key: String, block: (Long, String) -> Unit) {
        removeCallbacksAndMessages(key)
        keyed[key] = Observable.rangeLong(1, count)
            .concatMap { tick -> Observable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).map { tick } }
            .subscribe { tick -> block(tick, key) }
    }

    /** Cancels the timer or request under key, or with a null key all work of this handler. */
    fun removeCallbacksAndMessages(key: String?) {
        if (key == null) {
            keyed.values.toList().forEach { it.dispose() }
            keyed.clear()
            posts.clear()
        } else {
            keyed.remove(key)?.dispose()
        }
    }
}
