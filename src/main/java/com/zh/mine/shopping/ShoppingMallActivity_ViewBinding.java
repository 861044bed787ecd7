/*
 * Fills ShoppingMallActivity's recyclerView, refreshLayout and tvDoBuy fields from the given view
 * tree. It also routes tvDoBuy clicks through a debouncing listener to onViewClicked, and unbind
 * reverses both steps. Each lookup throws if its id is missing or the view has the wrong type, so
 * the layout must contain all three views.
 */
package com.zh.mine.shopping;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zh.mine.R;

public class ShoppingMallActivity_ViewBinding implements Unbinder {
  private ShoppingMallActivity target;

  private View tvDoBuyView;

  @UiThread
  public ShoppingMallActivity_ViewBinding(ShoppingMallActivity target) {
    // The single-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShoppingMallActivity_ViewBinding(ShoppingMallActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // One lookup serves both the field and the click listener. tvDoBuyView keeps its own reference
    // so unbind can still detach the listener after the activity's field is cleared.
    view = Utils.findRequiredView(source, R.id.tvDoBuy, "field 'tvDoBuy' and method 'onViewClicked'");
    target.tvDoBuy = Utils.castView(view, R.id.tvDoBuy, "field 'tvDoBuy'", TextView.class);
    tvDoBuyView = view;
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
    // A local copy lets the activity's fields be cleared after this.target is nulled. A second
    // call finds null and throws.
    ShoppingMallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.tvDoBuy = null;

    tvDoBuyView.setOnClickListener(null);
    tvDoBuyView = null;
  }
}
