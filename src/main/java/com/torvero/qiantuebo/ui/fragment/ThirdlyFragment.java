/*
 * Fills a profile screen for the signed-in user and routes taps on its rows to other screens.
 * initData chains two requests that share the login token: userNews first, whose data object is
 * kept for the message dot, then myInfo, whose user record fills the avatar, nickname, parking
 * row, car row, authentication label and agreement label. It runs from onStartData and from
 * onResume, but onResume only calls it when an app-wide refresh flag is set. View fields are
 * injected when the layout is inflated and released in onDestroyView. The last loaded user is kept
 * so that clicks can read its agreement value.
 */
package com.torvero.qiantuebo.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.bean.UserBean;
import com.torvero.qiantuebo.common.BaseFragment;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseObserver;
import com.torvero.qiantuebo.ui.my.AuthenticationAct;
import com.torvero.qiantuebo.ui.my.FeedbackActivity;
import com.torvero.qiantuebo.ui.my.GroundLockAdminActivity;
import com.torvero.qiantuebo.ui.my.MessageActivity;
import com.torvero.qiantuebo.ui.my.MyParkingActivity;
import com.torvero.qiantuebo.ui.my.MyWalletActivity;
import com.torvero.qiantuebo.ui.my.ParkingLotAdminActivity;
import com.torvero.qiantuebo.ui.my.PersonInfoActivity;
import com.torvero.qiantuebo.ui.my.SettingActivity;
import com.torvero.qiantuebo.ui.my.UserAgreementAct;
import com.torvero.qiantuebo.ui.search.UserhelpActivity;
import com.torvero.qiantuebo.utils.AppUtil;
import com.torvero.qiantuebo.utils.baseutils.ComUtil;

import io.reactivex.Observable;

public class ThirdlyFragment extends BaseFragment {

