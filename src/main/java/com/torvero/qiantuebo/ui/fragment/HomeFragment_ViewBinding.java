/*
 * Connects a HomeFragment's layout to the fragment's fields and sends clicks on nine views to one
 * handler. The constructor looks up each view by id under `source`. Where the fragment has a
 * matching field, it casts the view into that field. It then attaches a debouncing click listener
 * that calls `target.onViewClick`. `cl_top` only gets a field, while `iv_navigation` and
 * `iv_location` only get a listener. Each clickable view is also kept here so that `unbind`, which
 * may run once, can later clear the fragment's fields and detach every listener.
 */
package com.torvero.qiantuebo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvero.qiantuebo.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by `unbind`; a null value marks the binding as already
   * cleared, which makes a second `unbind` throw.
   */
  private HomeFragment target;

  /**
   * Clickable views are held here, not read back from the fragment, because two of them
   * (`iv_navigation`, `iv_location`) have no fragment field yet still need their listeners removed
   * in `unbind`.
   */
  private View tvOwnerClickView;
  private View tvStopClickView;
  private View tvShortClickView;
  private View tvMonthlyClickView;
  private View tvTitleClickView;
  private View tvParkingLotClickView;
  private View ivOpenLockClickView;
  private View ivNavigationClickView;
  private View ivLocationClickView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // `findRequiredView` throws when the id is absent under `source`; the description string only
    // feeds that error message, naming both the field and the method that depend on the view.
    view = Utils.findRequiredView(source, R.id.tv_owner, "field 'tvOwner' and method 'onViewClick'");
    // `castView` fails if the view found for `tv_owner` is not a `TextView`, so the layout and the
    // field type must agree.
    target.tvOwner = Utils.castView(view, R.id.tv_owner, "field 'tvOwner'", TextView.class);
    tvOwnerClickView = view;
    // The debouncing listener drops extra clicks that arrive in quick succession, so a fast double
    // tap does not run `onViewClick` twice. Every listener in this constructor forwards to the
    // same method, which must tell views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_stop, "field 'tvStop' and method 'onViewClick'");
    target.tvStop = Utils.castView(view, R.id.tv_stop, "field 'tvStop'", TextView.class);
    tvStopClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_short, "field 'tvShort' and method 'onViewClick'");
    target.tvShort = Utils.castView(view, R.id.tv_short, "field 'tvShort'", TextView.class);
    tvShortClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_monthly, "field 'tvMonthly' and method 'onViewClick'");
    target.tvMonthly = Utils.castView(view, R.id.tv_monthly, "field 'tvMonthly'", TextView.class);
    tvMonthlyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // `cl_top` is looked up and cast in one call and gets no listener, so it appears only in the
    // field-clearing part of `unbind`.
    target.clTop = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'clTop'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClick'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    tvTitleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_parking_lot, "field 'tvParkingLot' and method 'onViewClick'");
    target.tvParkingLot = Utils.castView(view, R.id.tv_parking_lot, "field 'tvParkingLot'", TextView.class);
    tvParkingLotClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_open_lock, "field 'ivOpenLock' and method 'onViewClick'");
    // This view is bound as an `ImageView`, unlike the `TextView` fields above; changing its type
    // in the layout breaks this cast.
    target.ivOpenLock = Utils.castView(view, R.id.iv_open_lock, "field 'ivOpenLock'", ImageView.class);
    ivOpenLockClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // No fragment field exists for this view, so it is looked up only to attach the click
    // forwarding.
    view = Utils.findRequiredView(source, R.id.iv_navigation, "method 'onViewClick'");
    ivNavigationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_location, "method 'onViewClick'");
    ivLocationClickView = view;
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
    HomeFragment target = this.target;
    // A second `unbind` on the same binding throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its reference before clearing the fields, so it no longer points at the
    // fragment after this call.
    this.target = null;

    target.tvOwner = null;
    target.tvStop = null;
    target.tvShort = null;
    target.tvMonthly = null;
    target.clTop = null;
    target.tvTitle = null;
    target.tvParkingLot = null;
    target.ivOpenLock = null;

    // Each anonymous listener captures `target`; setting the listener to null stops the views from
    // keeping the fragment reachable after unbinding.
    tvOwnerClickView.setOnClickListener(null);
    tvOwnerClickView = null;
    tvStopClickView.setOnClickListener(null);
    tvStopClickView = null;
    tvShortClickView.setOnClickListener(null);
    tvShortClickView = null;
    tvMonthlyClickView.setOnClickListener(null);
    tvMonthlyClickView = null;
    tvTitleClickView.setOnClickListener(null);
    tvTitleClickView = null;
    tvParkingLotClickView.setOnClickListener(null);
    tvParkingLotClickView = null;
    ivOpenLockClickView.setOnClickListener(null);
    ivOpenLockClickView = null;
    ivNavigationClickView.setOnClickListener(null);
    ivNavigationClickView = null;
    ivLocationClickView.setOnClickListener(null);
    ivLocationClickView = null;
  }
}
