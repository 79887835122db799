package com.evdelia.utils.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evdelia.utils.base.contract.HintView;
import com.evdelia.utils.base.contract.ProgressView;
import com.evdelia.utils.commons.toast.ToastsKt;
import com.evdelia.utils.rx.lifecycle.ActivityEvent;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Base activity: sets the layout from getLayoutResource(), then lets the subclass tint the status
 * bar. Its handler's work is cancelled when it is destroyed. Errors show as toasts.
 */
public abstract class DtbBaseActivity extends AppCompatActivity implements HintView, ProgressView {

    public final RxHandler handler = new RxHandler();

    private final BehaviorSubject<ActivityEvent> lifecycle = BehaviorSubject.create();

    private ProgressDialog progressDialog;

    public abstract int getLayoutResource();

    public RxHandler getHandler() {
        return handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());
        onTintStatusBar();
    }

    /** Called right after the layout is set; does nothing here. */
    public void onTintStatusBar() {
    }

    /** Ends the stream it is composed into when this activity reaches event. */
    public final <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycle, event);
    }

    @Override
    protected void onDestroy() {
        lifecycle.onNext(ActivityEvent.DESTROY);
        handler.removeCallbacksAndMessages(null);
        proDialogDismiss();
        super.onDestroy();
    }

    @Override
    public void showErr(String[] msgList) {
        if (msgList != null && msgList.length > 0) {
            showErr(msgList[0]);
        }
    }

    @Override
    public void showErr(String msg) {
        if (msg != null) {
            ToastsKt.Terror(this, msg);
        }
    }

    /** Shows msg in the progress dialog, opening it if needed; cancelable lets Back close it. */
    @Override
    public void showProgressDialog(String msg, boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    @Override
    public void proDialogDismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
