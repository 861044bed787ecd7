/*
 * Wires the feedback screen's views into FeedBackActivity's fields and sends taps on the back
 * button, the operation text and the content area to its one onViewClicked(View), which tells them
 * apart by view id. The constructor looks up each view once and keeps the three clickable ones, so
 * unbind, which may run only once, can clear the fields and then detach those listeners.
 */
package com.zh.mine.appsetting;

import android.view.View;
import android.widget.EditText;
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
 * Binds FeedBackActivity: the feedback text, and the back and send buttons and content area, whose clicks go to onViewClicked.
 */
public class FeedBackActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds it null and throws.
   */
  private FeedBackActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the same holds for the two fields
   * below.
   */
  private View ivBackView;

  private View tvOperationView;

  private View rlayContentView;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // Searches the whole window, so the activity's content view must already be set when this
    // runs, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException quoting this description if the layout lacks
    // the id; castView does the same if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops a repeat tap that lands before the main thread re-enables it,
    // so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivOperation = Utils.findRequiredViewAsType(source, R.id.ivOperation, "field 'ivOperation'", ImageView.class);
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
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'edtContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rlayContent, "field 'rlayContent' and method 'onViewClicked'");
    target.rlayContent = Utils.castView(view, R.id.rlayContent, "field 'rlayContent'", RelativeLayout.class);
    rlayContentView = view;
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
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivOperation = null;
    target.tvTitle = null;
    target.tvOperation = null;
    target.edtContent = null;
    target.rlayContent = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so views that
    // outlive it do not keep it alive.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvOperationView.setOnClickListener(null);
    tvOperationView = null;
    rlayContentView.setOnClickListener(null);
    rlayContentView = null;
  }
}
