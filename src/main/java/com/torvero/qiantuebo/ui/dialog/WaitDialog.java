/*
 * Shows a centered, cancellable dialog with the dlg_wait layout, sized to its content and moved 45
 * dp down from center; it has no views, data or click handling of its own.
 */
package com.torvero.qiantuebo.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.common.BaseDialog;
import com.torvero.qiantuebo.utils.AppUtil;

public class WaitDialog extends BaseDialog {

    public WaitDialog(Context context) {
        super(context);
    }

    @Override
    protected void initWindow() {
        windowDeploy(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.y += AppUtil.dip2px(getContext(), 45);
        getWindow().setAttributes(params);
        // Back presses and outside touches both close it, so a caller cannot rely on it staying up
        // until the work finishes.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_wait ;
    }

}
