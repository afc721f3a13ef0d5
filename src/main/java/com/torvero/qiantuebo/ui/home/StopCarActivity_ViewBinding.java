/*
 * Assigns StopCarActivity's map, layout and label fields and clears them on unbind. The
 * one-argument constructor searches the decor view, so it must run after setContentView. The map
 * view is only looked up here, and no MapView lifecycle method is called.
 */
package com.torvero.qiantuebo.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.torvero.qiantuebo.R;

/**
 * Binds the map and the period bar of act_stopcar from the activity's decor view.
 * findRequiredViewAsType throws if an id is missing or has the wrong type.
 */
public class StopCarActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, which uses its null value as the marker that the bindings were already
   * cleared.
   */
  private StopCarActivity target;

  @UiThread
  public StopCarActivity_ViewBinding(StopCarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StopCarActivity_ViewBinding(StopCarActivity target, View source) {
    this.target = target;

    // The id must resolve to an AMap MapView, or the type check throws.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    // clMain must be a ConstraintLayout.
    target.clMain = Utils.findRequiredViewAsType(source, R.id.cl_main, "field 'clMain'", ConstraintLayout.class);
    target.tvStartTitle = Utils.findRequiredViewAsType(source, R.id.tv_start_title, "field 'tvStartTitle'", TextView.class);
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTitle = Utils.findRequiredViewAsType(source, R.id.tv_end_title, "field 'tvEndTitle'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvScreen = Utils.findRequiredViewAsType(source, R.id.tv_screen, "field 'tvScreen'", TextView.class);
    // The two time rows are LinearLayouts, while their date, time and title labels are TextViews.
    target.llStartTime = Utils.findRequiredViewAsType(source, R.id.ll_start_time, "field 'llStartTime'", LinearLayout.class);
    target.llEndTime = Utils.findRequiredViewAsType(source, R.id.ll_end_time, "field 'llEndTime'", LinearLayout.class);
    // ivLocation must be an ImageView.
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
    target.tvCarNumber = Utils.findRequiredViewAsType(source, R.id.tv_car_number, "field 'tvCarNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Kept in a local so that this.target can be cleared before the fields are.
    StopCarActivity target = this.target;
    // A second unbind throws. After the first, the fields are nulled so the binding no longer
    // refers to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fourteen fields nulled here are exactly the ones the constructor binds, so a field added
    // to one list must also be added to the other.
    target.mMapView = null;
    target.clMain = null;
    target.tvStartTitle = null;
    target.tvStartDate = null;
    target.tvStartTime = null;
    target.tvEndTitle = null;
    target.tvEndDate = null;
    target.tvEndTime = null;
    target.tvScreen = null;
    target.llStartTime = null;
    target.llEndTime = null;
    target.ivLocation = null;
    target.tvHour = null;
    target.tvCarNumber = null;
  }
}
