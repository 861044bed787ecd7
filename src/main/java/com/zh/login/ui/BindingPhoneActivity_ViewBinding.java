/*
 * Looks up the activity's views by id, stores them in its fields, and routes clicks on tvCodeGet,
 * ivPasswordLook and tvComplete to onViewClicked through debouncing listeners. The layout must
 * already be set when this is constructed, because the required-view lookups throw when an id is
 * missing. unbind reverses the work: it nulls the activity's view fields and detaches each
 * listener, and a second call throws.
 */
package com.zh.login.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zh.login.R;

public class BindingPhoneActivity_ViewBinding implements Unbinder {
  private BindingPhoneActivity target;

  private View tvCodeGetView;

  private View ivPasswordLookView;

  private View tvCompleteView;

  @UiThread
  public BindingPhoneActivity_ViewBinding(BindingPhoneActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindingPhoneActivity_ViewBinding(final BindingPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.tvPhoneCode = Utils.findRequiredViewAsType(source, R.id.tvPhoneCode, "field 'tvPhoneCode'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvCodeGet, "field 'tvCodeGet' and method 'onViewClicked'");
    target.tvCodeGet = Utils.castView(view, R.id.tvCodeGet, "field 'tvCodeGet'", TextView.class);
    // Kept so unbind can remove this listener after the activity reference is gone.
    tvCodeGetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivPasswordLook, "field 'ivPasswordLook' and method 'onViewClicked'");
    target.ivPasswordLook = Utils.castView(view, R.id.ivPasswordLook, "field 'ivPasswordLook'", ImageView.class);
    ivPasswordLookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvComplete has no field in the activity, only a click handler, so only the listener's view
    // reference is kept.
    view = Utils.findRequiredView(source, R.id.tvComplete, "method 'onViewClicked'");
    tvCompleteView = view;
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
    BindingPhoneActivity target = this.target;
    // Nulling target first makes any repeat call fail with IllegalStateException instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhoneCode = null;
    target.etPhone = null;
    target.etCode = null;
    target.tvCodeGet = null;
    target.etPassword = null;
    target.ivPasswordLook = null;

    // Removing the listeners drops the anonymous listeners, which hold the activity through the
    // final target parameter.
    tvCodeGetView.setOnClickListener(null);
    tvCodeGetView = null;
    ivPasswordLookView.setOnClickListener(null);
    ivPasswordLookView = null;
    tvCompleteView.setOnClickListener(null);
    tvCompleteView = null;
  }
}
