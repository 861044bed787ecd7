/*
 * Binds AgreementFragment's agreement icon and text from the fragment's view and sends icon clicks
 * to onViewClicked; unbind clears both fields and the icon's listener. Unlike the activity
 * bindings, it has no constructor taking only the target, so the root view must be passed in.
 */
package com.zh.login.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zh.login.R;

public class AgreementFragment_ViewBinding implements Unbinder {
  private AgreementFragment target;

  private View ivAgreementView;

  @UiThread
  public AgreementFragment_ViewBinding(final AgreementFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivAgreement, "field 'ivAgreement' and method 'onViewClicked'");
    target.ivAgreement = Utils.castView(view, R.id.ivAgreement, "field 'ivAgreement'", ImageView.class);
    ivAgreementView = view;
    // The handler takes no argument, so the clicked view is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The text view gets no listener, so only the icon's view is kept for unbind.
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreementFragment target = this.target;
    // Fails on a second call, after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAgreement = null;
    target.tvAgreement = null;

    ivAgreementView.setOnClickListener(null);
    ivAgreementView = null;
  }
}
