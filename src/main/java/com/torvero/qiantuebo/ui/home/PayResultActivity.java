/*
 * Shows the outcome of a payment or a withdrawal from the payType and title extras, and chooses
 * where leaving the screen goes. payType 1 or 3 shows success, 2 or 4 shows failure, and 5 shows
 * the withdrawal-submitted text. Both the system back key and the header back button route through
 * returnAct.
 */
package com.torvero.qiantuebo.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.ui.MainActivity;

public class PayResultActivity extends BaseActivity {
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_content)
    TextView tvContent;
    private int payType = 0;
    @Override
    public void onViewClick(View view) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_payresult);
        ButterKnife.bind(this);
        getApp().getAct().add(this);
    }

    @Override
    public void initView() {
        // The extras bundle must be present here; a null bundle would throw on getString.
        setTitle(getBundle().getString("title"));
        setHeaderLeft(R.mipmap.ic_back);
    }

    @Override
    public void initData() {
        // payType is kept in a field because returnAct reads it again later.
        payType = getBundle().getInt("payType", 0);

        switch (payType) {
            case 1:
            case 3:
                ivIcon.setImageResource(R.mipmap.pay_succ);
                tvContent.setText("支付成功");
                break;
            case 2:
            case 4:
                ivIcon.setImageResource(R.mipmap.pay_fail);
                tvContent.setText("支付失败");
                break;
            case 5:
                ivIcon.setImageResource(R.mipmap.pay_succ);
                tvContent.setText("提现申请成功，我们会尽快处理。");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        returnAct();
    }

    @Override
    public void onLeftClick() {
        returnAct();
    }

    private void returnAct() {
        switch (payType) {
            case 1:
                // Sets the "parking_pay_succ" value in the app object before MainActivity starts.
                getApp().putValue("parking_pay_succ", true);
                startAct(MainActivity.class);
                finish();
                break;
            case 2:
                // Closes the first PayPasswordActivity found in the app's activity list, if there
                // is one, so back does not land on the password screen again.
                for (Activity act : getApp().acts) {
                    if (act instanceof PayPasswordActivity) {
                        act.finish();
                        break;
                    }
                }

                finish();
                break;
            case 3:
            case 4:
            case 5:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen from the app's activity list, matching the add in onCreate.
        getApp().removeThisAct(this);
    }
}
