/*
 * Wires ForgotActivity's views. It finds the phone and code fields and the two buttons in the
 * given root, stores them in the activity's fields, and routes clicks on both buttons to
 * onViewClicked. unbind clears those fields, detaches the listeners and may run only once.
 */
package com.zh.login.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zh.login.R;

public class ForgotActivity_ViewBinding implements Unbinder {
  private ForgotActivity target;

  private View tvCodeGetView;

  private View tvNextView;

  @UiThread
  public ForgotActivity_ViewBinding(ForgotActivity target) {
    // With no root given, the window's decor view is searched, so the content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotActivity_ViewBinding(final ForgotActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    // Fails with an IllegalStateException naming this field and method when the layout lacks the
    // id.
    view = Utils.findRequiredView(source, R.id.tvCodeGet, "field 'tvCodeGet' and method 'onViewClicked'");
    target.tvCodeGet = Utils.castView(view, R.id.tvCodeGet, "field 'tvCodeGet'", TextView.class);
    // Kept so that unbind can remove the listener later.
    tvCodeGetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching views that are
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etCode = null;
    target.tvCodeGet = null;
    target.tvNext = null;

    tvCodeGetView.setOnClickListener(null);
    tvCodeGetView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
