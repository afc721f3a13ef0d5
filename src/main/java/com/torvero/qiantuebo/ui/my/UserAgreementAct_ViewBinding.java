/*
 * Binds UserAgreementAct's web view, agreement checkbox and confirm button to their layout views,
 * and clears all three fields on unbind.
 */
package com.torvero.qiantuebo.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.ui.web.MyWebView;

public class UserAgreementAct_ViewBinding implements Unbinder {
  private UserAgreementAct target;

  @UiThread
  public UserAgreementAct_ViewBinding(UserAgreementAct target) {
    // The lookup root is the window's decor view, so this constructor works only after the content
    // view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAgreementAct_ViewBinding(UserAgreementAct target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.bridge_webview, "field 'webView'", MyWebView.class);
    // Each lookup throws if its id is absent or has the wrong type, so the layout must hold all
    // three views.
    target.cbAgreement = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'cbAgreement'", CheckBox.class);
    target.tvRecharge = Utils.findRequiredViewAsType(source, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAgreementAct target = this.target;
    // Because target is nulled below, a repeated unbind fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All three references are dropped, so the activity no longer holds its views after unbind.
    target.webView = null;
    target.cbAgreement = null;
    target.tvRecharge = null;
  }
}
