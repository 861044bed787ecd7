/*
 * Wires HardWareTipActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's fields, and routes clicks on the back icon and the top-bar text to
 * onViewClicked; unbind reverses this. Binding must run on the UI thread after the layout is set,
 * and unbind may be called only once.
 */
package com.zh.mine.appsetting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zh.common.view.EditTextAutoResize;
import com.zh.mine.R;

public class HardWareTipActivity_ViewBinding implements Unbinder {
  private HardWareTipActivity target;

  private View ivBackView;

  private View tvOperationView;

  @UiThread
  public HardWareTipActivity_ViewBinding(HardWareTipActivity target) {
    // With no explicit root, views are searched from the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HardWareTipActivity_ViewBinding(final HardWareTipActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, so a layout missing any of these views fails at
    // bind time rather than later.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops repeat clicks until the next frame, so a fast double tap on
    // back or confirm fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvOperation, "field 'tvOperation' and method 'onViewClicked'");
    target.tvOperation = Utils.castView(view, R.id.tvOperation, "field 'tvOperation'", TextView.class);
    tvOperationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivOperation = Utils.findRequiredViewAsType(source, R.id.ivOperation, "field 'ivOperation'", ImageView.class);
    target.edtHour = Utils.findRequiredViewAsType(source, R.id.edtHour, "field 'edtHour'", EditTextAutoResize.class);
    target.edtMinute = Utils.findRequiredViewAsType(source, R.id.edtMinute, "field 'edtMinute'", EditTextAutoResize.class);
    target.edtBattery = Utils.findRequiredViewAsType(source, R.id.edtBattery, "field 'edtBattery'", EditTextAutoResize.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HardWareTipActivity target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvOperation = null;
    target.ivOperation = null;
    target.edtHour = null;
    target.edtMinute = null;
    target.edtBattery = null;

    // Clearing the listeners drops their references to the activity along with the views.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvOperationView.setOnClickListener(null);
    tvOperationView = null;
  }
}
