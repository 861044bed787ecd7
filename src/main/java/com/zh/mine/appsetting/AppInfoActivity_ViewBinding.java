/*
 * Looks up the title and language texts in the given root and stores them in AppInfoActivity. It
 * attaches a debounced listener to each of the six rows and buttons, which forwards the click to
 * onViewClicked. The rows are kept only in this binding's fields, which unbind uses to detach each
 * listener before dropping it. unbind may run only once.
 */
package com.zh.mine.appsetting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zh.mine.R;

/**
 * Binds AppInfoActivity: its views, and the buttons whose clicks go to onViewClicked.
 */
public class AppInfoActivity_ViewBinding implements Unbinder {
  private AppInfoActivity target;

  private View ivBackView;

  private View rlayPenSettingView;

  private View rlayHardwareTipView;

  private View rlayLanguageView;

  private View rlayHelpFeedBackView;

  private View rlayAccountBindingView;

  @UiThread
  public AppInfoActivity_ViewBinding(AppInfoActivity target) {
    // With only the activity given, its window's decor view is searched, so the layout must be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppInfoActivity_ViewBinding(final AppInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an IllegalStateException naming the field if the id is missing or the
    // view is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tvLanguage, "field 'tvLanguage'", TextView.class);
    // The description names only the method, since this view has no field in the activity.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    ivBackView = view;
    // The listener captures target, so it keeps the activity reachable until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayPenSetting, "method 'onViewClicked'");
    rlayPenSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayHardwareTip, "method 'onViewClicked'");
    rlayHardwareTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayLanguage, "method 'onViewClicked'");
    rlayLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayHelpFeedBack, "method 'onViewClicked'");
    rlayHelpFeedBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Its handler picks the binding screen or the login screen at click time, from the isLogin
    // flag.
    view = Utils.findRequiredView(source, R.id.rlayAccountBinding, "method 'onViewClicked'");
    rlayAccountBindingView = view;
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
    AppInfoActivity target = this.target;
    // Clearing target before the rest makes a second call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvLanguage = null;

    // Each listener is removed before its view reference is dropped, because once the field is
    // nulled the view can no longer be reached.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlayPenSettingView.setOnClickListener(null);
    rlayPenSettingView = null;
    rlayHardwareTipView.setOnClickListener(null);
    rlayHardwareTipView = null;
    rlayLanguageView.setOnClickListener(null);
    rlayLanguageView = null;
    rlayHelpFeedBackView.setOnClickListener(null);
    rlayHelpFeedBackView = null;
    rlayAccountBindingView.setOnClickListener(null);
    rlayAccountBindingView = null;
  }
}
