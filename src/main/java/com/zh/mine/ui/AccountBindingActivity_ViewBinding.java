/*
 * Wires AccountBindingActivity's views once, when the object is built. Six TextViews are looked up
 * by id and stored straight into the activity's fields. Six more views get a debounced click
 * listener that passes the clicked view to target.onViewClicked. References to those six clickable
 * views are kept here so that unbind can detach their listeners. The required order is to
 * construct and then call unbind exactly once; after unbind the activity's bound fields are null,
 * and a second call throws.
 */
package com.zh.mine.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zh.mine.R;

/**
 * Binds AccountBindingActivity: the account labels, and the back button and platform rows, whose clicks go to onViewClicked.
 */
public class AccountBindingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. A null value marks the bindings as already cleared.
   */
  private AccountBindingActivity target;

  /**
   * This and the five View fields below are kept only so that unbind can remove their click
   * listeners.
   */
  private View ivBackView;

  private View rlPhoneView;

  private View rlWeChatView;

  private View rlQQView;

  private View rlFacebookView;

  private View rlTwitterView;

  @UiThread
  public AccountBindingActivity_ViewBinding(AccountBindingActivity target) {
    // Uses the window's decor view as the root for every id lookup. The activity's content view
    // must therefore already be set, or each required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountBindingActivity_ViewBinding(final AccountBindingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing under source or the view is not a
    // TextView. The quoted text names the field in that error.
    target.tvPhoneValue = Utils.findRequiredViewAsType(source, R.id.tvPhoneValue, "field 'tvPhoneValue'", TextView.class);
    target.tvWeChatValue = Utils.findRequiredViewAsType(source, R.id.tvWeChatValue, "field 'tvWeChatValue'", TextView.class);
    target.tvQQValue = Utils.findRequiredViewAsType(source, R.id.tvQQValue, "field 'tvQQValue'", TextView.class);
    target.tvFacebookValue = Utils.findRequiredViewAsType(source, R.id.tvFacebookValue, "field 'tvFacebookValue'", TextView.class);
    target.tvTwitterValue = Utils.findRequiredViewAsType(source, R.id.tvTwitterValue, "field 'tvTwitterValue'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // One local variable is reused for each clickable view. Each listener calls target with the
    // clicked view p0 and does not depend on this variable, so reassigning it later leaves earlier
    // listeners unchanged.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    ivBackView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap on a row triggers onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPhone, "method 'onViewClicked'");
    rlPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlWeChat, "method 'onViewClicked'");
    rlWeChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlQQ, "method 'onViewClicked'");
    rlQQView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlFacebook, "method 'onViewClicked'");
    rlFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlTwitter, "method 'onViewClicked'");
    rlTwitterView = view;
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
    AccountBindingActivity target = this.target;
    // Guards against a second unbind, since the first call sets target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the views once the screen is torn
    // down.
    target.tvPhoneValue = null;
    target.tvWeChatValue = null;
    target.tvQQValue = null;
    target.tvFacebookValue = null;
    target.tvTwitterValue = null;
    target.tvTitle = null;

    // Each listener is removed before its reference is dropped, because the listener holds the
    // activity and would keep it reachable through the view.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlPhoneView.setOnClickListener(null);
    rlPhoneView = null;
    rlWeChatView.setOnClickListener(null);
    rlWeChatView = null;
    rlQQView.setOnClickListener(null);
    rlQQView = null;
    rlFacebookView.setOnClickListener(null);
    rlFacebookView = null;
    rlTwitterView.setOnClickListener(null);
    rlTwitterView = null;
  }
}
