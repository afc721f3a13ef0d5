/*
 * Gives subclasses a dialog with the R.style.BottomDialog theme in which every click goes through
 * one method. Views registered through getViewAndClick or setOnClickListener get this dialog as
 * their click listener, so each tap reaches onClick and is passed on to onViewClick. Callers can
 * attach an IConfirmListener and a tag of any type, and this class only stores and returns both.
 */
package com.torvero.qiantuebo.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.torvero.qiantuebo.R;

/**
 * A dialog over the layout of initLayoutId(). On its first show it takes its content, then
 * initWindow(), initView() and initData() run.
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    /**
     * Only stored and returned here, and a subclass decides when to call onDlgConfirm with itself.
     */
    private IConfirmListener listener;
    private Object tag;

    public interface IConfirmListener {
        void onDlgConfirm(BaseDialog dlg);
    }

    public BaseDialog(Context context) {
        super(context, R.style.BottomDialog);
    }

    protected abstract void initWindow();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void onViewClick(View v);

    protected abstract int initLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before initView, because the lookups done there search
        // this content.
        setContentView(initLayoutId());
        initWindow();
        initView();
        initData();
    }

    /**
     * Meant to be called from initWindow, which runs after the content is set. Width and height
     * take pixel sizes or the ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT values.
     */
    protected void windowDeploy(int width, int height, int gravity) {
        Window window = getWindow();
        window.setLayout(width, height);
        window.setGravity(gravity);
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    protected <T extends View> T getView(int id) {
        return findViewById(id);
    }

    /**
     * Throws NullPointerException if the id is not in the layout, because the listener is set on
     * whatever the lookup returned.
     */
    protected <T extends View> T getViewAndClick(int id) {
        T view = getView(id);
        view.setOnClickListener(this);
        return view;
    }

    /**
     * Same as getViewAndClick, for when the caller does not need the view itself.
     */
    protected void setOnClickListener(int id) {
        getViewAndClick(id);
    }

    public IConfirmListener getListener() {
        return listener;
    }

    public void setListener(IConfirmListener listener) {
        this.listener = listener;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
