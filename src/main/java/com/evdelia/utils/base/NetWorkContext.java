package com.evdelia.utils.base;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One network request of an RxHandler, made by RxHandler.createNetWork(key). Set observable and
 * disposable (the observer), either as fields or through the chained setters, then start(): the
 * request runs on the io scheduler, its results reach the observer on the main thread, and
 * afterEnd runs once it ends, fails or is cancelled. While it runs, the handler gives no other
 * context for the same key, and removeCallbacksAndMessages(key) cancels it.
 *
 * @param <T> the data the request brings, for the reader; the observable and observer may be of
 *            any matching types.
 */
public class NetWorkContext<T> {
    private final Map<String, Disposable> running;
    private final String key;

    public Observable<?> observable;
    public DisposableObserver<?> disposable;
    public Function0<Unit> afterEnd;

    NetWorkContext(Map<String, Disposable> running, String key) {
        this.running = running;
        this.key = key;
    }

    static boolean isRunning(Map<String, Disposable> running, String key) {
        Disposable disposable = running.get(key);
        return disposable != null && !disposable.isDisposed();
    }

    public NetWorkContext<T> setObservable(Observable<?> observable) {
        this.observable = observable;
        return this;
    }

    public NetWorkContext<T> setDisposable(DisposableObserver<?> disposable) {
        this.disposable = disposable;
        return this;
    }

    public NetWorkContext<T> setAfterEnd(Function0<Unit> afterEnd) {
        this.afterEnd = afterEnd;
        return this;
    }

    /**
     * Does nothing without both an observable and an observer, or while another request under the
     * same key runs.
     */
    @SuppressWarnings("unchecked")
    public void start() {
        if (observable == null || disposable == null || isRunning(running, key)) {
            return;
        }
        final DisposableObserver<Object> observer = (DisposableObserver<Object>) disposable;
        running.put(key, observer);
        ((Observable<Object>) observable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    if (running.get(key) == observer) {
                        running.remove(key);
                    }
                    if (afterEnd != null) {
                        afterEnd.invoke();
                    }
                })
                .subscribe(observer);
    }
}
