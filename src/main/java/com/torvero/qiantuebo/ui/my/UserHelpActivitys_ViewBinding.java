/*
 * Binds UserHelpActivitys' t_content text view to its layout view, and clears the field on unbind.
 */
package com.torvero.qiantuebo.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvero.qiantuebo.R;

public class UserHelpActivitys_ViewBinding implements Unbinder {
  private UserHelpActivitys target;

  @UiThread
  public UserHelpActivitys_ViewBinding(UserHelpActivitys target) {
    // Binding against the decor view requires the activity's layout to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserHelpActivitys_ViewBinding(UserHelpActivitys target, View source) {
    this.target = target;

    // Throws if t_content is absent from the layout or is not a TextView.
    target.t_content = Utils.findRequiredViewAsType(source, R.id.t_content, "field 't_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHelpActivitys target = this.target;
    // A second unbind throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.t_content = null;
  }
}
