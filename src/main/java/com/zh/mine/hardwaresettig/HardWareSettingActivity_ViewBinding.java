/*
 * Connects HardWareSettingActivity's fields to the device settings layout: the back button,
 * operation icon and connect text send their taps to onViewClicked(View), while the operation
 * text, title, Bluetooth tip and device RecyclerView are only looked up. The three clickable views
 * are kept so unbind, allowed once, can detach their listeners after clearing all seven activity
 * fields.
 */
package com.zh.mine.hardwaresettig;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zh.mine.R;

/**
 * Binds HardWareSettingActivity: the device list and labels, and the back, scan and connect buttons, whose clicks go to onViewClicked.
 */
public class HardWareSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a later unbind sees null and throws.
   */
  private HardWareSettingActivity target;

  private View ivBackView;

  private View ivOperationView;

  private View tvConnectView;

  @UiThread
  public HardWareSettingActivity_ViewBinding(HardWareSettingActivity target) {
    // Requires the activity's content view to be set already, because the lookups search the decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HardWareSettingActivity_ViewBinding(final HardWareSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // On this screen the operation icon is clickable and the operation text is not.
    view = Utils.findRequiredView(source, R.id.ivOperation, "field 'ivOperation' and method 'onViewClicked'");
    target.ivOperation = Utils.castView(view, R.id.ivOperation, "field 'ivOperation'", ImageView.class);
    ivOperationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOperation = Utils.findRequiredViewAsType(source, R.id.tvOperation, "field 'tvOperation'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvBluetoothTip = Utils.findRequiredViewAsType(source, R.id.tvBluetoothTip, "field 'tvBluetoothTip'", TextView.class);
    // Only found and typed here; the activity must give it an adapter and layout manager before
    // any rows show.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvConnect, "field 'tvConnect' and method 'onViewClicked'");
    target.tvConnect = Utils.castView(view, R.id.tvConnect, "field 'tvConnect'", TextView.class);
    tvConnectView = view;
    // Debounced like the other two, so rapid taps on connect and back together give a single
    // onViewClicked call until the main thread re-enables clicks.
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
    HardWareSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivOperation = null;
    target.tvOperation = null;
    target.tvTitle = null;
    target.tvBluetoothTip = null;
    target.mRecyclerView = null;
    target.tvConnect = null;

    // Listeners are removed after the fields are cleared, and each view field is nulled so the
    // binding keeps no views.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivOperationView.setOnClickListener(null);
    ivOperationView = null;
    tvConnectView.setOnClickListener(null);
    tvConnectView = null;
  }
}
