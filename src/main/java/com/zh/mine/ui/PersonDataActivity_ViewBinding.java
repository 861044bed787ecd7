/*
 * Wires PersonDataActivity's title, header, nickname and mobile views into its fields, and sends
 * clicks on the back and operation views to its one onViewClicked handler. The constructor looks
 * up each view by id under a source view, which is the activity's decor view when only the
 * activity is given, and throws if a view is missing or has the wrong type. unbind must come after
 * construction; it clears the fields and listeners and can run only once.
 */
package com.zh.mine.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zh.mine.R;

/**
 * Binds PersonDataActivity: its views, and the buttons whose clicks go to onViewClicked.
 */
public class PersonDataActivity_ViewBinding implements Unbinder {
  private PersonDataActivity target;

  /**
   * Kept so that unbind can remove the click listener, since the activity has no field for this
   * view.
   */
  private View ivBackView;

  private View tvOperationView;

  @UiThread
  public PersonDataActivity_ViewBinding(PersonDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonDataActivity_ViewBinding(final PersonDataActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.ivHeader, "field 'ivHeader'", ImageView.class);
    target.edtNickName = Utils.findRequiredViewAsType(source, R.id.edtNickName, "field 'edtNickName'", EditText.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tvMobile, "field 'tvMobile'", TextView.class);
    // The description string is used only in the error raised when no view has this id.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOperation, "method 'onViewClicked'");
    tvOperationView = view;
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
    PersonDataActivity target = this.target;
    // Because target is nulled just below, a second unbind throws here and does not touch fields
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivHeader = null;
    target.edtNickName = null;
    target.tvMobile = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvOperationView.setOnClickListener(null);
    tvOperationView = null;
  }
}
