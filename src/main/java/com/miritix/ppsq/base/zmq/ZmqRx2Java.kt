/*
 * Wraps a JSON request/reply over a ZeroMQ REQ socket in an RxJava Observable and tracks running
 * subscriptions by string key. NetWorkContext bundles an observable, its observer, the two
 * schedulers and the before/after callbacks. Its start() asks the owning ZmqRx2Java whether the
 * key is already active, or cancels the old one, then registers the observer through put and
 * subscribes. The CompositeDisposable and the key map are always changed together, so
 * removeCallbacksAndMessages can dispose either everything or one keyed request.
 */
package com.miritix.ppsq.base.zmq

import android.util.Log
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.HashMap
import org.jeromq.ZMQ

class ZmqRx2Java {

    private val mCompositeDisposable by lazy {
        CompositeDisposable()
    }
    /**
     * Holds the latest disposable per key; a second put under the same key replaces the map entry
     * while the composite still keeps the earlier one.
     */
    private val disposableMap by lazy {
        HashMap<String,Disposable>()
    }

    /**
     * Holds its owner weakly; if the owner is gone, the duplicate check reads as not active and
     * put is skipped, so the request still runs but is not tracked.
     */
    class NetWorkContext<T>(private val weakReference: WeakReference<ZmqRx2Java>) {
        private var key: String? = null
        private var subscribeOnScheduler= Schedulers.io()
        private var observeOnScheduler= AndroidSchedulers.mainThread()
        // Also set as properties (observable = ...), beside the setters.
        @get:JvmName("disposableOf") @set:JvmName("disposableTo")
        var disposable: DisposableObserver<T>? = null
        @get:JvmName("observableOf") @set:JvmName("observableTo")
        var observable: Observable<T>? = null
        private var beforeStart: (() -> Unit)? = null
        private var afterEnd: (() -> Unit)? = null
        private var type = TYPE_REFUSING_SECOND
        private var isEnd=false

        constructor(weakReference: WeakReference<ZmqRx2Java>, key: String?) : this(weakReference) {
            this.key = key
        }

        companion object {
            //不允许重复点击
            const val TYPE_REFUSING_SECOND = 0
            //后一个占用前一个
            const val TYPE_REPLACE = 1
        }

        fun isEnd(): Boolean {
            return isEnd
        }

        fun setEnd(end: Boolean) {
            isEnd = end
        }

        fun getKey(): String? {
            return key
        }

        fun setKey(key: String?) {
            this.key = key
        }

        fun getType(): Int {
            return type
        }

        fun setType(type: Int) {
            this.type = type
        }


        fun getSubscribeOnScheduler(): Scheduler {
            return subscribeOnScheduler
        }

        fun setSubscribeOnScheduler(subscribeOnScheduler: Scheduler) {
            this.subscribeOnScheduler = subscribeOnScheduler
        }

        fun getObserveOnScheduler(): Scheduler {
            return observeOnScheduler
        }

        fun setObserveOnScheduler(observeOnScheduler: Scheduler) {
            this.observeOnScheduler = observeOnScheduler
        }

        fun getDisposable(): DisposableObserver<T>? {
            return disposable
        }

        fun setDisposable(disposable: DisposableObserver<T>?) {
            this.disposable = disposable
        }

        fun getObservable(): Observable<T>? {
            return observable
        }

        fun setObservable(observable: Observable<T>?) {
            this.observable = observable
        }

        fun getBeforeStart(): (() -> Unit)? {
            return beforeStart
        }

        fun setBeforeStart(beforeStart: (() -> Unit)?) {
            this.beforeStart = beforeStart
        }

        fun getAfterEnd(): (() -> Unit)? {
            return afterEnd
        }

        fun setAfterEnd(afterEnd: (() -> Unit)?) {
            this.afterEnd = afterEnd
        }

        /**
         * Does nothing once ended or when key is null. beforeStart runs before the duplicate
         * check, so under TYPE_REFUSING_SECOND it runs even when the call is refused.
         */
        fun start() {
            if(isEnd){
                return
            }
            key?.let {
                beforeStart?.invoke()
                when (type) {
                    TYPE_REFUSING_SECOND -> {
                        if (weakReference.get()?.checkKey(it) == true) {
                            return
                        }
                    }
                    TYPE_REPLACE -> {
                        // CompositeDisposable.remove disposes the earlier subscription, so its
                        // observer stops before the new one is registered.
                        weakReference.get()?.removeCallbacksAndMessages(key)
                    }
                }

                val observable: Observable<T>? = observable
                val disposable: DisposableObserver<T>? = disposable

                if (observable != null && disposable != null) {
                    weakReference.get()?.put(it, disposable)
                    // doFinally runs afterEnd on completion, on error and on dispose alike.
                    observable.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler).doFinally {
                        afterEnd?.invoke()
                    }.subscribe(disposable)
                }
            }
        }

