/*
 * Wires UpdatePhoneActivity's title, new-number field, the two code fields, the tip and the
 * old-number views into its fields. Clicks on four views (back, the two get-code views and
 * confirm) all go to the one onViewClicked handler, which must tell them apart by the clicked
 * view. The constructor looks views up by id under a source view, which is the decor view by
 * default, and throws if one is missing or has the wrong type. unbind clears every field and
 * listener and may be called only once.
 */
package com.zh.mine.update;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zh.mine.R;

/**
 * Binds UpdatePhoneActivity: the number and code fields, and the back, get-code and confirm buttons, whose clicks go to onViewClicked.
 */
public class UpdatePhoneActivity_ViewBinding implements Unbinder {
  private UpdatePhoneActivity target;

  private View ivBackView;

  private View tvGetAuthCodeView;

  private View tvGetAuthCodeNewView;

  private View btnConfirmView;

  @UiThread
  public UpdatePhoneActivity_ViewBinding(UpdatePhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePhoneActivity_ViewBinding(final UpdatePhoneActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.edtPhoneNew = Utils.findRequiredViewAsType(source, R.id.edtPhoneNew, "field 'edtPhoneNew'", EditText.class);
    target.edtAuthCode = Utils.findRequiredViewAsType(source, R.id.edtAuthCode, "field 'edtAuthCode'", EditText.class);
    target.edtAuthCodeNew = Utils.findRequiredViewAsType(source, R.id.edtAuthCodeNew, "field 'edtAuthCodeNew'", EditText.class);
    // tvGetAuthCode is both a field and a click target. It is found once as a plain View and then
    // cast to TextView for the field, while the same view object receives the listener.
    view = Utils.findRequiredView(source, R.id.tvGetAuthCode, "field 'tvGetAuthCode' and method 'onViewClicked'");
    target.tvGetAuthCode = Utils.castView(view, R.id.tvGetAuthCode, "field 'tvGetAuthCode'", TextView.class);
    // Held as a View so that unbind can remove the listener after the activity's field has been
    // nulled.
    tvGetAuthCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The second get-code view is bound the same way as the first: one lookup, a cast for the
    // field, and the kept View for the listener.
    view = Utils.findRequiredView(source, R.id.tvGetAuthCodeNew, "field 'tvGetAuthCodeNew' and method 'onViewClicked'");
    target.tvGetAuthCodeNew = Utils.castView(view, R.id.tvGetAuthCodeNew, "field 'tvGetAuthCodeNew'", TextView.class);
    tvGetAuthCodeNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUpdatePhoneTip = Utils.findRequiredViewAsType(source, R.id.tvUpdatePhoneTip, "field 'tvUpdatePhoneTip'", TextView.class);
    target.tvOldPhone = Utils.findRequiredViewAsType(source, R.id.tvOldPhone, "field 'tvOldPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    ivBackView = view;
    // Back and confirm have no activity field, so only these private references reach them again
    // in unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'onViewClicked'");
    btnConfirmView = view;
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
    UpdatePhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated call fails at the check above, not
    // partway through.
    this.target = null;

    target.tvTitle = null;
    target.edtPhoneNew = null;
    target.edtAuthCode = null;
    target.edtAuthCodeNew = null;
    target.tvGetAuthCode = null;
    target.tvGetAuthCodeNew = null;
    target.tvUpdatePhoneTip = null;
    target.tvOldPhone = null;

    // Listeners are detached through the kept View references, because the matching activity
    // fields were nulled just above and back and confirm never had fields.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvGetAuthCodeView.setOnClickListener(null);
    tvGetAuthCodeView = null;
    tvGetAuthCodeNewView.setOnClickListener(null);
    tvGetAuthCodeNewView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
