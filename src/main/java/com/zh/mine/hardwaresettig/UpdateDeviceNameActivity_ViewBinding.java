/*
 * Assigns the title and name field to UpdateDeviceNameActivity and wires taps on the back view and
 * the operation view to its onViewClicked(View), which switches on the id. The two clickable views
 * are kept only in this binding, not on the activity, so unbind clears just the two activity
 * fields and removes both listeners.
 */
package com.zh.mine.hardwaresettig;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zh.mine.R;

/**
 * Binds UpdateDeviceNameActivity: its views, and the buttons whose clicks go to onViewClicked.
 */
public class UpdateDeviceNameActivity_ViewBinding implements Unbinder {
  private UpdateDeviceNameActivity target;

  private View ivBackView;

  private View tvOperationView;

  @UiThread
  public UpdateDeviceNameActivity_ViewBinding(UpdateDeviceNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateDeviceNameActivity_ViewBinding(final UpdateDeviceNameActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.edtDeviceName = Utils.findRequiredViewAsType(source, R.id.edtDeviceName, "field 'edtDeviceName'", EditText.class);
    // The description names only the method, since no activity field receives this view; a missing
    // id still throws IllegalStateException.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOperation, "method 'onViewClicked'");
    tvOperationView = view;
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
    UpdateDeviceNameActivity target = this.target;
    // A second unbind throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.edtDeviceName = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvOperationView.setOnClickListener(null);
    tvOperationView = null;
  }
}
