/*
 * Base onCreate reloads the user, registers with EventBus, then calls the subclass hooks;
 * onDestroy undoes the registration, clears the subscriptions held in getCompositeDisposable and
 * closes the wait dialog. The user is also reloaded on every resume, so each screen sees changes
 * saved elsewhere. Header helpers use the toolbar that init finds, so they work only after init
 * has run.
 */
package com.torvero.qiantuebo.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.bean.UserBean;
import com.torvero.qiantuebo.retrofit.BaseEntity;
import com.torvero.qiantuebo.retrofit.CustomPreferences;
import com.torvero.qiantuebo.ui.dialog.WaitDialog;
import com.torvero.qiantuebo.utils.AppUtil;

import org.simple.eventbus.EventBus;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Every screen: onCreate(bundle, intent) sets the layout, then init() puts the in_base header over
 * the content, then initView() and initData() run.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra key shared by startAct(cls, bundle), which writes it, and getBundle, which
     * reads it.
     */
    public static final String TAG_BUNDLE = "TAG_BUNDLE";

    protected Context context;
    /**
     * Null when nothing is stored under USER_DATA, so subclasses check it before reading.
     */
    protected UserBean userBean;
    protected CustomPreferences myShare;
    protected FrameLayout mContent;
    protected Toolbar toolbar;
    protected View v_divider;

    /**
     * Subclasses add request subscriptions here; onDestroy clears them so no answer reaches a
     * destroyed screen, and clear, unlike dispose, leaves the container usable.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Null until buildProgressDialog first runs; onDestroy and cancelProgressDialog skip it while
     * null.
     */
    private Dialog progressDialog;

    /**
     * Subclasses set their content view here, because init runs next and moves whatever content
     * exists under the header; a layout set later would replace the header.
     */
    public abstract void onCreate(Bundle savedInstanceState, Intent intent);

    public abstract void initView();

    public abstract void initData();

    public abstract void onViewClick(View v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        myShare = MyApplication.myShare;
        // Loaded before the subclass hooks so that userBean is ready inside them.
        loadUser();
        // Only screens whose isTranslucentStatus returns true get the flag, and only on KitKat or
        // later, where the flag exists.
        if (isTranslucentStatus() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        EventBus.getDefault().register(this);
        onCreate(savedInstanceState, getIntent());
        init();
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the stored user so changes saved on another screen show on return.
        loadUser();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        compositeDisposable.clear();
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }

    /** The logged-in user is the login data kept as JSON under USER_DATA. */
    private void loadUser() {
        String user = myShare.getString("USER_DATA");
        userBean = AppUtil.isEmpty(user) ? null : JSON.parseObject(user, UserBean.class);
    }

    /** Puts the in_base header on top of the content view. */
    protected void init() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        View view = LayoutInflater.from(this).inflate(R.layout.in_base, linearLayout, false);
        mContent = findViewById(android.R.id.content);
        linearLayout.addView(view);
        // Always takes index 0, since each removal shifts the rest down; e.g. content [A, B]
        // becomes [header, A, B] inside the new layout.
        while (mContent.getChildCount() > 0) {
            View child = mContent.getChildAt(0);
            mContent.removeView(child);
            linearLayout.addView(child);
        }
        // The content frame's only child is now the vertical layout, so the header sits above the
        // subclass views.
        mContent.addView(linearLayout);
        toolbar = getView(view, R.id.head_toolBar);
        v_divider = getView(view, R.id.base_divider);
        // With a translucent status bar the toolbar is padded down by the bar's height, so the bar
        // does not cover its contents.
        if (isTranslucentStatus()) initTopView(toolbar);
    }

    protected boolean isTranslucentStatus() {
        return false;
    }

    /**
     * A String argument picks this overload over Activity.setTitle(CharSequence), so it writes the
     * head_title view, not the window title.
     */
    public void setTitle(String title) {
        TextView tvTitle = getView(R.id.head_title);
        tvTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    /**
     * Does nothing by default; subclasses override it to handle the right header icon or text,
     * whose listeners call it.
     */
    public void onRightClick(View v) {
    }

    /**
     * Default back action closes the screen; the left icon appears only after setHeaderLeft.
     */
    public void onLeftClick() {
        finish();
    }

    public View getHeader() {
        return toolbar;
    }

    public void hideHeader() {
        toolbar.setVisibility(View.GONE);
        v_divider.setVisibility(View.GONE);
    }

    public void setHeaderLeft(int resId) {
        ImageView left = getView(R.id.head_left);
        left.setImageResource(resId);
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(v -> onLeftClick());
    }

    public void setHeaderRight(int resId) {
        ImageView right = getView(R.id.head_right);
        right.setImageResource(resId);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(this::onRightClick);
    }

    public void setHeaderRightTxt(int stringResId) {
        TextView right = getView(R.id.head_right_txt);
        right.setText(stringResId);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(this::onRightClick);
    }

    /** Dark status bar text on a light background, or the reverse. */
    public void setStatusBarMode(boolean dark) {
        // The light status bar flag exists from API 23, so below that nothing changes; the other
        // flags are kept by setting or masking only this bit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** Moves a top bar below a translucent status bar. */
    public void initTopView(View v) {
        // Looks up the platform status_bar_height dimen; when it is missing the id is 0 and no
        // padding is added.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        // Adds to the existing top padding, so each call pushes the view down again by the bar
        // height.
        v.setPadding(v.getPaddingLeft(), v.getPaddingTop() + height, v.getPaddingRight(), v.getPaddingBottom());
    }

    /**
     * The return type comes from the assignment target; a wrong target type fails there with
     * ClassCastException.
     */
    public <T extends View> T getView(int id) {
        return findViewById(id);
    }

    public <T extends View> T getView(View parent, int id) {
        return parent.findViewById(id);
    }

    public <T extends View> T getViewAndClick(View parent, int id) {
        T view = getView(parent, id);
        view.setOnClickListener(this);
        return view;
    }

    public Bundle getBundle() {
        // Null unless the starting intent carried a Bundle under TAG_BUNDLE, as startAct(cls,
        // bundle) adds.
        return getIntent().getBundleExtra(TAG_BUNDLE);
    }

    public void startAct(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startAct(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(TAG_BUNDLE, bundle);
        startActivity(intent);
    }

    public MyApplication getApp() {
        return (MyApplication) getApplication();
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    /** Requests run on the io scheduler and answer on the main thread. */
    public <T> ObservableTransformer<BaseEntity<T>, BaseEntity<T>> compose() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** The screen's one wait dialog, shown by BaseObserver while a request runs. */
    public Dialog buildProgressDialog(boolean cancelable) {
        // Created on first use; later calls reuse it and only change whether it can be cancelled.
        if (progressDialog == null) progressDialog = new WaitDialog(this);
        progressDialog.setCancelable(cancelable);
        return progressDialog;
    }

    public Dialog buildProgressDialog(boolean cancelable, String msg) {
        return buildProgressDialog(cancelable);
    }

    public Dialog buildProgressDialogs(boolean cancelable) {
        return buildProgressDialog(cancelable);
    }

    public void cancelProgressDialog() {
        // Does nothing when no dialog was ever built.
        if (progressDialog != null) progressDialog.dismiss();
    }
}
