/*
 * A bottom sheet for choosing a payment method. Each of the three payment rows stores a tag string
 * ("wallet", "aliPay" or "wxPay") on the dialog and then calls the listener's onDlgConfirm, which
 * can read the tag to tell which method was chosen.
 */
package com.torvero.qiantuebo.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.common.BaseDialog;

public class RechargeDialog extends BaseDialog {

    public RechargeDialog(Context context) {
        super(context);
    }

    @Override
    protected void initWindow() {
        windowDeploy(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

    }
    ImageView   iv_alipay_tick, iv_wechat_tick, iv_wallet_tick;

    @Override
    protected void initView() {
        iv_alipay_tick = getView(R.id.iv_alipay_tick);
        iv_wechat_tick = getView(R.id.iv_wechat_tick);
        iv_wallet_tick = getView(R.id.iv_wallet_tick);

        // Registering the row views for clicks routes their taps to onViewClick; the returned
        // views are not kept.
        getViewAndClick(R.id.dialog_recharge_wallet);
        getViewAndClick(R.id.cancel);
        getViewAndClick(R.id.dialog_recharge_alipay);
        getViewAndClick(R.id.dialog_recharge_wechat);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View v) {

        switch (v.getId()) {
 case R.id.dialog_recharge_wallet:
     if (getListener() != null){
         // The tag is set before the callback so the listener sees the current choice, not one
         // left from an earlier click.
         setTag("wallet");
         getListener().onDlgConfirm(this);

     }
     break;
            case R.id.dialog_recharge_alipay:
                if (getListener() != null){
                    setTag("aliPay");
                    getListener().onDlgConfirm(this);
                }
                break;
            case R.id.dialog_recharge_wechat:
                if (getListener() != null){
                    setTag("wxPay");
                    getListener().onDlgConfirm(this);
                }
                break;
        }
        // Dismiss runs after the switch for every click, including cancel and clicks made when no
        // listener is set.
        dismiss();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_recharge;
    }

}
