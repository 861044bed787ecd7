/*
 * Connects HelpAndFeedBackActivity's seven annotated fields to views in its layout, and sends
 * clicks from the back icon, feedback row and help row to onViewClicked. The click views are kept
 * in their own fields so unbind can detach their listeners after nulling the activity's
 * references. unbind is valid once per binding.
 */
package com.zh.mine.appsetting;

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

public class HelpAndFeedBackActivity_ViewBinding implements Unbinder {
  private HelpAndFeedBackActivity target;

  private View ivBackView;

  private View rlayFeedBackView;

  private View rlayHelpView;

  @UiThread
  public HelpAndFeedBackActivity_ViewBinding(HelpAndFeedBackActivity target) {
    // Uses the window's decor view as the search root, so binding must follow setting the content
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpAndFeedBackActivity_ViewBinding(final HelpAndFeedBackActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field description when the id is missing from
    // the layout, so all seven views must exist.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Debounced: further clicks are ignored until the next frame, so one tap opens one new screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // Views with no click method are only looked up and cast to their field type; a view of the
    // wrong class fails here.
    target.tvOperation = Utils.findRequiredViewAsType(source, R.id.tvOperation, "field 'tvOperation'", TextView.class);
    target.ivOperation = Utils.findRequiredViewAsType(source, R.id.ivOperation, "field 'ivOperation'", ImageView.class);
    target.tvServicePhone = Utils.findRequiredViewAsType(source, R.id.tvServicePhone, "field 'tvServicePhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlayFeedBack, "field 'rlayFeedBack' and method 'onViewClicked'");
    target.rlayFeedBack = Utils.castView(view, R.id.rlayFeedBack, "field 'rlayFeedBack'", RelativeLayout.class);
    rlayFeedBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayHelp, "field 'rlayHelp' and method 'onViewClicked'");
    target.rlayHelp = Utils.castView(view, R.id.rlayHelp, "field 'rlayHelp'", RelativeLayout.class);
    rlayHelpView = view;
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
    HelpAndFeedBackActivity target = this.target;
    // Throws on a second call because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvOperation = null;
    target.ivOperation = null;
    target.tvServicePhone = null;
    target.rlayFeedBack = null;
    target.rlayHelp = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlayFeedBackView.setOnClickListener(null);
    rlayFeedBackView = null;
    rlayHelpView.setOnClickListener(null);
    rlayHelpView = null;
  }
}
