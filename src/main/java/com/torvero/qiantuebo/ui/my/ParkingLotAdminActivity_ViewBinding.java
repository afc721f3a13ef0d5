/*
 * Connects the parking lot screen's view fields to the views found by id, and sets them back to
 * null on unbind.
 */
package com.torvero.qiantuebo.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.torvero.qiantuebo.R;

public class ParkingLotAdminActivity_ViewBinding implements Unbinder {
  private ParkingLotAdminActivity target;

  @UiThread
  public ParkingLotAdminActivity_ViewBinding(ParkingLotAdminActivity target) {
    // The window's decor view is used as the root, so every id is searched across the whole
    // activity content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParkingLotAdminActivity_ViewBinding(ParkingLotAdminActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and to be of the given class. The description string
    // names the field in the error raised when it is not.
    target.t_name = Utils.findRequiredViewAsType(source, R.id.t_name, "field 't_name'", TextView.class);
    target.t_bh = Utils.findRequiredViewAsType(source, R.id.t_bh, "field 't_bh'", TextView.class);
    target.t_des = Utils.findRequiredViewAsType(source, R.id.t_des, "field 't_des'", TextView.class);
    target.t_fb = Utils.findRequiredViewAsType(source, R.id.t_fb, "field 't_fb'", TextView.class);
    target.t_gfb = Utils.findRequiredViewAsType(source, R.id.t_gfb, "field 't_gfb'", TextView.class);
    target.t_suo = Utils.findRequiredViewAsType(source, R.id.t_suo, "field 't_suo'", TextView.class);
    target.t_zong = Utils.findRequiredViewAsType(source, R.id.t_zong, "field 't_zong'", TextView.class);
    target.i_suo = Utils.findRequiredViewAsType(source, R.id.i_suo, "field 'i_suo'", ImageView.class);
    target.l_zong = Utils.findRequiredViewAsType(source, R.id.l_zong, "field 'l_zong'", LinearLayout.class);
    target.r_lrecycleView = Utils.findRequiredViewAsType(source, R.id.r_lrecycleView, "field 'r_lrecycleView'", RecyclerView.class);
    target.rView = Utils.findRequiredViewAsType(source, R.id.rView, "field 'rView'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParkingLotAdminActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views.
    target.t_name = null;
    target.t_bh = null;
    target.t_des = null;
    target.t_fb = null;
    target.t_gfb = null;
    target.t_suo = null;
    target.t_zong = null;
    target.i_suo = null;
    target.l_zong = null;
    target.r_lrecycleView = null;
    target.rView = null;
  }
}
