/*
 * Binds the views of ScreenPlayActivity's layout into the activity's fields, wires five clickable
 * views to its onViewClicked, and undoes all of it in unbind. The constructor looks up each view
 * by id under a source view. It keeps the clickable views in private fields, because unbind needs
 * them to detach their listeners. unbind may be called only once; a second call throws.
 */
package com.solravo.palette.screenpaly;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solravo.palette.R;

public class ScreenPlayActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its already-cleared marker.
   */
  private ScreenPlayActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the other four view fields serve
   * the same purpose.
   */
  private View viewIvPlay;

  private View viewIvNext;

  private View viewIvBack;

  private View viewIvPre;

  private View viewTvSpeed;

  @UiThread
  public ScreenPlayActivity_ViewBinding(ScreenPlayActivity target) {
    // Uses the window's decor view as the lookup root, so every id below must be found within the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScreenPlayActivity_ViewBinding(final ScreenPlayActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in Butter Knife's error if the id is
    // missing or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener drops clicks that come too soon after another and hands the clicked
    // view to onViewClicked. All five clickable views share that one method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one call and are not kept here, since
    // unbind has no listener to remove from them.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvOperation = Utils.findRequiredViewAsType(source, R.id.tvOperation, "field 'tvOperation'", TextView.class);
    target.ivOperation = Utils.findRequiredViewAsType(source, R.id.ivOperation, "field 'ivOperation'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivPre, "field 'ivPre' and method 'onViewClicked'");
    target.ivPre = Utils.castView(view, R.id.ivPre, "field 'ivPre'", ImageView.class);
    viewIvPre = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPageIndex = Utils.findRequiredViewAsType(source, R.id.tvPageIndex, "field 'tvPageIndex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'onViewClicked'");
    target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", ImageView.class);
    viewIvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlayCreateOrRead = Utils.findRequiredViewAsType(source, R.id.rlayCreateOrRead, "field 'rlayCreateOrRead'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivPlay, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    viewIvPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.tvPlayTime, "field 'tvPlayTime'", TextView.class);
    target.rlayPlayOperation = Utils.findRequiredViewAsType(source, R.id.rlayPlayOperation, "field 'rlayPlayOperation'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvSpeed, "field 'tvSpeed' and method 'onViewClicked'");
    target.tvSpeed = Utils.castView(view, R.id.tvSpeed, "field 'tvSpeed'", TextView.class);
    viewTvSpeed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlvVideoPaly = Utils.findRequiredViewAsType(source, R.id.rlvVideoPaly, "field 'rlvVideoPaly'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenPlayActivity target = this.target;
    // target is cleared before anything else, so a repeated unbind stops at this check instead of
    // reaching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields means the activity no longer holds references to the bound views.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvOperation = null;
    target.ivOperation = null;
    target.ivPre = null;
    target.tvPageIndex = null;
    target.ivNext = null;
    target.rlayCreateOrRead = null;
    target.ivPlay = null;
    target.seekBar = null;
    target.tvPlayTime = null;
    target.rlayPlayOperation = null;
    target.tvSpeed = null;
    target.rlvVideoPaly = null;

    // Listeners are removed through the saved views because the target's fields were just cleared.
    // Removing them also drops the anonymous listeners' references to the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvPre.setOnClickListener(null);
    viewIvPre = null;
    viewIvNext.setOnClickListener(null);
    viewIvNext = null;
    viewIvPlay.setOnClickListener(null);
    viewIvPlay = null;
    viewTvSpeed.setOnClickListener(null);
    viewTvSpeed = null;
  }
}
