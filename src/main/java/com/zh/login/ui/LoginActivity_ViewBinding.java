/*
 * Attaches LoginActivity's close button to onViewClicked and detaches it in unbind. No view is
 * stored in the activity; only this binding keeps the button, for use in unbind.
 */
package com.zh.login.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zh.login.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View closeActionView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.closeAction, "method 'onViewClicked'");
    closeActionView = view;
    // The debouncing listener drops a click that follows another too quickly, so one double tap
    // does not run the handler twice.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    closeActionView.setOnClickListener(null);
    closeActionView = null;
  }
}
