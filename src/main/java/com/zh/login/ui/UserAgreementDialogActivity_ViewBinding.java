/*
 * Wires UserAgreementDialogActivity. The content text, the scroll view and the two link texts are
 * stored in the activity. Clicks on both links and on the disagree and agree buttons all go to the
 * one onViewClicked, which must tell them apart by the clicked view's id. unbind clears the four
 * fields, detaches the four listeners and may run only once.
 */
package com.zh.login.ui;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zh.login.R;

public class UserAgreementDialogActivity_ViewBinding implements Unbinder {
  private UserAgreementDialogActivity target;

  private View tvAgreementUserView;

  private View tvAgreementPolicyView;

  private View tvDisagreeView;

  private View tvAgreeView;

  @UiThread
  public UserAgreementDialogActivity_ViewBinding(UserAgreementDialogActivity target) {
    // Uses the decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAgreementDialogActivity_ViewBinding(final UserAgreementDialogActivity target,
      View source) {
    this.target = target;

    View view;
    // The layout ids use underscores while the fields use camel case, and this binding is the only
    // place that maps one to the other.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_agreement_user, "field 'tvAgreementUser' and method 'onViewClicked'");
    target.tvAgreementUser = Utils.castView(view, R.id.tv_agreement_user, "field 'tvAgreementUser'", TextView.class);
    // Both links are stored in the activity and also kept here, since unbind both nulls the field
    // and detaches the listener.
    tvAgreementUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement_policy, "field 'tvAgreementPolicy' and method 'onViewClicked'");
    target.tvAgreementPolicy = Utils.castView(view, R.id.tv_agreement_policy, "field 'tvAgreementPolicy'", TextView.class);
    tvAgreementPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Stored as a field only, with no click handler.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", ScrollView.class);
    // The disagree and agree buttons have no field in the activity; this binding holds them only
    // to clear their listeners.
    view = Utils.findRequiredView(source, R.id.tv_disagree, "method 'onViewClicked'");
    tvDisagreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agree, "method 'onViewClicked'");
    tvAgreeView = view;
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
    UserAgreementDialogActivity target = this.target;
    // Clearing target first makes a repeat call fail before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.tvAgreementUser = null;
    target.tvAgreementPolicy = null;
    target.mScrollView = null;

    tvAgreementUserView.setOnClickListener(null);
    tvAgreementUserView = null;
    tvAgreementPolicyView.setOnClickListener(null);
    tvAgreementPolicyView = null;
    tvDisagreeView.setOnClickListener(null);
    tvDisagreeView = null;
    tvAgreeView.setOnClickListener(null);
    tvAgreeView = null;
  }
}
