/*
 * Connects SettingPenActivity's fields to the pen settings layout and sends taps on seventeen
 * views to its one onViewClicked(View): back, the operation icon, recover, the colour icon and
 * colour row, and for each of four pen kinds its icon, its choice icon and its row. The other
 * eight views, among them both seek bars, their labels, the pen type layout and the curve line,
 * get no listener here, so the activity must attach any seek bar handling itself. Each clickable
 * view is also kept in a field so that unbind, allowed once, can detach its listener.
 */
package com.zh.mine.appsetting.pensetting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zh.common.widget.CurveLine;
import com.zh.mine.R;

/**
 * Binds SettingPenActivity: the preview, seek bars and labels, and the pen, colour, reset and save controls, whose clicks go to onViewClicked.
 */
public class SettingPenActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind, so a second unbind throws instead of touching the views again.
   */
  private SettingPenActivity target;

  /**
   * Each ...View field mirrors one listener set in the constructor; a new clickable view needs a
   * field here and two lines in unbind, or its listener stays attached after unbinding.
   */
  private View ivBackView;

  private View ivOperationView;

  private View ivRecoverView;

  private View ivColorView;

  private View rlayChoiceColorView;

  /**
   * Pen, pencil, brush and mark each have a choice icon, an icon and a row field; all three report
   * to the same onViewClicked, so the activity sees which one was tapped only through the view id.
   */
  private View ivPenChoiceView;

  private View ivPenView;

  private View ivPencilChoiceView;

  private View ivPencilView;

  private View ivBurshChoiceView;

  private View ivBurshView;

  private View ivMarkChoiceView;

  private View ivMarkView;

  private View rlayPenView;

  private View rlayPencilView;

  private View rlayBurshView;

  private View rlayMarkView;

  @UiThread
  public SettingPenActivity_ViewBinding(SettingPenActivity target) {
    // Uses the decor view, so setContentView must already have run; otherwise the first lookup,
    // ivBack, throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingPenActivity_ViewBinding(final SettingPenActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws IllegalStateException with this description, which names both the field
    // and the method because the view feeds both.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Each click goes through a DebouncingOnClickListener, which drops further taps on any
    // debounced view until the main thread runs its re-enable task, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvTitle is only assigned, with no listener.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // Here the operation icon is clickable and the operation text below is not, unlike the
    // feedback screen, where the text takes the click.
    view = Utils.findRequiredView(source, R.id.ivOperation, "field 'ivOperation' and method 'onViewClicked'");
    target.ivOperation = Utils.castView(view, R.id.ivOperation, "field 'ivOperation'", ImageView.class);
    ivOperationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound without a listener, so taps on the operation text reach no handler from this class.
    target.tvOperation = Utils.findRequiredViewAsType(source, R.id.tvOperation, "field 'tvOperation'", TextView.class);
    // ivRecover and ivColor both end in onViewClicked(View); castView throws if either id is
    // present but not an ImageView.
    view = Utils.findRequiredView(source, R.id.ivRecover, "field 'ivRecover' and method 'onViewClicked'");
    target.ivRecover = Utils.castView(view, R.id.ivRecover, "field 'ivRecover'", ImageView.class);
    ivRecoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivColor, "field 'ivColor' and method 'onViewClicked'");
    target.ivColor = Utils.castView(view, R.id.ivColor, "field 'ivColor'", ImageView.class);
    ivColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Pen, pencil, mark and brush are bound as pairs of icon and choice icon, in a varying order
    // within each pair; the order carries no meaning, since each lookup is independent.
    view = Utils.findRequiredView(source, R.id.ivPenChoice, "field 'ivPenChoice' and method 'onViewClicked'");
    target.ivPenChoice = Utils.castView(view, R.id.ivPenChoice, "field 'ivPenChoice'", ImageView.class);
    ivPenChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPen, "field 'ivPen' and method 'onViewClicked'");
    target.ivPen = Utils.castView(view, R.id.ivPen, "field 'ivPen'", ImageView.class);
    ivPenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPencil, "field 'ivPencil' and method 'onViewClicked'");
    target.ivPencil = Utils.castView(view, R.id.ivPencil, "field 'ivPencil'", ImageView.class);
    ivPencilView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPencilChoice, "field 'ivPencilChoice' and method 'onViewClicked'");
    target.ivPencilChoice = Utils.castView(view, R.id.ivPencilChoice, "field 'ivPencilChoice'", ImageView.class);
    ivPencilChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMark, "field 'ivMark' and method 'onViewClicked'");
    target.ivMark = Utils.castView(view, R.id.ivMark, "field 'ivMark'", ImageView.class);
    ivMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMarkChoice, "field 'ivMarkChoice' and method 'onViewClicked'");
    target.ivMarkChoice = Utils.castView(view, R.id.ivMarkChoice, "field 'ivMarkChoice'", ImageView.class);
    ivMarkChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBurshChoice, "field 'ivBurshChoice' and method 'onViewClicked'");
    target.ivBurshChoice = Utils.castView(view, R.id.ivBurshChoice, "field 'ivBurshChoice'", ImageView.class);
    ivBurshChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBursh, "field 'ivBursh' and method 'onViewClicked'");
    target.ivBursh = Utils.castView(view, R.id.ivBursh, "field 'ivBursh'", ImageView.class);
    ivBurshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both seek bars and their value labels are plain lookups; progress changes need a listener
    // that the activity attaches.
    target.seekBarPix = Utils.findRequiredViewAsType(source, R.id.seekBarPix, "field 'seekBarPix'", SeekBar.class);
    target.seekAlpha = Utils.findRequiredViewAsType(source, R.id.seekAlpha, "field 'seekAlpha'", SeekBar.class);
    target.tvSeekValue = Utils.findRequiredViewAsType(source, R.id.tvSeekValue, "field 'tvSeekValue'", TextView.class);
    target.tvSeekValueAlpha = Utils.findRequiredViewAsType(source, R.id.tvSeekValueAlpha, "field 'tvSeekValueAlpha'", TextView.class);
    // The colour row is clickable on its own, apart from the colour icon, so onViewClicked can
    // receive either id.
    view = Utils.findRequiredView(source, R.id.rlayChoiceColor, "field 'rlayChoiceColor' and method 'onViewClicked'");
    target.rlayChoiceColor = Utils.castView(view, R.id.rlayChoiceColor, "field 'rlayChoiceColor'", RelativeLayout.class);
    rlayChoiceColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llyPenType gets no click listener.
    target.llyPenType = Utils.findRequiredViewAsType(source, R.id.llyPenType, "field 'llyPenType'", LinearLayout.class);
    // Plain lookup; castView inside it checks that the found view is a CurveLine and throws
    // otherwise.
    target.curveline = Utils.findRequiredViewAsType(source, R.id.curveline, "field 'curveline'", CurveLine.class);
    // Each of the four rows must be a RelativeLayout in the layout, or castView throws during
    // construction.
    view = Utils.findRequiredView(source, R.id.rlayPen, "field 'rlayPen' and method 'onViewClicked'");
    target.rlayPen = Utils.castView(view, R.id.rlayPen, "field 'rlayPen'", RelativeLayout.class);
    rlayPenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayPencil, "field 'rlayPencil' and method 'onViewClicked'");
    target.rlayPencil = Utils.castView(view, R.id.rlayPencil, "field 'rlayPencil'", RelativeLayout.class);
    rlayPencilView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayMark, "field 'rlayMark' and method 'onViewClicked'");
    target.rlayMark = Utils.castView(view, R.id.rlayMark, "field 'rlayMark'", RelativeLayout.class);
    rlayMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The brush row is the last lookup; if any earlier lookup throws, construction stops and no
    // binding is returned that could be unbound later.
    view = Utils.findRequiredView(source, R.id.rlayBursh, "field 'rlayBursh' and method 'onViewClicked'");
    target.rlayBursh = Utils.castView(view, R.id.rlayBursh, "field 'rlayBursh'", RelativeLayout.class);
    rlayBurshView = view;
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
    SettingPenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all twenty-five view fields on the activity, so any code there that runs after unbind
    // must check them for null.
    target.ivBack = null;
    target.tvTitle = null;
    target.ivOperation = null;
    target.tvOperation = null;
    target.ivRecover = null;
    target.ivColor = null;
    target.ivPenChoice = null;
    target.ivPen = null;
    target.ivPencil = null;
    target.ivPencilChoice = null;
    target.ivMark = null;
    target.ivMarkChoice = null;
    target.ivBurshChoice = null;
    target.ivBursh = null;
    target.seekBarPix = null;
    target.seekAlpha = null;
    target.tvSeekValue = null;
    target.tvSeekValueAlpha = null;
    target.rlayChoiceColor = null;
    target.llyPenType = null;
    target.curveline = null;
    target.rlayPen = null;
    target.rlayPencil = null;
    target.rlayMark = null;
    target.rlayBursh = null;

    // Detaching the seventeen listeners breaks the link from each view back to the activity, which
    // the anonymous listeners hold.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivOperationView.setOnClickListener(null);
    ivOperationView = null;
    ivRecoverView.setOnClickListener(null);
    ivRecoverView = null;
    ivColorView.setOnClickListener(null);
    ivColorView = null;
    rlayChoiceColorView.setOnClickListener(null);
    rlayChoiceColorView = null;
    ivPenChoiceView.setOnClickListener(null);
    ivPenChoiceView = null;
    ivPenView.setOnClickListener(null);
    ivPenView = null;
    ivPencilChoiceView.setOnClickListener(null);
    ivPencilChoiceView = null;
    ivPencilView.setOnClickListener(null);
    ivPencilView = null;
    ivBurshChoiceView.setOnClickListener(null);
    ivBurshChoiceView = null;
    ivBurshView.setOnClickListener(null);
    ivBurshView = null;
    ivMarkChoiceView.setOnClickListener(null);
    ivMarkChoiceView = null;
    ivMarkView.setOnClickListener(null);
    ivMarkView = null;
    rlayPenView.setOnClickListener(null);
    rlayPenView = null;
    rlayPencilView.setOnClickListener(null);
    rlayPencilView = null;
    rlayBurshView.setOnClickListener(null);
    rlayBurshView = null;
    rlayMarkView.setOnClickListener(null);
    rlayMarkView = null;
  }
}
