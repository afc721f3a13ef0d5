/*
 * Gives fragments a base that fills the context, shared preferences and user from the hosting
 * activity before the view is built, then runs initView and initData once the view exists. Most
 * helpers only forward to the hosting activity, so the fragment must sit in a BaseActivity, and
 * the cast in base() throws ClassCastException otherwise. The user is read again on each resume,
 * so a user object that the activity replaced meanwhile becomes visible here.
 */
package com.torvero.qiantuebo.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvero.qiantuebo.retrofit.BaseEntity;
import com.torvero.qiantuebo.retrofit.CustomPreferences;
import com.torvero.qiantuebo.bean.UserBean;

import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.CompositeDisposable;

/**
 * A tab of MainActivity: onInitView builds the view, then initView() and initData() run. The
 * helpers are those of the BaseActivity it sits in.
 */
public abstract class BaseFragment extends Fragment {

    protected Context context;
    protected UserBean userBean;
    protected CustomPreferences myShare;

    public abstract View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initView();

    public abstract void initData();

    /** Called by MainActivity when the tab is shown again. */
    public abstract void onStartData();

    public abstract void onViewClick(View v);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // context, myShare and userBean stay null until the first onCreateView, so subclasses must
        // not read them any earlier.
        context = getActivity();
        myShare = MyApplication.myShare;
        userBean = base().userBean;
        // The subclass returns the root view. initView and initData follow in onViewCreated, so
        // they can find children with getView(root, id).
        return onInitView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the activity's userBean again because the cached reference from onCreateView may
        // no longer be the one the activity holds.
        userBean = base().userBean;
    }

    /**
     * getActivity() returns null once the fragment is detached, and any forwarding helper then
     * throws NullPointerException.
     */
    private BaseActivity base() {
        return (BaseActivity) getActivity();
    }

    /**
     * The result type is not checked here, so a wrong T throws ClassCastException where the caller
     * assigns it.
     */
    public <T extends View> T getView(View parent, int id) {
        return parent.findViewById(id);
    }

    public void initTopView(View v) {
        base().initTopView(v);
    }

    public <T> ObservableTransformer<BaseEntity<T>, BaseEntity<T>> compose() {
        return base().compose();
    }

    public Dialog buildProgressDialog(boolean cancelable) {
        return base().buildProgressDialog(cancelable);
    }

    public Dialog buildProgressDialogs(boolean cancelable) {
        return base().buildProgressDialogs(cancelable);
    }

    public CompositeDisposable getCompositeDisposable() {
        return base().getCompositeDisposable();
    }

    public MyApplication getApp() {
        return base().getApp();
    }

    public void startAct(Class<?> cls) {
        base().startAct(cls);
    }

    public void startAct(Class<?> cls, Bundle bundle) {
        base().startAct(cls, bundle);
    }
}
