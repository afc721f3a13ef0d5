/*
 * Assigns ParkingActivity's view fields from a root view and clears them again later. The
 * one-argument constructor searches the decor view, so it must run after setContentView, while the
 * two-argument one binds from any root that holds these ids. unbind drops the back-reference first
 * and then nulls each field, so the activity no longer holds views once its layout is gone.
 */
package com.torvero.qiantuebo.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.torvero.qiantuebo.R;

/**
 * Binds the banner, the period and the price views of act_parking from the activity's decor view.
 * findRequiredViewAsType throws if an id is missing or has the wrong type.
 */
public class ParkingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses its null value as the marker that the
   * bindings were already cleared.
   */
  private ParkingActivity target;

  @UiThread
  public ParkingActivity_ViewBinding(ParkingActivity target) {
    // Call this only after setContentView, otherwise every required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParkingActivity_ViewBinding(ParkingActivity target, View source) {
    this.target = target;

    // The quoted field name only appears in the exception message when a lookup fails.
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
    target.tvTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_time_title, "field 'tvTimeTitle'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    target.tvTimeTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_time_title2, "field 'tvTimeTitle2'", TextView.class);
    target.tvMonthly = Utils.findRequiredViewAsType(source, R.id.tv_monthly, "field 'tvMonthly'", TextView.class);
    target.tvStopDay = Utils.findRequiredViewAsType(source, R.id.tv_stop_day, "field 'tvStopDay'", TextView.class);
    target.tvStopTime = Utils.findRequiredViewAsType(source, R.id.tv_stop_time, "field 'tvStopTime'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    // The banner is the only custom view type bound here, and the id must resolve to a BGABanner
    // or the type check throws.
    target.mRotateBanner = Utils.findRequiredViewAsType(source, R.id.banner_main_rotate, "field 'mRotateBanner'", BGABanner.class);
    target.tvPriceMonth = Utils.findRequiredViewAsType(source, R.id.tv_price_month, "field 'tvPriceMonth'", TextView.class);
    target.tvTopTime = Utils.findRequiredViewAsType(source, R.id.tv_top_time, "field 'tvTopTime'", TextView.class);
    target.tvStopTitle = Utils.findRequiredViewAsType(source, R.id.tv_stop_title, "field 'tvStopTitle'", TextView.class);
    target.tv_parking = Utils.findRequiredViewAsType(source, R.id.tv_parking, "field 'tv_parking'", TextView.class);
    // No type is given for the two lines, so any View is accepted and only a missing id fails.
    target.vLine1 = Utils.findRequiredView(source, R.id.v_line1, "field 'vLine1'");
    target.vLine2 = Utils.findRequiredView(source, R.id.v_line2, "field 'vLine2'");
    // llTime must be a LinearLayout in the layout.
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the views are.
    ParkingActivity target = this.target;
    // A second unbind throws. After the first, the fields are nulled so the binding no longer
    // refers to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the null check above catches any later call.
    this.target = null;

    // The nineteen fields nulled here are exactly the ones the constructor binds, so a field added
    // to one list must also be added to the other.
    target.tvStartTime = null;
    target.tvStartDate = null;
    target.tvTimeTitle = null;
    target.tvEndTime = null;
    target.tvEndDate = null;
    target.tvTimeTitle2 = null;
    target.tvMonthly = null;
    target.tvStopDay = null;
    target.tvStopTime = null;
    target.tvTotalPrice = null;
    target.tvConfirm = null;
    target.mRotateBanner = null;
    target.tvPriceMonth = null;
    target.tvTopTime = null;
    target.tvStopTitle = null;
    target.tv_parking = null;
    target.vLine1 = null;
    target.vLine2 = null;
    target.llTime = null;
  }
}
