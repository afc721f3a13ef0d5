/*
 * Binds the views of the ParkingShortActivity layout to that activity's fields and later clears
 * them. The two-argument constructor looks up each view by id under a root view and assigns it to
 * the activity. unbind then sets every one of those fields back to null. The one-argument
 * constructor uses the window's decor view as the root, so it needs the content view to be set
 * already. unbind may run once only: it clears target first and throws on any later call.
 */
package com.torvero.qiantuebo.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.torvero.qiantuebo.R;

public class ParkingShortActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled; it becomes null after unbind, which marks this binding as used up.
   */
  private ParkingShortActivity target;

  @UiThread
  public ParkingShortActivity_ViewBinding(ParkingShortActivity target) {
    // The decor view holds whatever setContentView installed, so lookups from it reach every view
    // in the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParkingShortActivity_ViewBinding(ParkingShortActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted field name goes into that error text.
    target.mRotateBanner = Utils.findRequiredViewAsType(source, R.id.banner_main_rotate, "field 'mRotateBanner'", BGABanner.class);
    target.cons = Utils.findRequiredViewAsType(source, R.id.cons, "field 'cons'", ConstraintLayout.class);
    target.tvTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_time_title, "field 'tvTimeTitle'", TextView.class);
    target.tvTopTime = Utils.findRequiredViewAsType(source, R.id.tv_top_time, "field 'tvTopTime'", TextView.class);
    // vLine1 and vLine2 are typed as plain View, so only presence is checked here, with no type
    // cast.
    target.vLine1 = Utils.findRequiredView(source, R.id.v_line1, "field 'vLine1'");
    target.tvTimeTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_time_title2, "field 'tvTimeTitle2'", TextView.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    target.vLine2 = Utils.findRequiredView(source, R.id.v_line2, "field 'vLine2'");
    target.tvStopTitle = Utils.findRequiredViewAsType(source, R.id.tv_stop_title, "field 'tvStopTitle'", TextView.class);
    target.tvStopTime = Utils.findRequiredViewAsType(source, R.id.tv_stop_time, "field 'tvStopTime'", TextView.class);
    target.tvStopDay = Utils.findRequiredViewAsType(source, R.id.tv_stop_day, "field 'tvStopDay'", TextView.class);
    target.tvPriceMonth = Utils.findRequiredViewAsType(source, R.id.tv_price_month, "field 'tvPriceMonth'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
    target.tvMonthly = Utils.findRequiredViewAsType(source, R.id.tv_monthly, "field 'tvMonthly'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParkingShortActivity target = this.target;
    // Reading target into a local and then nulling the field makes a second unbind fail fast
    // instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be released while the activity object may still be
    // reachable.
    target.mRotateBanner = null;
    target.cons = null;
    target.tvTimeTitle = null;
    target.tvTopTime = null;
    target.vLine1 = null;
    target.tvTimeTitle2 = null;
    target.llTime = null;
    target.vLine2 = null;
    target.tvStopTitle = null;
    target.tvStopTime = null;
    target.tvStopDay = null;
    target.tvPriceMonth = null;
    target.tvTotalPrice = null;
    target.tvStartTime = null;
    target.tvStartDate = null;
    target.tvMonthly = null;
    target.tvEndTime = null;
    target.tvEndDate = null;
    target.tvConfirm = null;
  }
}
