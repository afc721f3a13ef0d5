/*
 * Looks up thirteen views of the month-rent screen in a root view, stores them in
 * MonthRentActivity's fields, and clears them on unbind. The one-argument constructor uses the
 * window's decor view and hands off to the two-argument one, so setContentView must have run
 * first. Every lookup is required: one missing id or wrong type makes the constructor throw, and
 * the activity is not usable.
 */
package com.torvero.qiantuebo.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.torvero.qiantuebo.R;

/**
 * Binds the banner, the period and the price views of activity_month_rent from the activity's
 * decor view. findRequiredViewAsType throws if an id is missing or has the wrong type.
 */
public class MonthRentActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields were filled; a null value marks the binding as cleared.
   */
  private MonthRentActivity target;

  @UiThread
  public MonthRentActivity_ViewBinding(MonthRentActivity target) {
    // The decor view covers the whole window, so ids anywhere in the content view are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MonthRentActivity_ViewBinding(MonthRentActivity target, View source) {
    this.target = target;

    // The cast must match the layout: convenientBanner has to be a ConvenientBanner view.
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
    target.tv_single_month_money = Utils.findRequiredViewAsType(source, R.id.tv_single_month_money, "field 'tv_single_month_money'", TextView.class);
    target.tv_parking = Utils.findRequiredViewAsType(source, R.id.tv_parking, "field 'tv_parking'", TextView.class);
    // These ids are camelCase, such as tvStartDate, unlike tv_start_date in the parking binding;
    // the layout must use the same spelling.
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tvStartDate, "field 'tvStartDate'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tvEndDate, "field 'tvEndDate'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    target.tv_month_count = Utils.findRequiredViewAsType(source, R.id.tv_month_count, "field 'tv_month_count'", TextView.class);
    target.tv_total_money = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tv_total_money'", TextView.class);
    // Here cl_main must be a RelativeLayout, unlike the ConstraintLayout the parking screens'
    // binding expects under the same id.
    target.clMain = Utils.findRequiredViewAsType(source, R.id.cl_main, "field 'clMain'", RelativeLayout.class);
    target.tv_can_rent_time = Utils.findRequiredViewAsType(source, R.id.tv_can_rent_time, "field 'tv_can_rent_time'", TextView.class);
    target.tv_my_rent_time = Utils.findRequiredViewAsType(source, R.id.tv_my_rent_time, "field 'tv_my_rent_time'", TextView.class);
    target.tv_parking_time = Utils.findRequiredViewAsType(source, R.id.tv_parking_time, "field 'tv_parking_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthRentActivity target = this.target;
    // A second unbind throws. After the first, the fields are nulled so the binding no longer
    // refers to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views.
    target.convenientBanner = null;
    target.tv_single_month_money = null;
    target.tv_parking = null;
    target.tvStartDate = null;
    target.tvStartTime = null;
    target.tvEndDate = null;
    target.tvEndTime = null;
    target.tv_month_count = null;
    target.tv_total_money = null;
    target.clMain = null;
    target.tv_can_rent_time = null;
    target.tv_my_rent_time = null;
    target.tv_parking_time = null;
  }
}
