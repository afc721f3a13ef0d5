/*
 * Shows the user's deposit state and leads to paying or refunding it. Both actions need an
 * agreement checkbox to be ticked, and its state is saved in myShare under isAgreeDepositDeal. The
 * deposit flag is fetched again in every onResume, so coming back from DepositActivity shows the
 * current state. pay_status from that reply decides which action a tap may start.
 */
package com.torvero.qiantuebo.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.bean.UserBean;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseObserver;
import com.torvero.qiantuebo.utils.baseutils.MyToast;

/**
 * 交押金
 */
public class PayDepositActivity extends BaseActivity {

    @BindView(R.id.cb1)
    CheckBox cb1;
    @BindView(R.id.tv_money)
    TextView tv_money;
    /**
     * Deposit flag from the latest myInfo reply, where 1 means paid. It stays 0 until a reply
     * arrives, so taps before then are treated as unpaid.
     */
    private int pay_status;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_pay_deposit);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setTitle("交纳押金");
        setHeaderLeft(R.mipmap.ic_back);

        // Restores the saved agreement choice, so it survives leaving the screen.
        cb1.setChecked(myShare.getBoolean("isAgreeDepositDeal"));
    }

    @Override
    public void initData() {
        // Every change stores the new state, including a change made by tapping tv_agreement1.
        cb1.setOnCheckedChangeListener((button, isCheck) -> {
            if (isCheck) {
                myShare.putBoolean("isAgreeDepositDeal", true);
            } else {
                myShare.putBoolean("isAgreeDepositDeal", false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //我的资料接口
        ApiUtil.getApiService().myInfo(userBean.getLogintoken())
                .compose(compose())
                .subscribe(new BaseObserver<UserBean>(context,
                        buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(UserBean userBean) {
                        // The amount shown is fixed text chosen by the flag, not a value taken
                        // from the reply.
                        pay_status = userBean.getDeposit();//1已交押金
                        if (pay_status == 1) {
                            //已交押金
                            tv_money.setText("300.00");
                        } else {
                            //未交押金
                            tv_money.setText("0.00");
                        }
                    }
                });
    }

    @Override
    public void onViewClick(View v) {
        // A new bundle is made for each click, and only the branches that open another screen fill
        // it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_agreement://押金协议
                bundle.putString("title", "押金协议");
                bundle.putString("type", "4");
                startAct(AgreementActivity.class, bundle);
                break;
            case R.id.rl_pay://交押金
                // Paying needs the agreement ticked and no deposit yet. Refunding, below, needs
                // the agreement ticked and a flag of 1.
                if (!cb1.isChecked()) {
                    MyToast.show(context, "请先勾选押金协议");
                    return;
                }
                if (pay_status == 1) {
                    MyToast.show(context, "已交押金");
                    return;
                }
                bundle.putString("title", "交押金");
                startAct(DepositActivity.class, bundle);
                break;
            case R.id.rl_refund://退押金
                if (!cb1.isChecked()) {
                    MyToast.show(context, "请先勾选押金协议");
                    return;
                }
                if (pay_status != 1) {
                    MyToast.show(context, "未交押金");
                    return;
                }
                bundle.putString("title", "退押金");
                startAct(DepositActivity.class, bundle);
                break;
            // Tapping the agreement text flips the checkbox, which also saves the choice through
            // the listener.
            case R.id.tv_agreement1:
                if (cb1.isChecked()) {
                    cb1.setChecked(false);
                } else {
                    cb1.setChecked(true);
                }
                break;
        }
    }
}
