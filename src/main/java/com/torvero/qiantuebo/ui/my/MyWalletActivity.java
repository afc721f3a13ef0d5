/*
 * Wallet screen that shows the balance and links to recharge, withdraw, tickets, rental lists,
 * deposit and pay-password screens. initData fetches the user's info with the login token and
 * writes total_money into the balance view; an account_change event reruns that fetch. Both the
 * pay-password row's label and the screen it opens depend on whether a pay password is already
 * known, and the same test is written in two places.
 */
package com.torvero.qiantuebo.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.bean.UserBean;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseObserver;
import com.torvero.qiantuebo.ui.home.PayPWForgetActivity;

import org.simple.eventbus.Subscriber;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity {


    @BindView(R.id.tv_total_money)
    TextView tv_total_money;
    @BindView(R.id.tv_pay_psw)
    TextView tv_pay_psw;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_my_wallet);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setTitle("我的钱包");
        setHeaderRightTxt(R.string.detail);
        setHeaderLeft(R.mipmap.ic_back);
        // A pay password counts as set when the shared store holds PAY_PSW or userBean has a
        // non-empty pay_password; the rl_payPsw case in onViewClick repeats this test and must
        // stay the same. Otherwise the label keeps its layout text.
        if (myShare.getString("PAY_PSW")!=null||
                (userBean.getPay_password()!=null&&!userBean.getPay_password().equals(""))){
            //已设置支付密码
            tv_pay_psw.setText("忘记支付密码");
        }
    }

    @Override
    public void onRightClick(View v) {
        startAct(AccountDetailActivity.class);

    }

    @Override
    public void initData() {
        // Needs a logged-in userBean, since its token is sent with the request.
        ApiUtil.getApiService().myInfo(userBean.getLogintoken())
                .compose(this.<UserBean>compose())
                .subscribe(new BaseObserver<UserBean>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(UserBean bean) {
                        tv_total_money.setText(bean.getTotal_money());
                    }
                });
    }

    /**
     * Any post tagged account_change refetches the balance; the string payload is not read.
     */
    @Subscriber(tag = "account_change")
    public void refresh(String info) {
    initData();
    }


    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_recharge:
                // Recharge and withdraw open the same RechargeActivity, and the type extra tells
                // it which one to show.
                Bundle bundle = new Bundle();

                bundle.putString("type","充值");
                startAct(RechargeActivity.class, bundle);

                break;
            case R.id.rl_withdraw:
                Bundle bundle1 = new Bundle();
                bundle1.putString("type","提现");
                startAct(RechargeActivity.class, bundle1);
                break;
            case R.id.rl_tickets:
                startAct(TicketsActivity.class);
                break;
            // The monthly-rent row leads to the parking order list in MyParkingActivity.
            case R.id.rl_month_rent:
                startAct(MyParkingActivity.class);
                break;
            case R.id.rl_short_rent:
                startAct(ShortRentActivity.class);

                break;
            case R.id.rl_pay_deposit:
                startAct(PayDepositActivity.class);

                break;
            case R.id.rl_payPsw://支付密码
                if (myShare.getString("PAY_PSW")!=null||
                        (userBean.getPay_password()!=null&&!userBean.getPay_password().equals(""))){

                    startAct(PayPWForgetActivity.class);
                }else{
                    startAct(SetPayPswActivity.class);
                }
                break;

            default:
                break;
        }
    }

}
