/*
 * Connects a HomeFragment to the views inside its inflated root. The constructor looks up each
 * view by resource id, stores it in the fragment's matching field and attaches click listeners
 * that all forward to the fragment's single onViewClicked method. unbind() undoes this: it nulls
 * the fragment's fields and detaches every listener. unbind must come after construction and may
 * run only once per instance.
 */
package com.zh.home.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zh.common.cosmocalendar.view.CalendarView;
import com.zh.home.R;

/**
 * Holds the fragment plus a private reference to each clickable view, so that unbind can still
 * reach those views after the fragment's own fields have been nulled.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Each of these private view fields exists only so unbind can remove the listener. ivSearchView
   * and llDateView are the only references kept for their views, since the fragment has no fields
   * for them.
   */
  private View viewBgView;

  private View rlayTimeSelectView;

  private View rlayCalenderView;

  private View btnSearchView;

  private View ivLayoutView;

  private View ivScreenView;

  private View ivBluetoothView;

  private View ivSearchView;

  private View llDateView;

  /**
   * Must run on the main thread because it touches views and sets listeners. Every lookup is
   * "required": if an id is absent from source, Butter Knife throws, and the quoted description
   * string names the failing field or method in that error.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvScreenTime = Utils.findRequiredViewAsType(source, R.id.tvScreenTime, "field 'tvScreenTime'", TextView.class);
    target.ivScreenTime = Utils.findRequiredViewAsType(source, R.id.ivScreenTime, "field 'ivScreenTime'", ImageView.class);
    target.expandFliter = Utils.findRequiredViewAsType(source, R.id.expandFliter, "field 'expandFliter'", ExpandableListView.class);
    target.llyFliter = Utils.findRequiredViewAsType(source, R.id.llyFliter, "field 'llyFliter'", LinearLayout.class);
    View view;
    // viewBg is stored as a plain View, so unlike the other clickable views it gets no castView
    // step.
    view = Utils.findRequiredView(source, R.id.viewBg, "field 'viewBg' and method 'onViewClicked'");
    target.viewBg = view;
    viewBgView = view;
    // Butter Knife's debouncing listener drops clicks that arrive before the previous one is
    // re-enabled on the next main-thread pass, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view forwards here with itself as p0, so onViewClicked has to branch on
        // p0's id to tell the nine sources apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayTimeSelect, "field 'rlayTimeSelect' and method 'onViewClicked'");
    // castView throws if the found view is not a RelativeLayout. A layout change to the view type
    // therefore fails at bind time, not at first use.
    target.rlayTimeSelect = Utils.castView(view, R.id.rlayTimeSelect, "field 'rlayTimeSelect'", RelativeLayout.class);
    rlayTimeSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayCalender, "field 'rlayCalender' and method 'onViewClicked'");
    target.rlayCalender = Utils.castView(view, R.id.rlayCalender, "field 'rlayCalender'", RelativeLayout.class);
    rlayCalenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    target.tvEndtime = Utils.findRequiredViewAsType(source, R.id.tvEndtime, "field 'tvEndtime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSearch, "field 'btnSearch' and method 'onViewClicked'");
    target.btnSearch = Utils.castView(view, R.id.btnSearch, "field 'btnSearch'", Button.class);
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.calendar_view = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendar_view'", CalendarView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rlTitle, "field 'rlTitle'", RelativeLayout.class);
    target.shadow = Utils.findRequiredViewAsType(source, R.id.shadow, "field 'shadow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivLayout, "field 'ivLayout' and method 'onViewClicked'");
    target.ivLayout = Utils.castView(view, R.id.ivLayout, "field 'ivLayout'", ImageView.class);
    ivLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivScreen, "field 'ivScreen' and method 'onViewClicked'");
    target.ivScreen = Utils.castView(view, R.id.ivScreen, "field 'ivScreen'", ImageView.class);
    ivScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBluetooth, "field 'ivBluetooth' and method 'onViewClicked'");
    target.ivBluetooth = Utils.castView(view, R.id.ivBluetooth, "field 'ivBluetooth'", ImageView.class);
    ivBluetoothView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id is looked up only for its click handler. The fragment gets no field for it, which is
    // why the description mentions just the method.
    view = Utils.findRequiredView(source, R.id.ivSearch, "method 'onViewClicked'");
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_date, "method 'onViewClicked'");
    llDateView = view;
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
    // Copies target into a local first, so the field can be cleared before the views are released.
    HomeFragment target = this.target;
    // A second unbind call finds target already null and throws instead of touching stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the view hierarchy be collected while the fragment
    // object itself lives on.
    target.recyclerView = null;
    target.refreshLayout = null;
    target.tvScreenTime = null;
    target.ivScreenTime = null;
    target.expandFliter = null;
    target.llyFliter = null;
    target.viewBg = null;
    target.rlayTimeSelect = null;
    target.rlayCalender = null;
    target.tvStartTime = null;
    target.tvEndtime = null;
    target.btnSearch = null;
    target.calendar_view = null;
    target.rlTitle = null;
    target.shadow = null;
    target.ivLayout = null;
    target.ivScreen = null;
    target.ivBluetooth = null;

    // Each anonymous listener captures the fragment, so it is detached here to stop the views from
    // keeping the fragment reachable.
    viewBgView.setOnClickListener(null);
    viewBgView = null;
    rlayTimeSelectView.setOnClickListener(null);
    rlayTimeSelectView = null;
    rlayCalenderView.setOnClickListener(null);
    rlayCalenderView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    ivLayoutView.setOnClickListener(null);
    ivLayoutView = null;
    ivScreenView.setOnClickListener(null);
    ivScreenView = null;
    ivBluetoothView.setOnClickListener(null);
    ivBluetoothView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    llDateView.setOnClickListener(null);
    llDateView = null;
  }
}
