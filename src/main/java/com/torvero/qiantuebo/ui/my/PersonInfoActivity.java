/*
 * Shows and edits the signed-in user's profile. initData fetches the profile with the stored login
 * token and fills the avatar, nickname, gender, birthday and phone views. onViewClick sends taps
 * to an image chooser, the nickname editor screen, a two-option picker, a date picker or a logout
 * dialog. Gender and birthday edits go through userUpdata, which posts the change and, when the
 * status is 1, chains a fresh profile fetch that repaints the same views. A picked image is
 * uploaded from onActivityResult. Flags in the app-level store coordinate reloads: onResume reads
 * and clears "refresh", and every saved change sets "refresh_thirdly".
 */
package com.torvero.qiantuebo.ui.my;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.bean.UserBean;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseEntity;
import com.torvero.qiantuebo.retrofit.BaseObserver;
import com.torvero.qiantuebo.ui.login.LoginActivity;
import com.torvero.qiantuebo.utils.AppUtil;
import com.torvero.qiantuebo.utils.HttpUtil;
import com.torvero.qiantuebo.utils.MediaUtil;
import com.torvero.qiantuebo.utils.baseutils.ComUtil;
import com.torvero.qiantuebo.utils.baseutils.MyToast;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class PersonInfoActivity extends BaseActivity {

    /**
     * Handed to the gallery helper as its selection list when the album option is chosen.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @BindView(R.id.header)
    ImageView header;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.tv_gender)
    TextView tv_gender;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.rl_nickname)
    RelativeLayout rlNickname;
    @BindView(R.id.rl_gender)
    RelativeLayout rlGender;
    @BindView(R.id.rl_birthday)
    RelativeLayout rlBirthday;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_login_out)
    TextView tvLoginOut;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        // The layout must be set before ButterKnife.bind, because binding looks up each annotated
        // view by id in this content and fails on any required view it cannot find.
        setContentView(R.layout.activity_person_info);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setTitle("编辑资料");
        setHeaderLeft(R.mipmap.ic_back);
    }

    @Override
    public void initData() {
        // Inside onHandleSuccess the parameter named userBean shadows the inherited field; the
        // field only supplies the login token for the request.
        ApiUtil.getApiService()
                .myInfo(userBean.getLogintoken())
                .compose(compose())
                .subscribe(new BaseObserver<UserBean>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(UserBean userBean) {
                        // The server returns a relative face path, so it is appended to a fixed
                        // base URL before loading.
                        ComUtil.displayHead(header, "http://admin.example/"+userBean.getFace());
                        if(AppUtil.isNoEmpty(userBean.getNickname())){
                            tvNickname.setText(userBean.getNickname());
                        }
                        // Sex code 1 shows 男 and 2 shows 女; any other code leaves the text view as
                        // it was.
                        if(userBean.getSex()==1){
                            tv_gender.setText("男");
                        }else if(userBean.getSex()==2){
                            tv_gender.setText("女");
                        }
                        if(AppUtil.isNoEmpty(userBean.getHipy())){
                            // hipy holds whole seconds, so it is multiplied by 1000 to get
                            // milliseconds before formatting as yyyy-MM-dd; e.g. "1500" becomes
                            // 1500000 ms. A non-numeric value would make parseLong throw.
                            tv_birthday.setText(AppUtil.getDateTime(Long.parseLong(userBean.getHipy())*1000,"yyyy-MM-dd"));
                        }
                        if(AppUtil.isNoEmpty(userBean.getPhone())){
                            tvPhone.setText(userBean.getPhone());
                        }
                    }
                });
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.header:
                choosePic();
                break;
            case R.id.rl_nickname:
                Bundle bundle = new Bundle();
                // The current nickname goes to the editor under the key "content", so editing
                // starts from the shown text.
                bundle.putString("content",tvNickname.getText().toString());
                startAct(EditInfoActivity.class,bundle);
                break;
            case R.id.rl_gender:
                List<String> list = new ArrayList<>();
                list.add("男");
                list.add("女");
                conditionSelector(tv_gender,list,"");
                break;
            case R.id.rl_birthday:
                birthdaySelector(tv_birthday);
                break;
            case R.id.tv_login_out:
                loginOutDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check comes first because casting a missing value to boolean would throw on
        // unboxing; removing the flag before initData makes each set flag cause exactly one
        // reload.
        if (getApp().getValue("refresh") != null) {
            if ((boolean) getApp().getValue("refresh") == true) {
                getApp().removeValue("refresh");
                initData();
            }
        }
    }

    private void birthdaySelector(TextView textView){

        // Calendar months are zero-based, so (1900, 0, 1) and (2100, 11, 31) bound the picker from
        // the first of January 1900 to the last day of 2100.
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 11, 31);

        // Only the year, month and day columns are shown. On confirm, the date's milliseconds are
        // divided by 1000 with integer division to send whole seconds as hipy, the inverse of the
        // display step; e.g. 1500999 ms sends "1500".
        TimePickerView pvTime = new TimePickerView.Builder(this, (date, v) -> {
            Map<String, String> params = new HashMap<>();
            params.put("logintoken", userBean.getLogintoken());
            params.put("hipy", String.valueOf(date.getTime()/1000));
            userUpdata(params);
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLineSpacingMultiplier(2.5f)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(16)
                .setTitleSize(18)
                .setTitleText("")
                .setOutSideCancelable(false)
                .isCyclic(true)
                .setTitleColor(getResources().getColor(R.color.theme_blue))
                .setSubmitColor(getResources().getColor(R.color.theme_blue))
                .setCancelColor(getResources().getColor(R.color.color_999999))
                .setRangDate(startDate, endDate)
                .setDate(Calendar.getInstance())
                .setLabel("年   ", "月   ", "日   ", "时", "分", "秒")
                .isCenterLabel(true)
                .build();
        pvTime.show();
    }

    private String getTime(Date date) {
        // Formats in the device's default time zone as yyyy-MM-dd.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private void choosePic() {

        // Bottom sheet with camera, album and cancel buttons; each button dismisses the dialog
        // before acting.
        Dialog dialog = new Dialog(this, R.style.BottomDialog);
        View contentView = getLayoutInflater().inflate(R.layout.choose_pic, null);
        contentView.findViewById(R.id.camera).setOnClickListener(v -> {
            dialog.dismiss();
            MediaUtil.openCamera(PersonInfoActivity.this);
        });
        contentView.findViewById(R.id.album).setOnClickListener(v -> {
            dialog.dismiss();
            MediaUtil.openGallery(PersonInfoActivity.this, 1, PictureConfig.MULTIPLE, selectList, false);
        });

        contentView.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(contentView);
        // The layout params are read after setContentView, which attaches the view with params;
        // the width is then set to the full screen width in pixels so the sheet spans the display.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Only a RESULT_OK with request code PictureConfig.CHOOSE_REQUEST leads to an upload. Other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // Only the first selected item is used: its path is uploaded as the form part
                // "face" and, on success, shown directly in the header.
                List<LocalMedia> mSelectList = PictureSelector.obtainMultipleResult(data);
                String cover = mSelectList.get(0).getPath();
                File file = new File(cover);
                MultipartBody.Part part = HttpUtil.parsePart("face", file);
                ApiUtil.getApiService()
                        .upUserDetai_face(part)
                        .compose(compose())
                        .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                            @Override
                            public void onHandleSuccess(String s) {
                                MyToast.show(context,"保存成功");
                                // Signals through the app-level store that profile data changed,
                                // for whichever screen reads this key.
                                getApp().putValue("refresh_thirdly", true);
                                // The local file path is displayed instead of a server URL, so no
                                // second fetch is needed after an upload.
                                ComUtil.displayHead(header, cover);
                            }
                        });
            }
        }
    }

    /**
     * Sends the given fields, always including the login token, then refreshes the screen from the
     * server.
     */
    private void userUpdata(Map<String, String> params) {
        ApiUtil.getApiService()
                .upUserDetai(params)
                .flatMap(new Function<BaseEntity<String>, ObservableSource<BaseEntity<UserBean>>>() {
                    @Override
                    public ObservableSource<BaseEntity<UserBean>> apply(BaseEntity<String> stringBaseEntity) throws Exception {
                        // A status of 1 chains a new profile fetch; any other status becomes an
                        // error carrying the server's message, so no fetch runs and
                        // onHandleSuccess is not reached.
                        if (stringBaseEntity.getStatus() == 1) {
                            // The flag is set before the fetch starts, so it stays set even if the
                            // fetch then fails.
                            getApp().putValue("refresh_thirdly", true);
                            return ApiUtil.getApiService().myInfo(userBean.getLogintoken());
                        }
                        return Observable.error(new Throwable(stringBaseEntity.getMsg()));
                    }
                })
                .compose(compose())
                .subscribe(new BaseObserver<UserBean>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(UserBean userBean) {
                        MyToast.show(context,"保存成功");
                        // Same rendering steps as initData; a change to how one shows the profile
                        // has to be made in both.
                        ComUtil.displayHead(header, "http://admin.example/"+userBean.getFace());
                        if(AppUtil.isNoEmpty(userBean.getNickname())){
                            tvNickname.setText(userBean.getNickname());
                        }
                        if(userBean.getSex()==1){
                            tv_gender.setText("男");
                        }else if(userBean.getSex()==2){
                            tv_gender.setText("女");
                        }
                        if(AppUtil.isNoEmpty(userBean.getHipy())){
                            tv_birthday.setText(AppUtil.getDateTime(Long.parseLong(userBean.getHipy())*1000,"yyyy-MM-dd"));
                        }
                        if(AppUtil.isNoEmpty(userBean.getPhone())){
                            tvPhone.setText(userBean.getPhone());
                        }
                    }
                });
    }

    //退出确认弹窗
    private void loginOutDialog(){
        // Centered confirmation dialog that reuses the alert layout with its title hidden.
        Dialog dialog = new Dialog(this, R.style.BottomDialog);
        View contentView = getLayoutInflater().inflate(R.layout.layout_alert_login_out, null);
        TextView tvContent = contentView.findViewById(R.id.tv_msgAlertView);
        contentView.findViewById(R.id.tv_titleAlertView).setVisibility(View.GONE);
        tvContent.setText("您是否要退出？");
        contentView.findViewById(R.id.tv_leftAlertView).setOnClickListener(v -> dialog.dismiss());
        contentView.findViewById(R.id.tv_rightAlertView).setOnClickListener(v -> {
            dialog.dismiss();
            // On confirm, the push alias is removed with sequence number 1, myShare is cleared,
            // the login screen is started and the app-level store is wiped, which also drops any
            // pending refresh flags.
            JPushInterface.deleteAlias(context,1);
            myShare.clear();
            startAct(LoginActivity.class);
            getApp().clear();
        });
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }


    /**
     * Shows a single-column option picker over list; confirming a choice turns it into a sex code
     * and saves it through userUpdata.
     */
    private void conditionSelector(TextView tvType, List<String> list, String title) {
        // Position 0 preselects the first entry of list.
        int defaultPosition = 0;

        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, (options1, options2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            String currChoose = list.get(options1);
            Map<String, String> params = new HashMap<>();
            params.put("logintoken", userBean.getLogintoken());
            // Only an exact "男" maps to "1"; every other choice maps to "2". E.g. options1 = 1
            // picks "女" and sends "2".
            if (currChoose.equals("男")) {
                params.put("sex", "1");
            } else {
                params.put("sex", "2");
            }
            userUpdata(params);
        })
                .setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD))
                .setLineSpacingMultiplier(2.5f)
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText(title)//标题
                .setSubCalSize(15)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleColor(getResources().getColor(R.color.theme_blue))//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.theme_blue))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.color_999999))//取消按钮文字颜色
                .setContentTextSize(15)
                .setLinkage(false)
                .setCyclic(false, false, false)
                .setSelectOptions(defaultPosition)
                .build();

        // The options are set after build, with list as the only level, before the picker is
        // shown.
        pvOptions.setPicker(list);
        pvOptions.show();
    }

}
