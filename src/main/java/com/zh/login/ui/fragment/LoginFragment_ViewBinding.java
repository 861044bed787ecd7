/*
 * Binds LoginFragment's login form. The phone and password fields, the show-password icon, the
 * login area, and the register and SMS login texts are stored in the fragment. Eight views send
 * their clicks to the one onViewClicked, which must branch on the view id. The forgot, login and
 * four social login buttons are held only here. unbind clears the six fields and all eight
 * listeners and may be called once. The root view must be given, since there is no target-only
 * constructor.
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

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View ivPasswordLookLoginView;

  private View tvNoAccountOrRegisterView;

  private View tvForgotLoginView;

  private View tvLoginView;

  private View tvWechatView;

  private View tvQQView;

  private View tvFacebookView;

  private View tvTwitterView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // Both text fields are required; a layout lacking either fails here with an
    // IllegalStateException naming the field.
    target.etPhoneLogin = Utils.findRequiredViewAsType(source, R.id.etPhoneLogin, "field 'etPhoneLogin'", EditText.class);
    target.etPasswordLogin = Utils.findRequiredViewAsType(source, R.id.etPasswordLogin, "field 'etPasswordLogin'", EditText.class);
    // The icon is both stored in the fragment and given a listener, so unbind must clear it in
    // both places.
    view = Utils.findRequiredView(source, R.id.ivPasswordLookLogin, "field 'ivPasswordLookLogin' and method 'onViewClicked'");
    target.ivPasswordLookLogin = Utils.castView(view, R.id.ivPasswordLookLogin, "field 'ivPasswordLookLogin'", ImageView.class);
    ivPasswordLookLoginView = view;
    // Each debounced listener ignores a click that arrives too soon after a previous one, so a
    // fast double tap on login runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rlLoginView and tvPhoneCodeLogin are stored without listeners, so nothing is kept for them
    // in this binding.
    target.rlLoginView = Utils.findRequiredViewAsType(source, R.id.rlLoginView, "field 'rlLoginView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvNoAccountOrRegister, "field 'tvNoAccountOrRegister' and method 'onViewClicked'");
    target.tvNoAccountOrRegister = Utils.castView(view, R.id.tvNoAccountOrRegister, "field 'tvNoAccountOrRegister'", TextView.class);
    tvNoAccountOrRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPhoneCodeLogin = Utils.findRequiredViewAsType(source, R.id.tvPhoneCodeLogin, "field 'tvPhoneCodeLogin'", TextView.class);
    // From here on the views are kept only in this binding, and the fragment cannot reach them
    // through a field.
    view = Utils.findRequiredView(source, R.id.tvForgotLogin, "method 'onViewClicked'");
    tvForgotLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLogin, "method 'onViewClicked'");
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // WeChat, QQ, Facebook and Twitter each get their own debounced listener, and all of them call
    // the same handler with the clicked view.
    view = Utils.findRequiredView(source, R.id.tvWechat, "method 'onViewClicked'");
    tvWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvQQ, "method 'onViewClicked'");
    tvQQView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFacebook, "method 'onViewClicked'");
    tvFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTwitter, "method 'onViewClicked'");
    tvTwitterView = view;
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
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat unbind throws before it touches the views that are now null.
    this.target = null;

    target.etPhoneLogin = null;
    target.etPasswordLogin = null;
    target.ivPasswordLookLogin = null;
    target.rlLoginView = null;
    target.tvNoAccountOrRegister = null;
    target.tvPhoneCodeLogin = null;

    // Removing each listener drops the anonymous listener that captures target, so the fragment
    // can no longer be reached through these views after unbind.
    ivPasswordLookLoginView.setOnClickListener(null);
    ivPasswordLookLoginView = null;
    tvNoAccountOrRegisterView.setOnClickListener(null);
    tvNoAccountOrRegisterView = null;
    tvForgotLoginView.setOnClickListener(null);
    tvForgotLoginView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvWechatView.setOnClickListener(null);
    tvWechatView = null;
    tvQQView.setOnClickListener(null);
    tvQQView = null;
    tvFacebookView.setOnClickListener(null);
    tvFacebookView = null;
    tvTwitterView.setOnClickListener(null);
    tvTwitterView = null;
  }
}
