/*
 * Binds MyParkingActivity's listView and rList fields to views in its layout and clears them again
 * on unbind.
 */
package com.torvero.qiantuebo.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.torvero.qiantuebo.R;

public class MyParkingActivity_ViewBinding implements Unbinder {
  private MyParkingActivity target;

  @UiThread
  public MyParkingActivity_ViewBinding(MyParkingActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyParkingActivity_ViewBinding(MyParkingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.rList = Utils.findRequiredViewAsType(source, R.id.r_list, "field 'rList'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyParkingActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.rList = null;
  }
}
