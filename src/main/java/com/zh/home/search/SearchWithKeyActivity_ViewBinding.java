/*
 * Connects the activity's view fields to views found by id and sends clicks on the clear, cancel
 * and delete views to the activity's onViewClicked. Each required lookup fails with an exception
 * if its view is absent. References to the three clickable views are kept so that unbind can
 * detach their listeners after nulling every view field. unbind may run only once.
 */
package com.zh.home.search;

import android.view.View;
import android.widget.EditText;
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
import com.zh.home.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchWithKeyActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and its null state is what makes a second unbind fail.
   */
  private SearchWithKeyActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View clearSearchView;

  private View cancelView;

  private View deleteView;

  @UiThread
  public SearchWithKeyActivity_ViewBinding(SearchWithKeyActivity target) {
    // The window's decor view lets every lookup search the whole window, so the activity's content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchWithKeyActivity_ViewBinding(final SearchWithKeyActivity target, View source) {
    this.target = target;

    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    View view;
    // One lookup serves both the field assignment and the listener, and castView checks the type
    // before the assignment.
    view = Utils.findRequiredView(source, R.id.ivClearSearch, "field 'ivClearSearch' and method 'onViewClicked'");
    target.ivClearSearch = Utils.castView(view, R.id.ivClearSearch, "field 'ivClearSearch'", ImageView.class);
    clearSearchView = view;
    // This butterknife listener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlaySearchFrame = Utils.findRequiredViewAsType(source, R.id.rlaySearchFrame, "field 'rlaySearchFrame'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlayTitle = Utils.findRequiredViewAsType(source, R.id.rlayTitle, "field 'rlayTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlaySearchHistory = Utils.findRequiredViewAsType(source, R.id.rlaySearchHistory, "field 'rlaySearchHistory'", RelativeLayout.class);
    target.tvSearchResult = Utils.findRequiredViewAsType(source, R.id.tvSearchResult, "field 'tvSearchResult'", TextView.class);
    target.flowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowlayout'", TagFlowLayout.class);
    target.tvNotContent = Utils.findRequiredViewAsType(source, R.id.tvNotContent, "field 'tvNotContent'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchWithKeyActivity target = this.target;
    // The target is read and then nulled first, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view fields are nulled so the activity holds no views after unbinding.
    target.edtSearch = null;
    target.ivClearSearch = null;
    target.rlaySearchFrame = null;
    target.tvCancel = null;
    target.rlayTitle = null;
    target.ivDelete = null;
    target.rlaySearchHistory = null;
    target.tvSearchResult = null;
    target.flowlayout = null;
    target.tvNotContent = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    // Detaching the listeners drops the anonymous classes that hold the target, then the view
    // references are released.
    clearSearchView.setOnClickListener(null);
    clearSearchView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
