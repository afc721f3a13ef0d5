package com.torvero.qiantuebo.retrofit;

import android.app.Dialog;
import android.content.Context;

import com.torvero.qiantuebo.utils.baseutils.MyToast;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Hands data of a status-1 answer to onHandleSuccess; any other status, and a failed request, go
 * to onHandleError, which shows the message. The dialog, if any, shows while the request runs.
 */
public abstract class BaseObserver<T> implements Observer<BaseEntity<T>> {

    private final Context mContext;
    private final Dialog mDialog;
    private final CompositeDisposable mDisposable;
    private final boolean mDismiss;

    public BaseObserver(Context context, Dialog dialog, CompositeDisposable disposable) {
        this(context, dialog, disposable, true);
    }

    /** With dismiss false the dialog stays up when the request ends; the caller closes it. */
    public BaseObserver(Context context, Dialog dialog, CompositeDisposable disposable, boolean dismiss) {
        mContext = context;
        mDialog = dialog;
        mDisposable = disposable;
        mDismiss = dismiss;
    }

    public abstract void onHandleSuccess(T t);

    public void onHandleError(int code, String msg) {
        MyToast.show(mContext, msg);
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (mDisposable != null) mDisposable.add(d);
        if (mDialog != null) mDialog.show();
    }

    @Override
    public void onNext(BaseEntity<T> entity) {
        if (entity.getStatus() == 1) {
            onHandleSuccess(entity.getData());
        } else {
            onHandleError(entity.getStatus(), entity.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        onHandleError(201, e.getMessage());
    }

    @Override
    public void onComplete() {
        dismiss();
    }

    private void dismiss() {
        if (mDialog != null && mDismiss) mDialog.dismiss();
    }
}
