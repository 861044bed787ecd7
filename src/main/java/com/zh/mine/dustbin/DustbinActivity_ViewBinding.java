/*
 * Looks up DustbinActivity's views, stores them in its fields, and routes clicks on six of them to
 * onViewClicked through debounced listeners. unbind reverses this by clearing the fields and
 * listeners.
 */
package com.zh.mine.dustbin;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zh.mine.R;

public class DustbinActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings were already cleared.
   */
  private DustbinActivity target;

  /**
   * The clickable views are kept apart from the target's fields so unbind can still detach their
   * listeners after those fields are nulled.
   */
  private View ivBackView;
  private View tvOperationView;
  private View btnDeleteView;
  private View btnRecoverView;
  private View rlayOperationView;
  private View rlayChociceView;

  @UiThread
  public DustbinActivity_ViewBinding(DustbinActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set; findRequiredView throws when an id is missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DustbinActivity_ViewBinding(final DustbinActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears only in the error thrown when the view is absent.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one step and are not kept locally.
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
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvChoiceAll = Utils.findRequiredViewAsType(source, R.id.tvChoiceAll, "field 'tvChoiceAll'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnDelete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btnDelete, "field 'btnDelete'", Button.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRecover, "field 'btnRecover' and method 'onViewClicked'");
    target.btnRecover = Utils.castView(view, R.id.btnRecover, "field 'btnRecover'", Button.class);
    btnRecoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayOperation, "field 'rlayOperation' and method 'onViewClicked'");
    target.rlayOperation = Utils.castView(view, R.id.rlayOperation, "field 'rlayOperation'", RelativeLayout.class);
    rlayOperationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlvRuish = Utils.findRequiredViewAsType(source, R.id.rlvRuish, "field 'rlvRuish'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rlayChocice, "field 'rlayChocice' and method 'onViewClicked'");
    target.rlayChocice = Utils.castView(view, R.id.rlayChocice, "field 'rlayChocice'", RelativeLayout.class);
    rlayChociceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivChoiceAll = Utils.findRequiredViewAsType(source, R.id.ivChoiceAll, "field 'ivChoiceAll'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local first so the field can be nulled before the fields are cleared.
    DustbinActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to its views.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvOperation = null;
    target.ivOperation = null;
    target.refreshLayout = null;
    target.tvChoiceAll = null;
    target.btnDelete = null;
    target.btnRecover = null;
    target.rlayOperation = null;
    target.rlvRuish = null;
    target.rlayChocice = null;
    target.ivChoiceAll = null;

    // Removing the listeners breaks the link from each view back to the activity through its
    // anonymous listener.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvOperationView.setOnClickListener(null);
    tvOperationView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    btnRecoverView.setOnClickListener(null);
    btnRecoverView = null;
    rlayOperationView.setOnClickListener(null);
    rlayOperationView = null;
    rlayChociceView.setOnClickListener(null);
    rlayChociceView = null;
  }
}
