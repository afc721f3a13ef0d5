/*
 * Shows agreement "3" and records the user's acceptance. initView starts a 60-second timer that
 * sets readLongEnough, and initData loads the agreement's HTML, hiding the accept controls when
 * the bundle's "agreement" value is 1. Clicking the checkbox or the confirm button reads
 * readLongEnough; the timer's observeOn keeps these writes and reads on the main thread.
 * Confirming sends agreement "1". When that reply has status 1, the screen refetches the user's
 * info with the login token and closes once that succeeds.
 */
package com.torvero.qiantuebo.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.bean.Agreement;
import com.torvero.qiantuebo.bean.UserBean;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseEntity;
import com.torvero.qiantuebo.retrofit.BaseObserver;
import com.torvero.qiantuebo.ui.web.MyWebView;
import com.torvero.qiantuebo.utils.baseutils.MyToast;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * Shows agreement document "3" and lets the user accept it; acceptance needs both the ticked
 * checkbox and the readLongEnough flag set by the timer.
 */
public class UserAgreementAct extends BaseActivity {
    @BindView(R.id.bridge_webview)
    MyWebView webView;
    @BindView(R.id.cb_agreement)
    CheckBox cbAgreement;
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;
    int type = 0;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_user_agreement);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setTitle("用户协议");
        setHeaderLeft(R.mipmap.ic_back);
        if (getBundle() != null) {
            type = getBundle().getInt("type", 0);
        }
        curTime = System.currentTimeMillis();
        // Marks the agreement as read on the first timer tick, after the 60 seconds the user is
        // asked to read for, and highlights the confirm button. The timer ends with the screen.
        getCompositeDisposable().add(Observable.interval(60, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        readLongEnough = true;
                        // readLongEnough was just set, so only the checkbox decides here. For
                        // example, a box ticked at 20 s gets the highlighted button at the 60 s
                        // tick. If the box is still unticked then, the highlight comes later, from
                        // the checkbox click branch.
                        if (cbAgreement.isChecked() && readLongEnough) {
                            tvRecharge.setBackgroundResource(R.drawable.sharp_btn_gradient);
                        }
                    }
                }));
    }

    @Override
    public void initData() {
        webView.initWebView();
        // A value of 1 makes the screen read-only: with both controls gone, no acceptance can be
        // sent.
        if (getBundle() != null && getBundle().getInt("agreement", 0) == 1) {
            cbAgreement.setVisibility(View.GONE);
            tvRecharge.setVisibility(View.GONE);
        }
        ApiUtil.getApiService().protocol("3")
                .compose(compose())
                .subscribe(new BaseObserver<Agreement>(context, null, getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(Agreement entry) {
                        if (!TextUtils.isEmpty(entry.getContext())) {
                            webView.getSettings().setDefaultTextEncodingName("UTF-8");
                            webView.loadData(entry.getContext(), "text/html; charset=UTF-8", null);
                        }
                    }
                });

    }

    private long curTime;
    /**
     * Starts false and is only ever set to true, by the timer, so once the first tick has passed
     * it stays true for the rest of the screen's life.
     */
    boolean readLongEnough = false;

    @Override
    public void onViewClick(View view) {
        long newTime = System.currentTimeMillis();
        long consume = newTime - curTime;
        switch (view.getId()) {
            case R.id.cb_agreement:
                // Ticking before 60 s changes nothing visible; the timer tick applies the
                // highlight later if the box is still ticked.
                if (cbAgreement.isChecked() && readLongEnough) {
                    tvRecharge.setBackgroundResource(R.drawable.sharp_btn_gradient);
                }
                break;
            case R.id.tv_recharge:
                // The checks run in order, so an unticked box is reported first even while readLongEnough is
                // still false.
                if (!cbAgreement.isChecked()) {
                    MyToast.show(context, "请阅读并同意此协议");
                    return;
                }
                if (!readLongEnough) {
                    MyToast.show(context, "请认真阅读此协议至少60秒");
                    return;
                }
                // The two requests are chained: agreement("1") runs first, and myInfo runs only if
                // its reply succeeds.
                ApiUtil.getApiService().agreement("1")
                        .flatMap(new Function<BaseEntity<String>, ObservableSource<BaseEntity<UserBean>>>() {
                            @Override
                            public ObservableSource<BaseEntity<UserBean>> apply(BaseEntity<String> stringBaseEntity) throws Exception {
                                // Status 1 sets the "refresh_thirdly" app value before user info
                                // is fetched. Any other status ends the chain with an error
                                // carrying the server's message, so onHandleSuccess is not
                                // reached.
                                if (stringBaseEntity.getStatus() == 1) {
                                    getApp().putValue("refresh_thirdly", true);
                                    return ApiUtil.getApiService().myInfo(userBean.getLogintoken());
                                } else {
                                    return Observable.error(new Throwable(stringBaseEntity.getMsg()));
                                }
                            }
                        }).compose(compose())
                        .subscribe(new BaseObserver<UserBean>(context, buildProgressDialog(true), getCompositeDisposable()) {
                            @Override
                            public void onHandleSuccess(UserBean bean) {
                                // This runs only after both requests succeed; the refreshed
                                // UserBean is not read here.
                                MyToast.show(context, "已同意");
                                finish();
                            }
                        });
                break;

        }
    }

}
