/*
 * Finds FeedbackActivity's picture list and content field in a root view and stores them in the
 * activity, then clears both on unbind. The one-argument constructor uses the window's decor view,
 * so the activity's content view must already be set. Unbind works once; a second call throws.
 */
package com.torvero.qiantuebo.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvero.qiantuebo.R;

/**
 * Binds the picture grid and the content field of FeedbackActivity; binding throws if the layout
 * lacks either.
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is what makes a second unbind throw.
   */
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    // The quoted field name only labels the exception thrown when rv_choose_img is missing or is
    // not a RecyclerView.
    target.mRvChooseImg = Utils.findRequiredViewAsType(source, R.id.rv_choose_img, "field 'mRvChooseImg'", RecyclerView.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling both fields drops the activity's references to these views.
    target.mRvChooseImg = null;
    target.et_content = null;
  }
}
