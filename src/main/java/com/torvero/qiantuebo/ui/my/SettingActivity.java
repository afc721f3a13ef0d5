/*
 * As soon as the view is set up, asks the server for the latest version number and compares it
 * with the installed version name to show either an up-to-date label or a new-version label. The
 * agreement, about and charge-agreement rows open AgreementActivity with a title and a type code.
 * The version row hands the upgrade check to Bugly's Beta.
 */
package com.torvero.qiantuebo.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bugly.beta.Beta;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.bean.DataBean;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseObserver;
import com.torvero.qiantuebo.utils.VersionUtils;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.tvVersionTitle)//版本标题
            TextView tvVersionTitle;
    @BindView(R.id.tvNew)//最新
            TextView tvNew;
    @BindView(R.id.tvVersionCode)//最新版本号
            TextView tvVersionCode;

    private String apkUri;
    private String versionCode;//版本号

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

    }

    @Override
    public void initView() {
        setTitle("设置");
        setHeaderLeft(R.mipmap.ic_back);
        // Because this request runs in initView, the version is fetched, with a progress dialog,
        // each time the screen is created.
        ApiUtil.getApiService().updateVersion()
                .compose(compose())
                .subscribe(new BaseObserver<DataBean>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(DataBean dataBean) {

                        Log.e("获取","获取信息"+dataBean.toString());
                        try {
                            // If versionCode ends up null, ver.equals returns false and the
                            // new-version branch runs.
                            versionCode = dataBean.getVersion_num();
                        }catch (Exception e){

                            Log.e("获取","获取版本信息失败"+e);

                        }
                        String ver =VersionUtils.getVerName(SettingActivity.this.context);

                        Log.e("获取当前版本",versionCode+"版本名称"+VersionUtils.getVerName(SettingActivity.this.context));

                        // This is an exact string match, not a numeric one: installed "1.2.0"
                        // against server "1.2" counts as different and shows the new-version
                        // label, whichever is higher.
                        if(ver.equals(versionCode)){
                            tvVersionTitle.setText("当前版本");
                            tvNew.setVisibility(View.GONE);
                            tvVersionCode.setText("已经是最新版本v"+VersionUtils.getVerName(SettingActivity.this.context));
                        }else{
                            tvVersionTitle.setText("发现新版本");
                            tvNew.setVisibility(View.VISIBLE);
                            tvVersionCode.setText("最新版本是v"+ dataBean.getVersion_num());
                        }

                    }
                });

    }

    @Override
    public void initData() {

    }

    @Override
    public void onViewClick(View view) {
        // Each agreement row passes its own title and type code ("1", "5" or "6") to
        // AgreementActivity; other ids reach default and do nothing.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.rl_use_agreement://使用协议
                bundle.putString("title", "使用协议");
                bundle.putString("type", "1");
                startAct(AgreementActivity.class,bundle);
                break;
            case R.id.rl_about_us://关于
                bundle.putString("title", "关于");
                bundle.putString("type", "5");
                startAct(AgreementActivity.class, bundle);
                break;
            case R.id.rl_charge_agreement://充值协议
                bundle.putString("title", "充值协议");
                bundle.putString("type", "6");
                startAct(AgreementActivity.class, bundle);
                break;
            case R.id.rl_versioncode://版本更新

                // Beta does the upgrade check by itself; the version fetched in initView is only
                // displayed, not used here.
                Beta.checkUpgrade();
                break;
            default:
                break;
        }
    }
}
