/*
 * Binds the five views of the PayPWForgetActivity layout to its fields by id and nulls them again
 * on unbind. The single-argument constructor searches the window's decor view. unbind throws if
 * called after the target was already cleared.
 */
package com.torvero.qiantuebo.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvero.qiantuebo.R;

public class PayPWForgetActivity_ViewBinding implements Unbinder {
  private PayPWForgetActivity target;

  @UiThread
  public PayPWForgetActivity_ViewBinding(PayPWForgetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayPWForgetActivity_ViewBinding(PayPWForgetActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws here, naming the field in the message.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etVerify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'etVerify'", EditText.class);
    target.tvVerify = Utils.findRequiredViewAsType(source, R.id.tv_verify, "field 'tvVerify'", TextView.class);
    target.llVerify = Utils.findRequiredViewAsType(source, R.id.ll_verify, "field 'llVerify'", LinearLayout.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayPWForgetActivity target = this.target;
    // target is nulled before the fields are, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etVerify = null;
    target.tvVerify = null;
    target.llVerify = null;
    target.tvNext = null;
  }
}
