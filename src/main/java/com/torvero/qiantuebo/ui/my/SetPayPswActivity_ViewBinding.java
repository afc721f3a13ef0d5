/*
 * Binds SetPayPswActivity's edt and tv_hint fields to required views by id, searching the decor
 * view when only the activity is given. unbind clears both fields and the stored target, and
 * throws IllegalStateException if called again.
 */
package com.torvero.qiantuebo.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.view.PasswordInputEdt;

public class SetPayPswActivity_ViewBinding implements Unbinder {
  private SetPayPswActivity target;

  @UiThread
  public SetPayPswActivity_ViewBinding(SetPayPswActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPayPswActivity_ViewBinding(SetPayPswActivity target, View source) {
    this.target = target;

    // The lookup throws when the view is missing or has another type, naming the quoted field in
    // its message.
    target.edt = Utils.findRequiredViewAsType(source, R.id.edt, "field 'edt'", PasswordInputEdt.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPayPswActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt = null;
    target.tv_hint = null;
  }
}