    /**
     * Starts as an empty UserBean in initView and is replaced by each user that loads. The
     * agreement click reads it, so before the first load finishes it holds the empty object's
     * values.
     */
    UserBean bean;
    @BindView(R.id.rl_setting)
    RelativeLayout rlSetting;
    /**
     * Handle returned by ButterKnife.bind in onInitView. onDestroyView uses it to null every bound
     * field and detach the click listeners.
     */
    Unbinder unbinder;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_my_parking_lot)
    TextView tvMyParkingLot;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.tv_parking)
    TextView tvParking;
    @BindView(R.id.tv_my_car_number)
    TextView tvMyCarNumber;
    @BindView(R.id.tv_car_number)
    TextView tvCarNumber;
    @BindView(R.id.my_wallet)
    RelativeLayout myWallet;
    @BindView(R.id.rl_my_parking)
    RelativeLayout rlMyParking;
    @BindView(R.id.rl_my_car)
    RelativeLayout rlMyCar;
    @BindView(R.id.iv4)
    ImageView iv4;
    @BindView(R.id.tv_dot)
    TextView tvDot;
    @BindView(R.id.rl_my_message)
    RelativeLayout rlMyMessage;
    @BindView(R.id.iv2)
    ImageView iv2;
    @BindView(R.id.tv_authentication)
    TextView tvAuthentication;
    @BindView(R.id.iv3)
    ImageView iv3;
    @BindView(R.id.tv_radius)
    TextView tv_radius;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flg_thirdly, container, false);
        // Binding must run before the view is returned, because every @BindView field and @OnClick
        // listener is set here on the generated binding. Until this runs, the fields are null.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call every bound view field is null again, so views must not be touched once
        // the view is destroyed.
        unbinder.unbind();
    }

    @Override
    public void initView() {
        bean = new UserBean();
    }


    @Override
    public void onStartData() {
        Log.e("OnStart ", "OnStrart刷新");
        // Reloads the whole profile, covering both requests and all view updates, each time the
        // base fragment signals a start.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("刷新", "刷新APP，OnResume");
        // The flag lives on the app object under "refresh_thirdly". Only a stored true triggers a
        // reload, and it is removed first so that one setting gives one reload. For example, with
        // true stored, the first resume removes it and calls initData; the next resume finds null
        // and does nothing. A stored false is left in place.
        if (getApp().getValue("refresh_thirdly") != null) {
            boolean refresh = (boolean) getApp().getValue("refresh_thirdly");
            if (refresh) {
                Log.e("刷新", "刷新APP，OnResume" + refresh);
                getApp().removeValue("refresh_thirdly");
                initData();
            }
        }
    }

    private void initDatas() {
        ApiUtil.getApiService().userNews(userBean.getLogintoken()).flatMap(entity -> {
            if (entity.getStatus() == 1) {
                jsonObject = entity.getData();
                return ApiUtil.getApiService().myInfo(userBean.getLogintoken());
            }
            return Observable.error(new Throwable(entity.getMsg()));
        }).compose(compose()).subscribe(new BaseObserver<UserBean>(context, buildProgressDialogs(true), getCompositeDisposable()) {
            @Override
            public void onHandleSuccess(UserBean user) {
                Log.e("刷新成功", "涮洗成功" + user.getParking_name());
                if (jsonObject.getIntValue("status") == 1) {
                    tvDot.setVisibility(View.VISIBLE);
                } else {
                    tvDot.setVisibility(View.GONE);
                }
                bean = user;
                ComUtil.displayHead(ivHeader, "http://admin.parking.example/" + user.getFace());
                tvNickname.setText(user.getNickname());
                Log.e("打印名称", "打印名称"+user.getParking_name());
                if (AppUtil.isNoEmpty(user.getParking_name())) {
                    tvParking.setText(user.getParking_name());
                    tvParking.setVisibility(View.VISIBLE);
                    rlMyParking.setVisibility(View.VISIBLE);
                } else {
                    rlMyParking.setVisibility(View.GONE);
                }
                if (AppUtil.isNoEmpty(user.getBrand())) {
                    tvCarNumber.setText(user.getBrand());
                    rlMyCar.setVisibility(View.VISIBLE);
                } else {
                    rlMyCar.setVisibility(View.GONE);
                }
                if (user.getAuthentication() == 1) {
                    tvAuthentication.setText("已认证");
                    myShare.putBoolean("PASSED", true);
                } else if (user.getAuthentication() == 2) {
                    tvAuthentication.setText("审核中");
                    myShare.putBoolean("PASSED", false);
                } else {
                    tvAuthentication.setText("未认证");
                    myShare.putBoolean("PASSED", false);
                }
                if (user.getAgreement() == 1) {
                    tvAgreement.setText("已同意");
                } else {
                    tvAgreement.setText("");
                }
            }
        });
    }

    /**
     * Data object from the userNews response. It is written inside flatMap before myInfo is
     * requested and read later in onHandleSuccess, so it always comes from the same chain that
     * delivered the user.
     */
    JSONObject jsonObject;

    @Override
    public void initData() {
        // The second request runs only when userNews reports status 1. Any other status ends the
        // chain with an error that carries the server's message, so myInfo is never requested and
        // onHandleSuccess is not reached. In that case the views keep their earlier values.
        ApiUtil.getApiService().userNews(userBean.getLogintoken()).flatMap(entity -> {
            if (entity.getStatus() == 1) {
                jsonObject = entity.getData();
                return ApiUtil.getApiService().myInfo(userBean.getLogintoken());
            }
            return Observable.error(new Throwable(entity.getMsg()));
        }).compose(compose()).subscribe(new BaseObserver<UserBean>(context, buildProgressDialogs(true), getCompositeDisposable()) {
            @Override
            public void onHandleSuccess(UserBean user) {
                Log.e("刷新成功", user.getParking_name()+"涮洗成功"+user.toString());
                // fastjson's getIntValue returns 0 for a missing key, so the dot is shown only
                // when "status" is exactly 1 and is hidden when the key is missing.
                if (jsonObject.getIntValue("status") == 1) {
                    tvDot.setVisibility(View.VISIBLE);
                } else {
                    tvDot.setVisibility(View.GONE);
                }
                // Keeps the fresh user so that the agreement click passes the current agreement
                // value.
                bean = user;
                // The avatar address is a fixed host prefix joined with the user's face path.
                ComUtil.displayHead(ivHeader, "http://admin.parking.example/" + user.getFace());
                tvNickname.setText(user.getNickname());
                // The whole parking row is shown only when AppUtil.isNoEmpty accepts the parking
                // name. Otherwise the row is set to GONE, and tvParking keeps whatever text it
                // had.
                if (AppUtil.isNoEmpty(user.getParking_name())) {
                    rlMyParking.setVisibility(View.VISIBLE);
                    tvParking.setText(user.getParking_name());
                    tvParking.setVisibility(View.VISIBLE);
                } else {
                    rlMyParking.setVisibility(View.GONE);
                }
                // The car row follows the same rule, keyed on the brand value.
                if (AppUtil.isNoEmpty(user.getBrand())) {
                    tvCarNumber.setText(user.getBrand());
                    rlMyCar.setVisibility(View.VISIBLE);
                } else {
                    rlMyCar.setVisibility(View.GONE);
                }
                // Authentication 1, 2 and any other value each give a different label. "PASSED" is
                // stored as true only for 1. For example, 2 writes the in-review label and stores
                // PASSED false, and 0 or -1 fall to the last branch, which also stores false.
                if (user.getAuthentication() == 1) {
                    tvAuthentication.setText("已认证");
                    myShare.putBoolean("PASSED", true);
                } else if (user.getAuthentication() == 2) {
                    tvAuthentication.setText("审核中");
                    myShare.putBoolean("PASSED", false);
                } else {
                    tvAuthentication.setText("未认证");
                    myShare.putBoolean("PASSED", false);
                }
                // Any agreement value other than 1 writes an empty label, which also clears a
                // label left by an earlier load.
                if (user.getAgreement() == 1) {
                    tvAgreement.setText("已同意");
                } else {
                    tvAgreement.setText("");
                }
            }
        });
    }

    /**
     * The generated binding attaches one debouncing listener per id listed here. Each listener
     * forwards to this method, which switches on the view id.
     */
    @OnClick({R.id.tv_nickname, R.id.rl_setting, R.id.rl_my_parking, R.id.my_wallet, R.id.rl_my_message,
            R.id.parking_lot_admin, R.id.ground_lock_admin, R.id.rl_feedback, R.id.rl_use_help, R.id.rl_authentication,
            R.id.iv_header, R.id.rl_user_agreement})
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            // Tapping the nickname or the header opens the same screen.
            case R.id.tv_nickname:
            case R.id.iv_header:
                startAct(PersonInfoActivity.class);
                break;
            case R.id.rl_setting:
                startAct(SettingActivity.class);
                break;
            case R.id.rl_my_parking:
                startAct(MyParkingActivity.class);
                break;
            case R.id.my_wallet:
                startAct(MyWalletActivity.class);
                break;
            case R.id.rl_my_message:
                startAct(MessageActivity.class);
                break;
            case R.id.parking_lot_admin:
                startAct(ParkingLotAdminActivity.class);
                break;
            case R.id.ground_lock_admin:
                startAct(GroundLockAdminActivity.class);
                break;
            case R.id.rl_feedback:
                startAct(FeedbackActivity.class);
                break;
            case R.id.rl_use_help:
                startAct(UserhelpActivity.class);
                break;
            case R.id.rl_authentication:
                startAct(AuthenticationAct.class);
                break;
            case R.id.rl_user_agreement:
                // The key "agreement" is put only when the last loaded user has agreement 1.
                // Otherwise the bundle is sent empty, so the screen it opens finds the key absent.
                // Before any load, bean is the empty object, so no key is sent.
                Bundle bundle = new Bundle();
                if (bean.getAgreement() == 1) {
                    bundle.putInt("agreement", 1);
                }
                startAct(UserAgreementAct.class, bundle);
                break;
            default:
                break;
        }
    }

    private String versionCode;
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (AppUtil.isNoEmpty(bean.getParking_name())) {
                        tvParking.setText(bean.getParking_name());
                        tvParking.setVisibility(View.VISIBLE);
                        rlMyParking.setVisibility(View.VISIBLE);
                    } else {
                        rlMyParking.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
}