        /**
         * Also runs afterEnd right away, so a context refused by createNetWork still fires its end
         * callback once.
         */
        fun end() {
            isEnd=true
            afterEnd?.invoke()
        }
    }


    fun sendMsg(url:String,msg:OLReqBean):Observable<ZmqBaseRsps>?{
        // Each subscription opens its own ZMQ context and socket and blocks the subscribeOn thread
        // for up to about 2 s: 1000 ms to send plus 1000 ms to receive.
        return Observable.create(ObservableOnSubscribe<ZmqBaseRsps> {
            val context = ZMQ.context(1)
            val socket = context.socket(ZMQ.REQ)

            socket.sendTimeOut = 1000//1s
            socket.receiveTimeOut = 1000//1s

            // Linger 0 lets close and term return at once instead of waiting on an unsent request.
            socket.setLinger(0)

            socket.connect(url)

            try {
                Log.e("zmq", url)
                Log.e("zmq", Gson().toJson(msg))
            } catch (ignored: Exception) {
            }
            socket.send(Gson().toJson(msg), 0)
            try {
                val jsonRaw = socket.recv(0)
                // recv gives null when the receive timeout passes, which becomes a reply with code
                // 1, the same reply sent for any parse or receive exception.
                val json = if (jsonRaw != null) String(jsonRaw) else "{\"code\":1}"
                Log.e("zmq", json)

                it.onNext(Gson().fromJson(json, ZmqBaseRsps::class.java))
                it.onComplete()
            } catch (e: Exception) {
                it.onNext(Gson().fromJson("{\"code\":1}", ZmqBaseRsps::class.java))
                it.onComplete()
            }

            try {
                socket.close()
            } catch (e: Exception) {
                it.onNext(Gson().fromJson("{\"code\":1}", ZmqBaseRsps::class.java))
            }
            try {
                context.term()
            } catch (e: Exception) {
                it.onNext(Gson().fromJson("{\"code\":1}", ZmqBaseRsps::class.java))
            }
        })
    }


    /** As createNetWork<T>(key), for the box's replies, which is what every caller sends for. */
    fun createNetWork(key: String): NetWorkContext<ZmqBaseRsps>? = createNetWork<ZmqBaseRsps>(key)

    /**
     * The JVM name keeps this generic overload apart from the ZmqBaseRsps one above. A blank key
     * or one already active yields null after ending the context.
     */
    @JvmName("createTypedNetWork")
    public fun <T> createNetWork(key: String): NetWorkContext<T>? {
        val context = NetWorkContext<T>(WeakReference(this), key)
        if (key.isBlank()) {
            context.end()
            return null
        }
        if (checkKey(key)) {
            context.end()
            return null
        }
        return context
    }


    /**
     * @param key 键值，用于移除Callbacks
     * @param disposable 被操作的disposable
     */
    fun put(key: String, disposable: Disposable) {
        // Adding to the composite lets removeCallbacksAndMessages(null) dispose every tracked
        // request in one call.
        mCompositeDisposable.add(disposable)
        disposableMap[key] = disposable
    }

    /**
     * @param key 键值
     * @return 存在且未被取消订阅
     */
    fun checkKey(key: String): Boolean {
        // A key with no entry gives false, as does one whose disposable was disposed.
        return disposableMap[key]?.isDisposed == false
    }


    /**
     * With a null key, clear disposes and drops everything. With a key, remove succeeds only if
     * the composite still holds that disposable: the map entry is then removed and block gets
     * true. Otherwise the entry stays and block gets false. An unknown key calls nothing.
     */
    fun removeCallbacksAndMessages(key: String? = null,block: ((Boolean) -> Unit)? = null) {
        if (key == null) {
            mCompositeDisposable.clear()
            disposableMap.clear()
        } else {
            val disposable = disposableMap[key]
            if (disposable != null) {
                mCompositeDisposable.remove(disposable).isTrue {
                    disposableMap.remove(key)
                    block?.invoke(true)
                }.isFalse {
                    block?.invoke(false)
                }
            }
        }
    }

    // Runs block only when the receiver is true; returns whether it ran
    fun Boolean?.isTrue(block: () -> Unit): Boolean {
        if (this == true) {
            block()
            return true
        }
        return false
    }

    // Runs block when the receiver is not true (false or null); returns whether it ran
    fun Boolean?.isFalse(block: () -> Unit): Boolean {
        if (this != true) {
            block()
            return true
        }
        return false
    }


}
