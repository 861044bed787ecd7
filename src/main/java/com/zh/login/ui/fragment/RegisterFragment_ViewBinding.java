/*
 * Connects the fragment to its inflated layout: the constructor looks up each view by id, stores
 * ten of them in the fragment's fields, and gives five views a click listener that forwards to
 * onViewClicked. A lookup fails with an exception naming the field or method when a view is
 * missing or has the wrong type. unbind reverses this by nulling the fragment's fields and
 * removing the listeners, and it may run once; a second call throws because target is already
 * null.
 */
package com.zh.login.ui.fragment;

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

import com.zh.login.R;

public class RegisterFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which also marks the binding as already cleared.
   */
  private RegisterFragment target;

  /**
   * The clickable views are held here apart from the fragment's fields, so unbind can remove their
   * listeners after those fields are nulled.
   */
  private View tvNoAccountOrRegisterView;

  private View tvCodeGetView;

  private View ivPasswordLookRegisterView;

  private View ivPasswordLookConfirmRegisterView;

  private View tvRegisterView;

  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout; the description names both the field
    // and the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.tvNoAccountOrRegister, "field 'tvNoAccountOrRegister' and method 'onViewClicked'");
    target.tvNoAccountOrRegister = Utils.castView(view, R.id.tvNoAccountOrRegister, "field 'tvNoAccountOrRegister'", TextView.class);
    tvNoAccountOrRegisterView = view;
    // DebouncingOnClickListener drops a repeat click that comes before it re-enables itself, so a
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and type-checked in a single call.
    target.tvPhoneCodeRegister = Utils.findRequiredViewAsType(source, R.id.tvPhoneCodeRegister, "field 'tvPhoneCodeRegister'", TextView.class);
    target.etPhoneRegister = Utils.findRequiredViewAsType(source, R.id.etPhoneRegister, "field 'etPhoneRegister'", EditText.class);
    target.etCodeRegister = Utils.findRequiredViewAsType(source, R.id.etCodeRegister, "field 'etCodeRegister'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvCodeGet, "field 'tvCodeGet' and method 'onViewClicked'");
    target.tvCodeGet = Utils.castView(view, R.id.tvCodeGet, "field 'tvCodeGet'", TextView.class);
    tvCodeGetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPasswordRegister = Utils.findRequiredViewAsType(source, R.id.etPasswordRegister, "field 'etPasswordRegister'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivPasswordLookRegister, "field 'ivPasswordLookRegister' and method 'onViewClicked'");
    target.ivPasswordLookRegister = Utils.castView(view, R.id.ivPasswordLookRegister, "field 'ivPasswordLookRegister'", ImageView.class);
    ivPasswordLookRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPasswordConfirmRegister = Utils.findRequiredViewAsType(source, R.id.etPasswordConfirmRegister, "field 'etPasswordConfirmRegister'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivPasswordLookConfirmRegister, "field 'ivPasswordLookConfirmRegister' and method 'onViewClicked'");
    target.ivPasswordLookConfirmRegister = Utils.castView(view, R.id.ivPasswordLookConfirmRegister, "field 'ivPasswordLookConfirmRegister'", ImageView.class);
    ivPasswordLookConfirmRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlRegisterView = Utils.findRequiredViewAsType(source, R.id.rlRegisterView, "field 'rlRegisterView'", RelativeLayout.class);
    // tvRegister is needed only for its click, so no fragment field is set, but the view is kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.tvRegister, "method 'onViewClicked'");
    tvRegisterView = view;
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
    RegisterFragment target = this.target;
    // Guards against a second unbind; target is cleared right after, so the check trips on the
    // next call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, tvCodeGet is null, which the countdown tick in RegisterFragment checks for.
    target.tvNoAccountOrRegister = null;
    target.tvPhoneCodeRegister = null;
    target.etPhoneRegister = null;
    target.etCodeRegister = null;
    target.tvCodeGet = null;
    target.etPasswordRegister = null;
    target.ivPasswordLookRegister = null;
    target.etPasswordConfirmRegister = null;
    target.ivPasswordLookConfirmRegister = null;
    target.rlRegisterView = null;

    // The listeners are cleared so the views no longer hold the fragment through their click
    // callbacks.
    tvNoAccountOrRegisterView.setOnClickListener(null);
    tvNoAccountOrRegisterView = null;
    tvCodeGetView.setOnClickListener(null);
    tvCodeGetView = null;
    ivPasswordLookRegisterView.setOnClickListener(null);
    ivPasswordLookRegisterView = null;
    ivPasswordLookConfirmRegisterView.setOnClickListener(null);
    ivPasswordLookConfirmRegisterView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
  }
}
