/*
 * Binds a ContactServiceAct's web view and progress bar fields to views found in a source view,
 * and clears them again on unbind. The one-argument constructor uses the activity window's decor
 * view as that source.
 */
package com.torvero.qiantuebo.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvero.qiantuebo.R;

public class ContactServiceAct_ViewBinding implements Unbinder {
  private ContactServiceAct target;

  @UiThread
  public ContactServiceAct_ViewBinding(ContactServiceAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactServiceAct_ViewBinding(ContactServiceAct target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.pg1 = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'pg1'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactServiceAct target = this.target;
    // Unbinding a second time throws, because the first call sets target to null before it clears
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.pg1 = null;
  }
}
