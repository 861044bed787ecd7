/*
 * Connects DrawingActivity to the views of its layout and later undoes that connection. The
 * constructor looks up each id under source: 84 views are stored on fields of the activity, and 71
 * get a debounced listener that passes the clicked view to target.onViewClicked. Each clicked view
 * is also kept in a private field here, because unbind must still reach it after dropping the
 * activity. unbind nulls the activity fields first, then removes every listener.
 */
package com.solravo.palette;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtafen.sdk.widget.BoardView;

/**
 * Binds the views of activity_drawing to DrawingActivity and routes every listed click to
 * onViewClicked(View).
 */
public class DrawingActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity while the binding is live; unbind sets it to null, and that null is how a
   * second unbind is detected.
   */
  private DrawingActivity target;

  /**
   * Each view* field holds a clicked view only so unbind can take its listener off; the activity's
   * own field for the same view is already null by then.
   */
  private View viewIvBack;

  /**
   * tvOcrTxt gets no field on the activity, so this is its only reference after the constructor;
   * the same holds for viewIvPlayNote, viewIvEdit, viewIvUpAction, viewIvDownAction and the last
   * three viewTvOcr fields.
   */
  private View viewTvOcrTxt;

  private View viewIvPlayNote;

  /**
   * Refers to R.id.rlayCnvas, a separate id from rlayCanvas; each has its own field and listener.
   */
  private View viewRlayCnvas;

  private View viewIvPre;

  private View viewIvNext;

  private View viewIvColor;

  /**
   * Declaration order here differs from the binding order in the constructor and the clearing
   * order in unbind; none of the three depends on another.
   */
  private View viewRlayChoiceColor;

  private View viewIvEraserChoice;

  private View viewIvEraser;

  private View viewRlayEraser;

  private View viewIvPenChoice;

  private View viewIvPen;

  private View viewRlayPen;

  private View viewIvPencilChoice;

  private View viewIvPencil;

  private View viewRlayPencil;

  private View viewIvBurshChoice;

  private View viewIvBursh;

  private View viewRlayBursh;

  private View viewIvMarkChoice;

  private View viewIvMark;

  private View viewRlayMark;

  private View viewIvCanvasChoice;

  private View viewIvCanvas;

  private View viewRlayCanvas;

  private View viewIvCameraChoice;

  private View viewIvCamera;

  private View viewRlayCamera;

  private View viewLlyDrawingOperation;

  private View viewIvFirstChoice;

  private View viewIvFirst;

  private View viewRlayFirst;

  private View viewIvSecondChoice;

  private View viewIvSecond;

  private View viewRlaySecond;

  private View viewIvThirdChoice;

  private View viewIvThird;

  private View viewRlayThird;

  private View viewIvFourthChoice;

  private View viewIvFourth;

  private View viewRlayFourth;

  private View viewIvFifthChoice;

  private View viewIvFifth;

  private View viewRlayFifth;

  private View viewRlayCreateOrRead;

  private View viewIvSixChoice;

  private View viewRlaySixth;

  private View viewIvSix;

  private View viewIvSevenChoice;

  private View viewIvSeven;

  private View viewRlaySeven;

  private View viewIvStartRecord;

  private View viewIvStopRecord;

  private View viewViewPager;

  private View viewIvEdit;

  private View viewRlEditAction;

  private View viewRlShareAction;

  private View viewRlDeleteAction;

  private View viewShadow;

  private View viewIvTransform;

  private View viewIvPlay;

  private View viewLl_ocr_language;

  private View viewLl_ocr_preview;

  private View viewIvUpAction;

  private View viewIvDownAction;

  private View viewTvSpeed;

  private View viewRlayPlayOperation;

  private View viewTvOcrWeChat;

  private View viewTvOcrArticle;

  private View viewTvOcrPdf;

  /**
   * Searches the whole window from the decor view, so it must run after the activity's content
   * view is set, or the first required lookup fails.
   */
  @UiThread
  public DrawingActivity_ViewBinding(DrawingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source may be any view that contains these ids; lookups stop at the first missing or mistyped
   * view, leaving earlier fields and listeners set and returning no binding whose unbind could
   * clear them.
   */
  @UiThread
  public DrawingActivity_ViewBinding(final DrawingActivity target, View source) {
    this.target = target;

    // Reused by each clickable lookup; every block stores it into its own view* field before the
    // next lookup replaces it.
    View view;
    // R resolves to com.solravo.palette.R, since this class lives in that package and imports no
    // other R; that package is among those PrepareAndroid passes to aapt's --extra-packages.
    target.ll_page = Utils.findRequiredViewAsType(source, R.id.ll_page, "field 'll_page'", LinearLayout.class);
    // findRequiredViewAsType finds and casts in one call for views that take no click; the quoted
    // text only appears in the exception raised for a missing id or a wrong type.
    target.ivShareAction = Utils.findRequiredViewAsType(source, R.id.ivShareAction, "field 'ivShareAction'", ImageView.class);
    // Cast to BoardView from com.obtafen.sdk.widget, so the view at R.id.boardView must be that
    // class or a subclass of it.
    target.boardView = Utils.findRequiredViewAsType(source, R.id.boardView, "field 'boardView'", BoardView.class);
    target.llyCanvas = Utils.findRequiredViewAsType(source, R.id.llyCanvas, "field 'llyCanvas'", LinearLayout.class);
    // For views that are both a field and a click target, findRequiredView returns the plain View,
    // castView checks its class for the field, and the uncast View keeps the listener.
    view = Utils.findRequiredView(source, R.id.ivPre, "field 'ivPre' and method 'onViewClicked'");
    target.ivPre = Utils.castView(view, R.id.ivPre, "field 'ivPre'", ImageView.class);
    viewIvPre = view;
    // ButterKnife's debouncing listener shares one enabled flag across all its instances, so a tap
    // on any bound view that arrives before the re-enable post runs is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the constructor parameter, not this.target, so this listener keeps the
        // activity reachable until unbind removes it from the view.
        target.onViewClicked(p0);
      }
    });
    // ivMarkChoice, rlayMark and ivMark are three separate click targets; onViewClicked receives
    // whichever view was tapped and can tell them apart only by its id.
    view = Utils.findRequiredView(source, R.id.ivMarkChoice, "field 'ivMarkChoice' and method 'onViewClicked'");
    target.ivMarkChoice = Utils.castView(view, R.id.ivMarkChoice, "field 'ivMarkChoice'", ImageView.class);
    viewIvMarkChoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayMark, "field 'rlayMark' and method 'onViewClicked'");
    target.rlayMark = Utils.castView(view, R.id.rlayMark, "field 'rlayMark'", RelativeLayout.class);
    viewRlayMark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Example: a tap on ivMark calls onViewClicked with the ivMark view, whose id is R.id.ivMark,
    // not R.id.rlayMark, even when ivMark lies inside rlayMark.
    view = Utils.findRequiredView(source, R.id.ivMark, "field 'ivMark' and method 'onViewClicked'");
    target.ivMark = Utils.castView(view, R.id.ivMark, "field 'ivMark'", ImageView.class);
    viewIvMark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The pen group repeats the mark pattern in another order: ivPenChoice, then rlayPen, then
    // ivPen.
    view = Utils.findRequiredView(source, R.id.ivPenChoice, "field 'ivPenChoice' and method 'onViewClicked'");
    target.ivPenChoice = Utils.castView(view, R.id.ivPenChoice, "field 'ivPenChoice'", ImageView.class);
    viewIvPenChoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like every rlay* row here, rlayPen is cast to RelativeLayout while its icon and choice views
    // are ImageViews.
    view = Utils.findRequiredView(source, R.id.rlayPen, "field 'rlayPen' and method 'onViewClicked'");
    target.rlayPen = Utils.castView(view, R.id.rlayPen, "field 'rlayPen'", RelativeLayout.class);
    viewRlayPen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPen, "field 'ivPen' and method 'onViewClicked'");
    target.ivPen = Utils.castView(view, R.id.ivPen, "field 'ivPen'", ImageView.class);
    viewIvPen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The pencil group is bound choice, icon, row; its three listeners are cleared one by one in
    // unbind.
    view = Utils.findRequiredView(source, R.id.ivPencilChoice, "field 'ivPencilChoice' and method 'onViewClicked'");
    target.ivPencilChoice = Utils.castView(view, R.id.ivPencilChoice, "field 'ivPencilChoice'", ImageView.class);
    viewIvPencilChoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPencil, "field 'ivPencil' and method 'onViewClicked'");
    target.ivPencil = Utils.castView(view, R.id.ivPencil, "field 'ivPencil'", ImageView.class);
    viewIvPencil = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayPencil, "field 'rlayPencil' and method 'onViewClicked'");
    target.rlayPencil = Utils.castView(view, R.id.rlayPencil, "field 'rlayPencil'", RelativeLayout.class);
    viewRlayPencil = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivBurshChoice, ivBursh and rlayBursh are used with the ids' own spelling; the field name and
    // the R.id name change together or the lookup no longer compiles.
    view = Utils.findRequiredView(source, R.id.ivBurshChoice, "field 'ivBurshChoice' and method 'onViewClicked'");
    target.ivBurshChoice = Utils.castView(view, R.id.ivBurshChoice, "field 'ivBurshChoice'", ImageView.class);
    viewIvBurshChoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBursh, "field 'ivBursh' and method 'onViewClicked'");
    target.ivBursh = Utils.castView(view, R.id.ivBursh, "field 'ivBursh'", ImageView.class);
    viewIvBursh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayBursh, "field 'rlayBursh' and method 'onViewClicked'");
    target.rlayBursh = Utils.castView(view, R.id.rlayBursh, "field 'rlayBursh'", RelativeLayout.class);
    viewRlayBursh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Field only: no listener is set, so there is no view* field for it and unbind only nulls the
    // activity field.
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.llEdit, "field 'llEdit'", LinearLayout.class);
    // The ViewPager gets an ordinary click listener here, just like the image views.
    view = Utils.findRequiredView(source, R.id.viewPager, "field 'viewPager' and method 'onViewClicked'");
    target.viewPager = Utils.castView(view, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    viewViewPager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A container with its own listener; a tap that a clickable child handles reaches
    // onViewClicked with that child, not this layout.
    view = Utils.findRequiredView(source, R.id.llyDrawingOperation, "field 'llyDrawingOperation' and method 'onViewClicked'");
    target.llyDrawingOperation = Utils.castView(view, R.id.llyDrawingOperation, "field 'llyDrawingOperation'", LinearLayout.class);
    viewLlyDrawingOperation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rlayPlayOperation is both stored and clickable, cast to RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rlayPlayOperation, "field 'rlayPlayOperation' and method 'onViewClicked'");
    target.rlayPlayOperation = Utils.castView(view, R.id.rlayPlayOperation, "field 'rlayPlayOperation'", RelativeLayout.class);
    viewRlayPlayOperation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Cast to TextView for the field, while its clicks also go to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tvSpeed, "field 'tvSpeed' and method 'onViewClicked'");
    target.tvSpeed = Utils.castView(view, R.id.tvSpeed, "field 'tvSpeed'", TextView.class);
    viewTvSpeed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only stored; this binding sets no listener of any kind on the SeekBar.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    // An ImageView that is also clickable, stored and unhooked like the tool icons.
    view = Utils.findRequiredView(source, R.id.shadow, "field 'shadow' and method 'onViewClicked'");
    target.shadow = Utils.castView(view, R.id.shadow, "field 'shadow'", ImageView.class);
    viewShadow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound between the shadow and eraser blocks; position has no effect, because each lookup is
    // independent of the others.
    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", LinearLayout.class);
    // The eraser group is bound icon first, then choice, then row.
    view = Utils.findRequiredView(source, R.id.ivEraser, "field 'ivEraser' and method 'onViewClicked'");
    target.ivEraser = Utils.castView(view, R.id.ivEraser, "field 'ivEraser'", ImageView.class);
    viewIvEraser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivEraserChoice, "field 'ivEraserChoice' and method 'onViewClicked'");
    target.ivEraserChoice = Utils.castView(view, R.id.ivEraserChoice, "field 'ivEraserChoice'", ImageView.class);
    viewIvEraserChoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayEraser, "field 'rlayEraser' and method 'onViewClicked'");
    target.rlayEraser = Utils.castView(view, R.id.rlayEraser, "field 'rlayEraser'", RelativeLayout.class);
    viewRlayEraser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivStartRecord and ivStopRecord are two separate views, each with its own listener; this
    // binding does not choose which one is shown.
    view = Utils.findRequiredView(source, R.id.ivStartRecord, "field 'ivStartRecord' and method 'onViewClicked'");
    target.ivStartRecord = Utils.castView(view, R.id.ivStartRecord, "field 'ivStartRecord'", ImageView.class);
    viewIvStartRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivStopRecord, "field 'ivStopRecord' and method 'onViewClicked'");
    target.ivStopRecord = Utils.castView(view, R.id.ivStopRecord, "field 'ivStopRecord'", ImageView.class);
    viewIvStopRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llOcrTxtFull = Utils.findRequiredViewAsType(source, R.id.llOcrTxtFull, "field 'llOcrTxtFull'", LinearLayout.class);
    // ivColor and rlayChoiceColor form the colour pair: an ImageView and a RelativeLayout, both
    // reporting to onViewClicked.
    view = Utils.findRequiredView(source, R.id.ivColor, "field 'ivColor' and method 'onViewClicked'");
    target.ivColor = Utils.castView(view, R.id.ivColor, "field 'ivColor'", ImageView.class);
    viewIvColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayChoiceColor, "field 'rlayChoiceColor' and method 'onViewClicked'");
    target.rlayChoiceColor = Utils.castView(view, R.id.rlayChoiceColor, "field 'rlayChoiceColor'", RelativeLayout.class);
    viewRlayChoiceColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both EditTexts are only stored; no listener or text is set on them here or in unbind.
    target.etOcrTxt = Utils.findRequiredViewAsType(source, R.id.etOcrTxt, "field 'etOcrTxt'", EditText.class);
    target.etOcrTxtFull = Utils.findRequiredViewAsType(source, R.id.etOcrTxtFull, "field 'etOcrTxtFull'", EditText.class);
    // ivDeleteAction is field only while rlDeleteAction is the clickable one; ivEditAction with
    // rlEditAction and ivShareAction with rlShareAction follow the same split.
    target.ivDeleteAction = Utils.findRequiredViewAsType(source, R.id.ivDeleteAction, "field 'ivDeleteAction'", ImageView.class);
    // rlayCreateOrRead is a RelativeLayout that is both stored and clickable.
    view = Utils.findRequiredView(source, R.id.rlayCreateOrRead, "field 'rlayCreateOrRead' and method 'onViewClicked'");
    target.rlayCreateOrRead = Utils.castView(view, R.id.rlayCreateOrRead, "field 'rlayCreateOrRead'", RelativeLayout.class);
    viewRlayCreateOrRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivLanguageState, ivLanguageIcon and tvLanguageName are only stored; among the language-named
    // views, only ll_ocr_language takes clicks.
    target.ivLanguageState = Utils.findRequiredViewAsType(source, R.id.ivLanguageState, "field 'ivLanguageState'", ImageView.class);
    target.ivLanguageIcon = Utils.findRequiredViewAsType(source, R.id.ivLanguageIcon, "field 'ivLanguageIcon'", ImageView.class);
    // ivTransform is stored and clickable like the tool icons.
    view = Utils.findRequiredView(source, R.id.ivTransform, "field 'ivTransform' and method 'onViewClicked'");
    target.ivTransform = Utils.castView(view, R.id.ivTransform, "field 'ivTransform'", ImageView.class);
    viewIvTransform = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Field only, while ll_ocr_language and ll_ocr_preview below have both a field and a listener.
    target.ll_ocr = Utils.findRequiredViewAsType(source, R.id.ll_ocr, "field 'll_ocr'", LinearLayout.class);
    // A LinearLayout with a listener, so a tap on an unclickable child inside it reports this
    // layout's id.
    view = Utils.findRequiredView(source, R.id.ll_ocr_language, "field 'll_ocr_language' and method 'onViewClicked'");
    target.ll_ocr_language = Utils.castView(view, R.id.ll_ocr_language, "field 'll_ocr_language'", LinearLayout.class);
    viewLl_ocr_language = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ocr_preview, "field 'll_ocr_preview' and method 'onViewClicked'");
    target.ll_ocr_preview = Utils.castView(view, R.id.ll_ocr_preview, "field 'll_ocr_preview'", LinearLayout.class);
    viewLl_ocr_preview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rlOcrTxt is only stored; tvOcrTxt, bound at the end, is the clickable OCR text view.
    target.rlOcrTxt = Utils.findRequiredViewAsType(source, R.id.rlOcrTxt, "field 'rlOcrTxt'", RelativeLayout.class);
    // The numbered groups are bound from six down to two, then seven, with first after the canvas
    // group; this order has no effect on behaviour.
    view = Utils.findRequiredView(source, R.id.ivSix, "field 'ivSix' and method 'onViewClicked'");
    target.ivSix = Utils.castView(view, R.id.ivSix, "field 'ivSix'", ImageView.class);
    viewIvSix = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSixChoice, "field 'ivSixChoice' and method 'onViewClicked'");
    target.ivSixChoice = Utils.castView(view, R.id.ivSixChoice, "field 'ivSixChoice'", ImageView.class);
    viewIvSixChoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rlaySixth is the row for ivSix and ivSixChoice and is unhooked with them in unbind.
    view = Utils.findRequiredView(source, R.id.rlaySixth, "field 'rlaySixth' and method 'onViewClicked'");
    target.rlaySixth = Utils.castView(view, R.id.rlaySixth, "field 'rlaySixth'", RelativeLayout.class);
    viewRlaySixth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivFifth is bound before ivFifthChoice, the reverse of the third and second groups.
    view = Utils.findRequiredView(source, R.id.ivFifth, "field 'ivFifth' and method 'onViewClicked'");
    target.ivFifth = Utils.castView(view, R.id.ivFifth, "field 'ivFifth'", ImageView.class);
    viewIvFifth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFifthChoice, "field 'ivFifthChoice' and method 'onViewClicked'");
    target.ivFifthChoice = Utils.castView(view, R.id.ivFifthChoice, "field 'ivFifthChoice'", ImageView.class);
    viewIvFifthChoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayFifth, "field 'rlayFifth' and method 'onViewClicked'");
    target.rlayFifth = Utils.castView(view, R.id.rlayFifth, "field 'rlayFifth'", RelativeLayout.class);
    viewRlayFifth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The fourth group, like the fifth, binds icon, choice, then row.
    view = Utils.findRequiredView(source, R.id.ivFourth, "field 'ivFourth' and method 'onViewClicked'");
    target.ivFourth = Utils.castView(view, R.id.ivFourth, "field 'ivFourth'", ImageView.class);
    viewIvFourth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFourthChoice, "field 'ivFourthChoice' and method 'onViewClicked'");
    target.ivFourthChoice = Utils.castView(view, R.id.ivFourthChoice, "field 'ivFourthChoice'", ImageView.class);
    viewIvFourthChoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayFourth, "field 'rlayFourth' and method 'onViewClicked'");
    target.rlayFourth = Utils.castView(view, R.id.rlayFourth, "field 'rlayFourth'", RelativeLayout.class);
    viewRlayFourth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The third group starts with its choice view, then icon, then row.
    view = Utils.findRequiredView(source, R.id.ivThirdChoice, "field 'ivThirdChoice' and method 'onViewClicked'");
    target.ivThirdChoice = Utils.castView(view, R.id.ivThirdChoice, "field 'ivThirdChoice'", ImageView.class);
    viewIvThirdChoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivThird, "field 'ivThird' and method 'onViewClicked'");
    target.ivThird = Utils.castView(view, R.id.ivThird, "field 'ivThird'", ImageView.class);
    viewIvThird = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayThird, "field 'rlayThird' and method 'onViewClicked'");
    target.rlayThird = Utils.castView(view, R.id.rlayThird, "field 'rlayThird'", RelativeLayout.class);
    viewRlayThird = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The second group keeps the same choice, icon, row order as the third.
    view = Utils.findRequiredView(source, R.id.ivSecondChoice, "field 'ivSecondChoice' and method 'onViewClicked'");
    target.ivSecondChoice = Utils.castView(view, R.id.ivSecondChoice, "field 'ivSecondChoice'", ImageView.class);
    viewIvSecondChoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSecond, "field 'ivSecond' and method 'onViewClicked'");
    target.ivSecond = Utils.castView(view, R.id.ivSecond, "field 'ivSecond'", ImageView.class);
    viewIvSecond = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlaySecond, "field 'rlaySecond' and method 'onViewClicked'");
    target.rlaySecond = Utils.castView(view, R.id.rlaySecond, "field 'rlaySecond'", RelativeLayout.class);
    viewRlaySecond = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The seven group is bound icon, choice, row, after the numbered groups from six down to two.
    view = Utils.findRequiredView(source, R.id.ivSeven, "field 'ivSeven' and method 'onViewClicked'");
    target.ivSeven = Utils.castView(view, R.id.ivSeven, "field 'ivSeven'", ImageView.class);
    viewIvSeven = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSevenChoice, "field 'ivSevenChoice' and method 'onViewClicked'");
    target.ivSevenChoice = Utils.castView(view, R.id.ivSevenChoice, "field 'ivSevenChoice'", ImageView.class);
    viewIvSevenChoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlaySeven, "field 'rlaySeven' and method 'onViewClicked'");
    target.rlaySeven = Utils.castView(view, R.id.rlaySeven, "field 'rlaySeven'", RelativeLayout.class);
    viewRlaySeven = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The canvas group uses rlayCanvas; rlayCnvas further down is a different id with its own
    // field and listener.
    view = Utils.findRequiredView(source, R.id.ivCanvasChoice, "field 'ivCanvasChoice' and method 'onViewClicked'");
    target.ivCanvasChoice = Utils.castView(view, R.id.ivCanvasChoice, "field 'ivCanvasChoice'", ImageView.class);
    viewIvCanvasChoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayCanvas, "field 'rlayCanvas' and method 'onViewClicked'");
    target.rlayCanvas = Utils.castView(view, R.id.rlayCanvas, "field 'rlayCanvas'", RelativeLayout.class);
    viewRlayCanvas = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCanvas, "field 'ivCanvas' and method 'onViewClicked'");
    target.ivCanvas = Utils.castView(view, R.id.ivCanvas, "field 'ivCanvas'", ImageView.class);
    viewIvCanvas = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The first group is bound choice, icon, row, like the third and second.
    view = Utils.findRequiredView(source, R.id.ivFirstChoice, "field 'ivFirstChoice' and method 'onViewClicked'");
    target.ivFirstChoice = Utils.castView(view, R.id.ivFirstChoice, "field 'ivFirstChoice'", ImageView.class);
    viewIvFirstChoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFirst, "field 'ivFirst' and method 'onViewClicked'");
    target.ivFirst = Utils.castView(view, R.id.ivFirst, "field 'ivFirst'", ImageView.class);
    viewIvFirst = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayFirst, "field 'rlayFirst' and method 'onViewClicked'");
    target.rlayFirst = Utils.castView(view, R.id.rlayFirst, "field 'rlayFirst'", RelativeLayout.class);
    viewRlayFirst = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The camera group is bound choice, row, icon; the order differs from the others but changes
    // nothing.
    view = Utils.findRequiredView(source, R.id.ivCameraChoice, "field 'ivCameraChoice' and method 'onViewClicked'");
    target.ivCameraChoice = Utils.castView(view, R.id.ivCameraChoice, "field 'ivCameraChoice'", ImageView.class);
    viewIvCameraChoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayCamera, "field 'rlayCamera' and method 'onViewClicked'");
    target.rlayCamera = Utils.castView(view, R.id.rlayCamera, "field 'rlayCamera'", RelativeLayout.class);
    viewRlayCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCamera, "field 'ivCamera' and method 'onViewClicked'");
    target.ivCamera = Utils.castView(view, R.id.ivCamera, "field 'ivCamera'", ImageView.class);
    viewIvCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivNext pairs with ivPre from the top of the constructor; both are ImageViews whose clicks
    // are told apart by id.
    view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'onViewClicked'");
    target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", ImageView.class);
    viewIvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Field only; clicks for this action come through rlEditAction instead.
    target.ivEditAction = Utils.findRequiredViewAsType(source, R.id.ivEditAction, "field 'ivEditAction'", ImageView.class);
    // rlEditAction, rlShareAction and rlDeleteAction are RelativeLayouts and the click targets of
    // the action row.
    view = Utils.findRequiredView(source, R.id.rlEditAction, "field 'rlEditAction' and method 'onViewClicked'");
    target.rlEditAction = Utils.castView(view, R.id.rlEditAction, "field 'rlEditAction'", RelativeLayout.class);
    viewRlEditAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlShareAction, "field 'rlShareAction' and method 'onViewClicked'");
    target.rlShareAction = Utils.castView(view, R.id.rlShareAction, "field 'rlShareAction'", RelativeLayout.class);
    viewRlShareAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlDeleteAction, "field 'rlDeleteAction' and method 'onViewClicked'");
    target.rlDeleteAction = Utils.castView(view, R.id.rlDeleteAction, "field 'rlDeleteAction'", RelativeLayout.class);
    viewRlDeleteAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // frameLayout and rlayTitle are only stored.
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.rlayTitle = Utils.findRequiredViewAsType(source, R.id.rlayTitle, "field 'rlayTitle'", RelativeLayout.class);
    // Bound at R.id.rlayCnvas, separate from the rlayCanvas bound earlier.
    view = Utils.findRequiredView(source, R.id.rlayCnvas, "field 'rlayCnvas' and method 'onViewClicked'");
    target.rlayCnvas = Utils.castView(view, R.id.rlayCnvas, "field 'rlayCnvas'", RelativeLayout.class);
    viewRlayCnvas = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPageIndex = Utils.findRequiredViewAsType(source, R.id.tvPageIndex, "field 'tvPageIndex'", TextView.class);
    target.tvLanguageName = Utils.findRequiredViewAsType(source, R.id.tvLanguageName, "field 'tvLanguageName'", TextView.class);
    // The field name differs from the id: mRecyclerView is filled from R.id.recyclerView, and the
    // error text names the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // ivPlay is a different view from ivPlayNote, which is bound below without a field.
    view = Utils.findRequiredView(source, R.id.ivPlay, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    viewIvPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last view with both a field and a listener; the lookups after it pass only "method
    // 'onViewClicked'" as their description.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Listener only: findRequiredView still throws on a missing id, but nothing is cast, so any
    // View subclass at this id is accepted.
    view = Utils.findRequiredView(source, R.id.tvOcrTxt, "method 'onViewClicked'");
    viewTvOcrTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPlayNote, "method 'onViewClicked'");
    viewIvPlayNote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivEdit is distinct from ivEditAction and rlEditAction; only its listener is attached.
    view = Utils.findRequiredView(source, R.id.ivEdit, "method 'onViewClicked'");
    viewIvEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivUpAction and ivDownAction get listeners only, so unbind touches them only through their
    // view* fields.
    view = Utils.findRequiredView(source, R.id.ivUpAction, "method 'onViewClicked'");
    viewIvUpAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDownAction, "method 'onViewClicked'");
    viewIvDownAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvOcrWeChat, tvOcrArticle and tvOcrPdf close the constructor; each click reaches
    // onViewClicked with that text view.
    view = Utils.findRequiredView(source, R.id.tvOcrWeChat, "method 'onViewClicked'");
    viewTvOcrWeChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOcrArticle, "method 'onViewClicked'");
    viewTvOcrArticle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last lookup; once it succeeds, every id above has been found and every listener set.
    view = Utils.findRequiredView(source, R.id.tvOcrPdf, "method 'onViewClicked'");
    viewTvOcrPdf = view;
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
    // Copied to a local before this.target is cleared, so the activity fields below can still be
    // reached.
    DrawingActivity target = this.target;
    // A second call throws here; without the check it would fail on the already nulled view fields
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 84 activity fields that the constructor set; activity code that reads them after
    // this sees null.
    target.ll_page = null;
    target.ivShareAction = null;
    target.boardView = null;
    target.llyCanvas = null;
    target.ivPre = null;
    target.ivMarkChoice = null;
    target.rlayMark = null;
    target.ivMark = null;
    target.ivPenChoice = null;
    target.rlayPen = null;
    target.ivPen = null;
    target.ivPencilChoice = null;
    target.ivPencil = null;
    target.rlayPencil = null;
    target.ivBurshChoice = null;
    target.ivBursh = null;
    target.rlayBursh = null;
    target.llEdit = null;
    target.viewPager = null;
    target.llyDrawingOperation = null;
    target.rlayPlayOperation = null;
    target.tvSpeed = null;
    target.seekBar = null;
    target.shadow = null;
    target.ll_container = null;
    target.ivEraser = null;
    target.ivEraserChoice = null;
    target.rlayEraser = null;
    target.ivStartRecord = null;
    target.ivStopRecord = null;
    target.llOcrTxtFull = null;
    target.ivColor = null;
    target.rlayChoiceColor = null;
    target.etOcrTxt = null;
    target.etOcrTxtFull = null;
    target.ivDeleteAction = null;
    target.rlayCreateOrRead = null;
    target.ivLanguageState = null;
    target.ivLanguageIcon = null;
    target.ivTransform = null;
    target.ll_ocr = null;
    target.ll_ocr_language = null;
    target.ll_ocr_preview = null;
    target.rlOcrTxt = null;
    target.ivSix = null;
    target.ivSixChoice = null;
    target.rlaySixth = null;
    target.ivFifth = null;
    target.ivFifthChoice = null;
    target.rlayFifth = null;
    target.ivFourth = null;
    target.ivFourthChoice = null;
    target.rlayFourth = null;
    target.ivThirdChoice = null;
    target.ivThird = null;
    target.rlayThird = null;
    target.ivSecondChoice = null;
    target.ivSecond = null;
    target.rlaySecond = null;
    target.ivSeven = null;
    target.ivSevenChoice = null;
    target.rlaySeven = null;
    target.ivCanvasChoice = null;
    target.rlayCanvas = null;
    target.ivCanvas = null;
    target.ivFirstChoice = null;
    target.ivFirst = null;
    target.rlayFirst = null;
    target.ivCameraChoice = null;
    target.rlayCamera = null;
    target.ivCamera = null;
    target.ivNext = null;
    target.ivEditAction = null;
    target.rlEditAction = null;
    target.rlShareAction = null;
    target.rlDeleteAction = null;
    target.frameLayout = null;
    target.rlayTitle = null;
    target.rlayCnvas = null;
    target.tvPageIndex = null;
    target.tvLanguageName = null;
    target.mRecyclerView = null;
    target.ivPlay = null;
    target.ivBack = null;

    // Removes each of the 71 listeners, which reach the activity through the captured target, and
    // then drops the view; views that only had a field have no entry here.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvOcrTxt.setOnClickListener(null);
    viewTvOcrTxt = null;
    viewIvPlayNote.setOnClickListener(null);
    viewIvPlayNote = null;
    viewRlayCnvas.setOnClickListener(null);
    viewRlayCnvas = null;
    viewIvPre.setOnClickListener(null);
    viewIvPre = null;
    viewIvNext.setOnClickListener(null);
    viewIvNext = null;
    viewIvColor.setOnClickListener(null);
    viewIvColor = null;
    viewRlayChoiceColor.setOnClickListener(null);
    viewRlayChoiceColor = null;
    viewIvEraserChoice.setOnClickListener(null);
    viewIvEraserChoice = null;
    viewIvEraser.setOnClickListener(null);
    viewIvEraser = null;
    viewRlayEraser.setOnClickListener(null);
    viewRlayEraser = null;
    viewIvPenChoice.setOnClickListener(null);
    viewIvPenChoice = null;
    viewIvPen.setOnClickListener(null);
    viewIvPen = null;
    viewRlayPen.setOnClickListener(null);
    viewRlayPen = null;
    viewIvPencilChoice.setOnClickListener(null);
    viewIvPencilChoice = null;
    viewIvPencil.setOnClickListener(null);
    viewIvPencil = null;
    viewRlayPencil.setOnClickListener(null);
    viewRlayPencil = null;
    viewIvBurshChoice.setOnClickListener(null);
    viewIvBurshChoice = null;
    viewIvBursh.setOnClickListener(null);
    viewIvBursh = null;
    viewRlayBursh.setOnClickListener(null);
    viewRlayBursh = null;
    viewIvMarkChoice.setOnClickListener(null);
    viewIvMarkChoice = null;
    viewIvMark.setOnClickListener(null);
    viewIvMark = null;
    viewRlayMark.setOnClickListener(null);
    viewRlayMark = null;
    viewIvCanvasChoice.setOnClickListener(null);
    viewIvCanvasChoice = null;
    viewIvCanvas.setOnClickListener(null);
    viewIvCanvas = null;
    viewRlayCanvas.setOnClickListener(null);
    viewRlayCanvas = null;
    viewIvCameraChoice.setOnClickListener(null);
    viewIvCameraChoice = null;
    viewIvCamera.setOnClickListener(null);
    viewIvCamera = null;
    viewRlayCamera.setOnClickListener(null);
    viewRlayCamera = null;
    // This layout's listener is removed like the icons'; its children's listeners are removed
    // through their own fields.
    viewLlyDrawingOperation.setOnClickListener(null);
    viewLlyDrawingOperation = null;
    viewIvFirstChoice.setOnClickListener(null);
    viewIvFirstChoice = null;
    viewIvFirst.setOnClickListener(null);
    viewIvFirst = null;
    viewRlayFirst.setOnClickListener(null);
    viewRlayFirst = null;
    viewIvSecondChoice.setOnClickListener(null);
    viewIvSecondChoice = null;
    viewIvSecond.setOnClickListener(null);
    viewIvSecond = null;
    viewRlaySecond.setOnClickListener(null);
    viewRlaySecond = null;
    viewIvThirdChoice.setOnClickListener(null);
    viewIvThirdChoice = null;
    viewIvThird.setOnClickListener(null);
    viewIvThird = null;
    viewRlayThird.setOnClickListener(null);
    viewRlayThird = null;
    viewIvFourthChoice.setOnClickListener(null);
    viewIvFourthChoice = null;
    viewIvFourth.setOnClickListener(null);
    viewIvFourth = null;
    viewRlayFourth.setOnClickListener(null);
    viewRlayFourth = null;
    viewIvFifthChoice.setOnClickListener(null);
    viewIvFifthChoice = null;
    viewIvFifth.setOnClickListener(null);
    viewIvFifth = null;
    viewRlayFifth.setOnClickListener(null);
    viewRlayFifth = null;
    viewRlayCreateOrRead.setOnClickListener(null);
    viewRlayCreateOrRead = null;
    viewIvSixChoice.setOnClickListener(null);
    viewIvSixChoice = null;
    viewRlaySixth.setOnClickListener(null);
    viewRlaySixth = null;
    viewIvSix.setOnClickListener(null);
    viewIvSix = null;
    viewIvSevenChoice.setOnClickListener(null);
    viewIvSevenChoice = null;
    viewIvSeven.setOnClickListener(null);
    viewIvSeven = null;
    viewRlaySeven.setOnClickListener(null);
    viewRlaySeven = null;
    viewIvStartRecord.setOnClickListener(null);
    viewIvStartRecord = null;
    viewIvStopRecord.setOnClickListener(null);
    viewIvStopRecord = null;
    // The ViewPager is unhooked the same way as the other clicked views.
    viewViewPager.setOnClickListener(null);
    viewViewPager = null;
    viewIvEdit.setOnClickListener(null);
    viewIvEdit = null;
    viewRlEditAction.setOnClickListener(null);
    viewRlEditAction = null;
    viewRlShareAction.setOnClickListener(null);
    viewRlShareAction = null;
    viewRlDeleteAction.setOnClickListener(null);
    viewRlDeleteAction = null;
    viewShadow.setOnClickListener(null);
    viewShadow = null;
    viewIvTransform.setOnClickListener(null);
    viewIvTransform = null;
    viewIvPlay.setOnClickListener(null);
    viewIvPlay = null;
    viewLl_ocr_language.setOnClickListener(null);
    viewLl_ocr_language = null;
    viewLl_ocr_preview.setOnClickListener(null);
    viewLl_ocr_preview = null;
    viewIvUpAction.setOnClickListener(null);
    viewIvUpAction = null;
    viewIvDownAction.setOnClickListener(null);
    viewIvDownAction = null;
    viewTvSpeed.setOnClickListener(null);
    viewTvSpeed = null;
    viewRlayPlayOperation.setOnClickListener(null);
    viewRlayPlayOperation = null;
    viewTvOcrWeChat.setOnClickListener(null);
    viewTvOcrWeChat = null;
    viewTvOcrArticle.setOnClickListener(null);
    viewTvOcrArticle = null;
    // Last listener: after this the binding holds neither views nor the activity.
    viewTvOcrPdf.setOnClickListener(null);
    viewTvOcrPdf = null;
  }
}
