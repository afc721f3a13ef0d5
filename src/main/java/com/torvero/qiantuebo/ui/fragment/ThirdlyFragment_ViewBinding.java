/*
 * Connects ThirdlyFragment's view fields and its click handler to the inflated layout. The
 * constructor looks up each required id in source, casts it into the matching field, and puts a
 * debouncing listener on twelve clickable ids; each listener forwards the clicked view to
 * target.onViewClick. Six of those clickable views have no field on the fragment and are held only
 * here. unbind reverses the work: it clears target, nulls every field, detaches each listener and
 * drops the kept views. A second call throws because target is already null.
 */
package com.torvero.qiantuebo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvero.qiantuebo.R;

public class ThirdlyFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind. unbind uses null as its "already cleared" marker.
   */
  private ThirdlyFragment target;

  /**
   * Clickable views are kept so unbind can remove their listeners. For the feedback, help,
   * agreement, authentication, ground-lock-admin and parking-lot-admin ids, these fields are the
   * only references.
   */
  private View rlSettingView;
  private View ivHeaderView;
  private View tvNicknameView;
  private View myWalletView;
  private View rlMyParkingView;
  private View rlMyMessageView;
  private View rlFeedbackView;
  private View rlUseHelpView;
  private View rlUserAgreementView;
  private View rlAuthenticationView;
  private View groundLockAdminView;
  private View parkingLotAdminView;

  @UiThread
  public ThirdlyFragment_ViewBinding(final ThirdlyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source. The description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.rl_setting, "field 'rlSetting' and method 'onViewClick'");
    // castView checks the found view against RelativeLayout and throws if its class does not
    // match, so a changed layout type fails here rather than later.
    target.rlSetting = Utils.castView(view, R.id.rl_setting, "field 'rlSetting'", RelativeLayout.class);
    rlSettingView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive before the re-enable it
    // posts after a handled click, so a fast double tap calls onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onViewClick'");
    target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    ivHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname' and method 'onViewClick'");
    target.tvNickname = Utils.castView(view, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    tvNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Views that are not clickable use findRequiredViewAsType, which looks up and casts in one
    // step and attaches no listener.
    target.tvMyParkingLot = Utils.findRequiredViewAsType(source, R.id.tv_my_parking_lot, "field 'tvMyParkingLot'", TextView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.tvParking = Utils.findRequiredViewAsType(source, R.id.tv_parking, "field 'tvParking'", TextView.class);
    target.tvMyCarNumber = Utils.findRequiredViewAsType(source, R.id.tv_my_car_number, "field 'tvMyCarNumber'", TextView.class);
    target.tvCarNumber = Utils.findRequiredViewAsType(source, R.id.tv_car_number, "field 'tvCarNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_wallet, "field 'myWallet' and method 'onViewClick'");
    target.myWallet = Utils.castView(view, R.id.my_wallet, "field 'myWallet'", RelativeLayout.class);
    myWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_parking, "field 'rlMyParking' and method 'onViewClick'");
    target.rlMyParking = Utils.castView(view, R.id.rl_my_parking, "field 'rlMyParking'", RelativeLayout.class);
    rlMyParkingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.rlMyCar = Utils.findRequiredViewAsType(source, R.id.rl_my_car, "field 'rlMyCar'", RelativeLayout.class);
    target.iv4 = Utils.findRequiredViewAsType(source, R.id.iv4, "field 'iv4'", ImageView.class);
    target.tvDot = Utils.findRequiredViewAsType(source, R.id.tv_dot, "field 'tvDot'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_my_message, "field 'rlMyMessage' and method 'onViewClick'");
    target.rlMyMessage = Utils.castView(view, R.id.rl_my_message, "field 'rlMyMessage'", RelativeLayout.class);
    rlMyMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
    target.tvAuthentication = Utils.findRequiredViewAsType(source, R.id.tv_authentication, "field 'tvAuthentication'", TextView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'iv3'", ImageView.class);
    target.tv_radius = Utils.findRequiredViewAsType(source, R.id.tv_radius, "field 'tv_radius'", TextView.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    // This id has no fragment field, so the description names only the method. The view is stored
    // solely for unbind.
    view = Utils.findRequiredView(source, R.id.rl_feedback, "method 'onViewClick'");
    rlFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_use_help, "method 'onViewClick'");
    rlUseHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_agreement, "method 'onViewClick'");
    rlUserAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_authentication, "method 'onViewClick'");
    rlAuthenticationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ground_lock_admin, "method 'onViewClick'");
    groundLockAdminView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.parking_lot_admin, "method 'onViewClick'");
    parkingLotAdminView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThirdlyFragment target = this.target;
    // Guards against a double unbind, for example when onDestroyView runs twice on the same
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other step, so any later call fails at the guard above.
    this.target = null;

    // Every injected field goes back to null, matching the state before binding, so the fragment
    // holds no destroyed views.
    target.rlSetting = null;
    target.ivHeader = null;
    target.tvNickname = null;
    target.tvMyParkingLot = null;
    target.iv1 = null;
    target.tvParking = null;
    target.tvMyCarNumber = null;
    target.tvCarNumber = null;
    target.myWallet = null;
    target.rlMyParking = null;
    target.rlMyCar = null;
    target.iv4 = null;
    target.tvDot = null;
    target.rlMyMessage = null;
    target.iv2 = null;
    target.tvAuthentication = null;
    target.iv3 = null;
    target.tv_radius = null;
    target.tvAgreement = null;

    // Each listener is removed before its reference is dropped, so the detached views no longer
    // call into the fragment through onViewClick.
    rlSettingView.setOnClickListener(null);
    rlSettingView = null;
    ivHeaderView.setOnClickListener(null);
    ivHeaderView = null;
    tvNicknameView.setOnClickListener(null);
    tvNicknameView = null;
    myWalletView.setOnClickListener(null);
    myWalletView = null;
    rlMyParkingView.setOnClickListener(null);
    rlMyParkingView = null;
    rlMyMessageView.setOnClickListener(null);
    rlMyMessageView = null;
    rlFeedbackView.setOnClickListener(null);
    rlFeedbackView = null;
    rlUseHelpView.setOnClickListener(null);
    rlUseHelpView = null;
    rlUserAgreementView.setOnClickListener(null);
    rlUserAgreementView = null;
    rlAuthenticationView.setOnClickListener(null);
    rlAuthenticationView = null;
    groundLockAdminView.setOnClickListener(null);
    groundLockAdminView = null;
    parkingLotAdminView.setOnClickListener(null);
    parkingLotAdminView = null;
  }
}
