/*
 * Finds rlHome, ivAdd and rlMine under a source view, stores rlHome on MainActivity and gives all
 * three a debounced listener that passes the clicked view to onViewClicked. The private view
 * fields let unbind remove those listeners after it has let go of the activity; unbind may run
 * only once.
 */
package com.solravo.cloudnotes.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solravo.cloudnotes.R;

/**
 * View binding for MainActivity: the Home tab field, and the clicks of the "+" and both tabs, which
 * go to onViewClicked.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View ivAddView;

  private View rlHomeView;

  private View rlMineView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches from the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming this description if the id is missing; castView throws
    // likewise if the view is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rlHome, "field 'rlHome' and method 'onViewClicked'");
    target.rlHome = Utils.castView(view, R.id.rlHome, "field 'rlHome'", RelativeLayout.class);
    rlHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the captured target parameter, which keeps the activity reachable until unbind
        // removes this listener.
        target.onViewClicked(p0);
      }
    });
    // Listener only: MainActivity gets no field and any View type is accepted.
    view = Utils.findRequiredView(source, R.id.ivAdd, "method 'onViewClicked'");
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlMine, "method 'onViewClicked'");
    rlMineView = view;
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
    MainActivity target = this.target;
    // A second call throws here instead of failing on the already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlHome = null;

    ivAddView.setOnClickListener(null);
    ivAddView = null;
    rlHomeView.setOnClickListener(null);
    rlHomeView = null;
    rlMineView.setOnClickListener(null);
    rlMineView = null;
  }
}
