/*
 * Runs the identity verification form: real name, ID card number, plate number, vehicle height and
 * two photos. initData first fetches the user's profile. If the user is not yet verified, the
 * header gets an upload button; otherwise the fields are filled from the profile and disabled, and
 * userType is set to 1, which blocks both submitting and picking photos. A photo tap records the
 * target slot in type and opens a camera-or-album dialog, and onActivityResult stores the pick in
 * selectList1 or selectList2. onRightClick validates the inputs, uploads them as multipart parts,
 * reloads the profile and may open the agreement screen before closing.
 */
package com.torvero.qiantuebo.ui.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.bean.UserBean;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseEntity;
import com.torvero.qiantuebo.retrofit.BaseObserver;
import com.torvero.qiantuebo.utils.AppUtil;
import com.torvero.qiantuebo.utils.HttpUtil;
import com.torvero.qiantuebo.utils.MediaUtil;
import com.torvero.qiantuebo.utils.baseutils.ComUtil;
import com.torvero.qiantuebo.utils.baseutils.MyToast;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class AuthenticationAct extends BaseActivity {

    /**
     * Photo picked for the ID card slot (type 1). After onActivityResult it holds at most one
     * item, and entry 0 is sent as num_positive_img.
     */
    private List<LocalMedia> selectList1 = new ArrayList<>();
    /**
     * Photo picked for the second slot (type 2), sent as num_side_img.
     */
    private List<LocalMedia> selectList2 = new ArrayList<>();
    ImageView iv_id_img, iv_carId_img;
    EditText et_idCard_num, et_Car_num, et_Car_height, et_name;

    /**
     * Slot the pending photo pick is for: 1 for the ID image, 2 for the car image. It is set
     * before choosePic so that the album call and onActivityResult both route to the right list.
     */
    private int type;
    /**
     * 0 while the form is editable. initData sets it to 1 once the profile reports verification,
     * after which submit and photo taps return early.
     */
    private int userType = 0;//用户类型

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_ces);
        iv_id_img = findViewById(R.id.iv_id_img);
        iv_carId_img = findViewById(R.id.iv_carId_img);
        et_Car_num = findViewById(R.id.et_Car_num);
        et_idCard_num = findViewById(R.id.et_idCard_num);
        et_Car_height = findViewById(R.id.et_Car_height);
        et_name = findViewById(R.id.et_name);
    }

    @Override
    public void initView() {
        setTitle("身份认证");
        setHeaderLeft(R.mipmap.ic_back);
    }

    /**
     * Header right button handler. Checks run in this order, and the first failure shows its toast
     * and stops: name present, ID number present, ID number format, plate present, height present,
     * plate format. If either photo slot is empty, it returns without sending a request.
     */
    @Override
    public void onRightClick(View v){
        if(userType!=0){
            return;
        }
        String name = et_name.getText().toString().trim();
        String idCard = et_idCard_num.getText().toString().trim();
        String carNum = et_Car_num.getText().toString().trim();
        String carHeight = et_Car_height.getText().toString().trim();
        if (name.isEmpty()) {
            MyToast.show(context, "请输入真实姓名");
            return;
        }
        if (idCard.isEmpty()) {
            MyToast.show(context, "请输入身份证号");
            return;
        }
        if (!AppUtil.isIdentity(idCard)) {
            MyToast.show(context, "请输入正确的身份证号");
            return;
        }
        if (carNum.isEmpty()) {
            MyToast.show(context, "请输入车牌号");
            return;
        }
        if (carHeight.isEmpty()) {
            MyToast.show(context, "请输入车高");
            return;
        }
        Log.e("车牌长度","长度"+carNum.length());
        // The plate check is given the EditText itself, not the trimmed carNum string.
        if (!AppUtil.isPlateNo(et_Car_num)) {
            MyToast.show(context, "请输入正确的车牌号");
            return;
        }
        if (selectList1.size()==0||selectList2.size()==0){
            return;
        }
        // Spaces are stripped from the plate before sending, and the text parts use a null media
        // type. Only entry 0 of each photo list is uploaded.
        ApiUtil.getApiService().authentication(
                RequestBody.create(null, carNum.replace(" ","")),
                RequestBody.create(null, name),
                RequestBody.create(null, idCard),
                RequestBody.create(null, carHeight),
                HttpUtil.parsePart("num_positive_img", new File(selectList1.get(0).getPath())),
                HttpUtil.parsePart("num_side_img", new File(selectList2.get(0).getPath())))
                .flatMap(new Function<BaseEntity<String>, ObservableSource<BaseEntity<UserBean>>>() {
                    @Override
                    public ObservableSource<BaseEntity<UserBean>> apply(BaseEntity<String> response) throws Exception {
                        if (response.getStatus() == 1) {
                            getApp().putValue("refresh_thirdly", true);
                            return ApiUtil.getApiService().myInfo(userBean.getLogintoken());
                        } else {
                            return Observable.error(new Throwable(response.getMsg()));
                        }
                    }
                })
                .compose(compose())
                .subscribe(new BaseObserver<UserBean>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(UserBean user) {
                        // A profile whose agreement is not 1 opens UserAgreementAct with type 1.
                        // The success toast and finish follow in both cases.
                        if(user.getAgreement()!=1){
                            Bundle bundle = new Bundle();
                            bundle.putInt("type",1);
                            startAct(UserAgreementAct.class,bundle);

                        }
                        MyToast.show(context, "提交成功");
                        finish();
                    }
                });

    }

    /**
     * Installs the touch listeners, then loads the profile to choose between a fresh form and a
     * read-only view of the data already submitted.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData() {
        // Each of the four touch listeners makes its field focusable, focuses it and asks the
        // input method to show the keyboard. Returning false lets the EditText still handle the
        // touch itself.
        et_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_name.setFocusable(true);
                et_name.setFocusableInTouchMode(true);
                et_name.requestFocus();
                et_name.findFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_name, InputMethodManager.SHOW_FORCED);
                return false;
            }
        });
        et_idCard_num.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_idCard_num.setFocusable(true);
                et_idCard_num.setFocusableInTouchMode(true);
                et_idCard_num.requestFocus();
                et_idCard_num.findFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_idCard_num, InputMethodManager.SHOW_FORCED);
                return false;
            }
        });
        et_Car_num.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_Car_num.setFocusable(true);
                et_Car_num.setFocusableInTouchMode(true);
                et_Car_num.requestFocus();
                et_Car_num.findFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_Car_num, InputMethodManager.SHOW_FORCED);
                return false;
            }
        });
        et_Car_height.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_Car_height.setFocusable(true);
                et_Car_height.setFocusableInTouchMode(true);
                et_Car_height.requestFocus();
                et_Car_height.findFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_Car_height, InputMethodManager.SHOW_FORCED);
                return false;
            }
        });
        ApiUtil.getApiService().myInfo(userBean.getLogintoken())
                .compose(compose())
                .subscribe(new BaseObserver<UserBean>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(UserBean detail) {
                        // Authentication 0 means not yet submitted, and only in that case is the
                        // upload header text set.
                        if(detail.getAuthentication()==0){
                            setHeaderRightTxt(R.string.upload);
                        }else {
                            // Already verified: userType and the disabled fields lock the form.
                            // The server's stored photos are shown, with a local image resource
                            // passed alongside each URL.
                            userType = 1;
                            et_name.setText(detail.getReally_name());
                            et_name.setEnabled(false);
                            et_idCard_num.setText(detail.getNum_id());
                            et_idCard_num.setEnabled(false);
                            et_Car_num.setText(detail.getBrand());
                            et_Car_num.setEnabled(false);
                            et_Car_height.setText(detail.getCar_height());
                            et_Car_height.setEnabled(false);
                            ComUtil.display(iv_id_img, detail.getNum_positive_img(), R.mipmap.id_one_img);
                            ComUtil.display(iv_carId_img, detail.getNum_side_img(), R.mipmap.id_two_img);
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the event still goes on to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewClick(View v) {
        // Both photo taps are ignored once the form is locked. Otherwise each records its slot in
        // type before opening the picker dialog.
        switch (v.getId()) {
            case R.id.iv_id_img:
                if(userType!=0){
                    return;
                }
                type = 1;
                choosePic();
                break;
            case R.id.iv_carId_img:
                if(userType!=0){
                    return;
                }
                type = 2;
                choosePic();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first returned item is used. It replaces the slot's earlier pick, so the
        // upload's entry 0 is the photo shown. Any type other than 1 goes to the second slot.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Path of the first returned item, which Glide loads into the preview of the matching
            // slot.
            String imgPath = PictureSelector.obtainMultipleResult(data).get(0).getPath();
            if (type == 1) {
                selectList1.clear();
                selectList1.add(PictureSelector.obtainMultipleResult(data).get(0));
                Glide.with(this).load(imgPath).into(iv_id_img);
            } else {
                selectList2.clear();
                selectList2.add(PictureSelector.obtainMultipleResult(data).get(0));
                Glide.with(this).load(imgPath).into(iv_carId_img);
            }

        }
    }

    /**
     * Shows a full-width bottom dialog with camera, album and cancel, and each choice dismisses it
     * first. The camera path passes no slot, so its result is routed only by the type set
     * beforehand.
     */
    private void choosePic() {
        Dialog dialog = new Dialog(this, R.style.BottomDialog);
        View contentView = getLayoutInflater().inflate(R.layout.choose_pic, null);
        contentView.findViewById(R.id.camera).setOnClickListener(v -> {
            dialog.dismiss();
            MediaUtil.openCamera(this);
        });

        contentView.findViewById(R.id.album).setOnClickListener(v -> {
            dialog.dismiss();
            if (type == 1) {
                // The album call passes the current slot's list together with the selection-mode
                // constants.
                MediaUtil.openGallery(this, PictureConfig.SINGLE, PictureConfig.MULTIPLE, selectList1,false);
            } else {
                MediaUtil.openGallery(this, PictureConfig.SINGLE, PictureConfig.MULTIPLE, selectList2,false);
            }
        });
        contentView.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());

        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // The width is forced to the screen width in pixels so the sheet spans the bottom edge.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * @param activity 所在的Activity
     * @param editText 需要操作的编辑框
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        // Makes the field focusable and focused, then sets the window's soft input mode to always
        // visible, which applies to the whole window rather than to this field alone.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }

    /**
     * Moves focus along name, ID, plate and height when a line break is typed. step says which
     * field the watcher sits on. Each jump strips the break from the current field and adds a
     * watcher for the next field, and step 4 puts a step 1 watcher back on the name field.
     */
    private class JumpTextWatcher implements TextWatcher {
        int step = 0;

        public JumpTextWatcher(int step) {
            this.step = step;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            // Example: typing a line break into the name field so that it reads abc followed by a
            // newline sets hasEnterKey, writes abc back and moves focus to the ID field. Rewriting
            // the text calls this watcher again, but the cleaned text has no break, so it stops
            // there.
            int hasEnterKey = 0;
            if (text.indexOf("\r") >= 0 || text.indexOf("\n") >= 0) {
                hasEnterKey = 1;
            }
            if (hasEnterKey == 1) {
                if (step == 1) {
                    // 输入完成时跳到第二个文本框
                    et_name.setText(text.replace("\r", "").replace("\n", ""));
                    et_idCard_num.requestFocus();
                    et_idCard_num.setSelection(et_idCard_num.getText().length());
                    // 为下一个文本框添加跳转事件
                    et_idCard_num.addTextChangedListener(new JumpTextWatcher(2));
                } else if (step == 2) {
                    et_Car_num.addTextChangedListener(new JumpTextWatcher(3));
                    et_idCard_num.setText(text.replace("\r", "").replace("\n", ""));
                    et_Car_num.requestFocus();
                    et_Car_num.setSelection(et_Car_num.getText().length());
                } else if (step == 3) {
                    et_Car_height.addTextChangedListener(new JumpTextWatcher(4));
                    et_Car_num.setText(text.replace("\r", "").replace("\n", ""));
                    et_Car_height.requestFocus();
                    et_Car_height.setSelection(et_Car_height.getText().length());
                } else if (step == 4) {
                    et_Car_height.setText(text.replace("\r", "").replace("\n", ""));
                    et_name.addTextChangedListener(new JumpTextWatcher(1));
                }
            }
        }
    }
}
