/*
 * Connects MineFragment to a view supplied by the caller. Three display views and two clickable
 * ones are written into the fragment's fields, and seven views in all get debounced click
 * listeners that forward to onViewClicked. scHeader and ivMessage are both fields and click
 * targets, so each is found once, cast, stored and given a listener. There is no one-argument
 * constructor, so source must always be passed and must contain every bound id. unbind clears the
 * five fields and the seven listeners and may run only once.
 */
package com.zh.mine.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zh.mine.R;

/**
 * Binds MineFragment: the header views, and the tab's rows, whose clicks go to onViewClicked.
 */
public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Kept apart from target.ivMessage because unbind nulls the fragment's field first and still
   * needs this view to remove its listener.
   */
  private View ivMessageView;

  private View scHeaderView;

  private View rlAppSettingView;

  private View rlHardwareSettingView;

  private View rlSynchronousNotesView;

  private View rlBinView;

  private View rlShoppingMallView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.ivHeader, "field 'ivHeader'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvHardwareStatus = Utils.findRequiredViewAsType(source, R.id.tvHardwareStatus, "field 'tvHardwareStatus'", TextView.class);
    // Found as a plain View for the listener, then cast for the field. castView throws if the view
    // is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.scHeader, "field 'scHeader' and method 'onViewClicked'");
    target.scHeader = Utils.castView(view, R.id.scHeader, "field 'scHeader'", RelativeLayout.class);
    scHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMessage, "field 'ivMessage' and method 'onViewClicked'");
    // castView throws if the view is not an ImageView.
    target.ivMessage = Utils.castView(view, R.id.ivMessage, "field 'ivMessage'", ImageView.class);
    ivMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This row and the four after it have no field in the fragment. They are bound only as click
    // sources.
    view = Utils.findRequiredView(source, R.id.rlAppSetting, "method 'onViewClicked'");
    rlAppSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlHardwareSetting, "method 'onViewClicked'");
    rlHardwareSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSynchronousNotes, "method 'onViewClicked'");
    rlSynchronousNotesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlBin, "method 'onViewClicked'");
    rlBinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlShoppingMall, "method 'onViewClicked'");
    rlShoppingMallView = view;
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
    MineFragment target = this.target;
    // A second unbind throws here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are cleared before the listeners. This order works only because the local
    // View fields still hold the clickable views.
    target.ivHeader = null;
    target.tvName = null;
    target.tvHardwareStatus = null;
    target.scHeader = null;
    target.ivMessage = null;

    // Removing each listener drops the listener's reference to the fragment held by the view.
    ivMessageView.setOnClickListener(null);
    ivMessageView = null;
    scHeaderView.setOnClickListener(null);
    scHeaderView = null;
    rlAppSettingView.setOnClickListener(null);
    rlAppSettingView = null;
    rlHardwareSettingView.setOnClickListener(null);
    rlHardwareSettingView = null;
    rlSynchronousNotesView.setOnClickListener(null);
    rlSynchronousNotesView = null;
    rlBinView.setOnClickListener(null);
    rlBinView = null;
    rlShoppingMallView.setOnClickListener(null);
    rlShoppingMallView = null;
  }
}
