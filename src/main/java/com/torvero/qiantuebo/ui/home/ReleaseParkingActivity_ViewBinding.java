/*
 * Connects ReleaseParkingActivity's six view fields to views found under a root view. Clicks on
 * five of them (monthly, short, price, time and date) go to onViewClick through debounced
 * listeners. Each clickable view is kept in a field so unbind can detach its listener. unbind also
 * nulls every bound field and may run only once.
 */
package com.torvero.qiantuebo.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvero.qiantuebo.R;

public class ReleaseParkingActivity_ViewBinding implements Unbinder {
  private ReleaseParkingActivity target;

  /**
   * Kept only so unbind can remove the listeners; each holds the same view as the matching target
   * field.
   */
  private View monthlyClick;
  private View shortClick;
  private View priceClick;
  private View timeClick;
  private View dateClick;

  @UiThread
  public ReleaseParkingActivity_ViewBinding(ReleaseParkingActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReleaseParkingActivity_ViewBinding(final ReleaseParkingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not under source, and this description names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_monthly, "field 'tv_monthly' and method 'onViewClick'");
    target.tv_monthly = Utils.castView(view, R.id.tv_monthly, "field 'tv_monthly'", TextView.class);
    monthlyClick = view;
    // DebouncingOnClickListener drops repeat clicks until the main thread has posted its reset, so
    // a fast double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // t_data is display-only, so it is bound without a listener.
    target.t_data = Utils.findRequiredViewAsType(source, R.id.t_data, "field 't_data'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_short, "field 'tv_short' and method 'onViewClick'");
    target.tv_short = Utils.castView(view, R.id.tv_short, "field 'tv_short'", TextView.class);
    shortClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_price, "field 'll_price' and method 'onViewClick'");
    target.ll_price = Utils.castView(view, R.id.ll_price, "field 'll_price'", LinearLayout.class);
    priceClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_time, "field 'll_time' and method 'onViewClick'");
    target.ll_time = Utils.castView(view, R.id.ll_time, "field 'll_time'", LinearLayout.class);
    timeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_date, "field 'll_date' and method 'onViewClick'");
    target.ll_date = Utils.castView(view, R.id.ll_date, "field 'll_date'", LinearLayout.class);
    dateClick = view;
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
    ReleaseParkingActivity target = this.target;
    // A second unbind fails fast because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_monthly = null;
    target.t_data = null;
    target.tv_short = null;
    target.ll_price = null;
    target.ll_time = null;
    target.ll_date = null;

    // Removing the listeners drops their references back to the activity.
    monthlyClick.setOnClickListener(null);
    monthlyClick = null;
    shortClick.setOnClickListener(null);
    shortClick = null;
    priceClick.setOnClickListener(null);
    priceClick = null;
    timeClick.setOnClickListener(null);
    timeClick = null;
    dateClick.setOnClickListener(null);
    dateClick = null;
  }
}
