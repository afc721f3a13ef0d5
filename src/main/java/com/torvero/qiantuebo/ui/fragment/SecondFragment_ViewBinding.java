/*
 * Connects SecondFragment's layout to its fields. `tv_parking` and `tv_lease` become fields and
 * get debouncing click listeners that forward to `onViewClick`. The two lists and the two layouts
 * are bound as plain fields. Both clickable views are also kept here so `unbind` can detach their
 * listeners, and `unbind` throws if it is called a second time.
 */
package com.torvero.qiantuebo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.torvero.qiantuebo.R;

public class SecondFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by `unbind`; a null value here is what makes a repeated `unbind` throw.
   */
  private SecondFragment target;

  private View parkingClickView;
  private View leaseClickView;

  @UiThread
  public SecondFragment_ViewBinding(final SecondFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_parking, "field 'tvParking' and method 'onViewClick'");
    target.tvParking = Utils.castView(view, R.id.tv_parking, "field 'tvParking'", TextView.class);
    parkingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lease, "field 'tvLease' and method 'onViewClick'");
    target.tvLease = Utils.castView(view, R.id.tv_lease, "field 'tvLease'", TextView.class);
    leaseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Lookup and cast happen in one call, which throws if `r_list` is missing or is not an
    // `LRecyclerView`.
    target.rList = Utils.findRequiredViewAsType(source, R.id.r_list, "field 'rList'", LRecyclerView.class);
    target.cList = Utils.findRequiredViewAsType(source, R.id.c_list, "field 'cList'", LRecyclerView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.llDefault = Utils.findRequiredViewAsType(source, R.id.ll_default, "field 'llDefault'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecondFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvParking = null;
    target.tvLease = null;
    target.rList = null;
    target.cList = null;
    target.llTop = null;
    target.llDefault = null;

    // Removing the listeners drops the views' indirect references to the fragment held by the
    // anonymous listeners.
    parkingClickView.setOnClickListener(null);
    parkingClickView = null;
    leaseClickView.setOnClickListener(null);
    leaseClickView = null;
  }
}
