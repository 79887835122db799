package com.evdelia.utils.base;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.evdelia.utils.base.contract.HintView;
import com.evdelia.utils.base.contract.ProgressView;
import com.evdelia.utils.commons.toast.ToastsKt;
import com.evdelia.utils.rx.lifecycle.FragmentEvent;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Base fragment: its handler's work is cancelled when it is destroyed. Errors show as toasts and
 * the progress dialog opens on the host activity; both do nothing while the fragment is detached.
 */
public abstract class DtbBaseFragment extends Fragment implements HintView, ProgressView {

    public final RxHandler handler = new RxHandler();

    private final BehaviorSubject<FragmentEvent> lifecycle = BehaviorSubject.create();

    private ProgressDialog progressDialog;

    public RxHandler getHandler() {
        return handler;
    }

    /** Ends the stream it is composed into when this fragment reaches event. */
    public final <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycle, event);
    }

    @Override
    public void onDestroy() {
        lifecycle.onNext(FragmentEvent.DESTROY);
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
        FragmentActivity activity = getActivity();
        if (msg != null && activity != null) {
            ToastsKt.Terror(activity, msg);
        }
    }

    /** Shows msg in the progress dialog, opening it if needed; cancelable lets Back close it. */
    @Override
    public void showProgressDialog(String msg, boolean cancelable) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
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

    /** Closes the loading (progress) dialog. */
    public void removeLoadingDialog() {
        proDialogDismiss();
    }
}
