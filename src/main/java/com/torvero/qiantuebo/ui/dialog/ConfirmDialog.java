/*
 * A centered message dialog with a cancel button and a confirm button, whose texts and visibility
 * are set through the constructors or the chained setters and then applied once in initView.
 * Confirm calls the listener's onDlgConfirm with this dialog and then dismisses; cancel only
 * dismisses.
 */
package com.torvero.qiantuebo.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.common.BaseDialog;
import com.torvero.qiantuebo.utils.AppUtil;

public class ConfirmDialog extends BaseDialog {

    private String content, cancel, confirm;
    /**
     * When true, these flags hide the matching button; both default to false, so both buttons show
     * unless setBtnGone is called.
     */
    boolean confirmFlag, cancelFlag;

    public ConfirmDialog(Context context) {
        super(context);
    }

    /**
     * The flags are read only in initView, so a call made after that has no effect on the buttons.
     */
    public ConfirmDialog setBtnGone(boolean confirmFlag, boolean cancelFlag) {
        this.confirmFlag = confirmFlag;
        this.cancelFlag = cancelFlag;
        return this;
    }

    public ConfirmDialog setBtnConfirm(String value) {
        this.confirm = value;
        return this;
    }

    public ConfirmDialog(Context context, String content) {
        super(context);
        this.content = content;
    }

    public ConfirmDialog(Context context, String content, String cancel, String confirm) {
        super(context);
        this.content = content;
        this.cancel = cancel;
        this.confirm = confirm;
    }

    @Override
    protected void initWindow() {

        windowDeploy(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Same 45 dp downward shift from center as the other centered dialogs; the attributes must
        // be written back with setAttributes to apply.
        params.y += AppUtil.dip2px(getContext(), 45);
        getWindow().setAttributes(params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

    }

    Button btn_cancel, btn_confirm;

    @Override
    protected void initView() {
        btn_cancel = getViewAndClick(R.id.btn_cancel);
        btn_confirm = getViewAndClick(R.id.btn_confirm);
        TextView tv_content = getView(R.id.tv_content);
        // Null or empty texts leave the layout's own text in place, so the one-argument
        // constructor keeps the default button labels.
        if (AppUtil.isNoEmpty(content)) tv_content.setText(content);
        if (AppUtil.isNoEmpty(cancel)) btn_cancel.setText(cancel);
        if (AppUtil.isNoEmpty(confirm)) btn_confirm.setText(confirm);
        if (confirmFlag) btn_confirm.setVisibility(View.GONE);
        else btn_confirm.setVisibility(View.VISIBLE);
        if (cancelFlag) btn_cancel.setVisibility(View.GONE);
        else btn_cancel.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The listener runs before dismiss, so it receives this dialog while it is still
                // showing.
                getListener().onDlgConfirm(this);
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_confirm;
    }

}
