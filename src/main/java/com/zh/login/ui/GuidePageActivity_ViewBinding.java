/*
 * Binds GuidePageActivity's banner and jump button to its fields in the Butter Knife way. The
 * constructor looks up both ids under the given root view, by default the window's decor view, and
 * unbind() clears the fields again.
 */
package com.zh.login.ui;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youth.banner.Banner;
import com.zh.login.R;

public class GuidePageActivity_ViewBinding implements Unbinder {
  private GuidePageActivity target;

  @UiThread
  public GuidePageActivity_ViewBinding(GuidePageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuidePageActivity_ViewBinding(GuidePageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.bannerGuidePage = Utils.findRequiredViewAsType(source, R.id.bannerGuidePage, "field 'bannerGuidePage'", Banner.class);
    target.btnJump = Utils.findRequiredViewAsType(source, R.id.btnJump, "field 'btnJump'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuidePageActivity target = this.target;
    // A second unbind() throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call is caught by the check above.
    this.target = null;

    target.bannerGuidePage = null;
    target.btnJump = null;
  }
}
