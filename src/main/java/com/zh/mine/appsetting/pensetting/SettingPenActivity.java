/*
 * Lets the user pick one of four pen types and edit that pen's stored size, opacity and colour,
 * with a live preview line and a colour swatch. The chosen pen index is kept in SPUtils under
 * "PEN_TYPEE". initPenShow loads that pen's PenInfo row from PenInfoDbEngine, turns its size and
 * alpha into percentage seek bar progress, and fills the labels, swatch and preview. The seek bar
 * listeners and the colour picker's ChoiceColorEvent update the current* fields. savePenSetting
 * writes those fields back into the row off the main thread, then stores the pen index and returns
 * it to the caller as the activity result.
 */
package com.zh.mine.appsetting.pensetting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zh.base.db.engine.PenInfoDbEngine;
import com.zh.base.db.table.PenInfo;
import com.zh.common.base.BaseConstant;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.event.ChoiceColorEvent;
import com.zh.common.utils.SPUtils;
import com.zh.common.utils.TextUtil;
import com.zh.common.utils.ToastUtils;
import com.zh.common.widget.CurveLine;
import com.zh.common.widget.colorpicker.ColorBean;
import com.zh.common.widget.colorpicker.ColorPickerDialog;
import com.zh.mine.R;
import com.zh.mine.R2;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/mine/setting")
public class SettingPenActivity extends BaseActivity {
    @BindView(R2.id.ivBack)
    ImageView ivBack;
    @BindView(R2.id.tvTitle)
    TextView tvTitle;
    @BindView(R2.id.ivOperation)
    ImageView ivOperation;
    @BindView(R2.id.tvOperation)
    TextView tvOperation;
    @BindView(R2.id.ivRecover)
    ImageView ivRecover;
    @BindView(R2.id.ivColor)
    ImageView ivColor;
    @BindView(R2.id.ivPenChoice)
    ImageView ivPenChoice;
    @BindView(R2.id.ivPen)
    ImageView ivPen;
    @BindView(R2.id.ivPencil)
    ImageView ivPencil;
    @BindView(R2.id.ivPencilChoice)
    ImageView ivPencilChoice;
    @BindView(R2.id.ivMark)
    ImageView ivMark;
    @BindView(R2.id.ivMarkChoice)
    ImageView ivMarkChoice;
    @BindView(R2.id.ivBurshChoice)
    ImageView ivBurshChoice;
    @BindView(R2.id.ivBursh)
    ImageView ivBursh;
    @BindView(R2.id.seekBarPix)
    SeekBar seekBarPix;
    @BindView(R2.id.seekAlpha)
    SeekBar seekAlpha;
    @BindView(R2.id.tvSeekValue)
    TextView tvSeekValue;
    @BindView(R2.id.tvSeekValueAlpha)
    TextView tvSeekValueAlpha;
    @BindView(R2.id.rlayChoiceColor)
    RelativeLayout rlayChoiceColor;
    @BindView(R2.id.llyPenType)
    LinearLayout llyPenType;
    @BindView(R2.id.curveline)
    CurveLine curveline;
    @BindView(R2.id.rlayPen)
    RelativeLayout rlayPen;
    @BindView(R2.id.rlayPencil)
    RelativeLayout rlayPencil;
    @BindView(R2.id.rlayMark)
    RelativeLayout rlayMark;
    @BindView(R2.id.rlayBursh)
    RelativeLayout rlayBursh;

    /**
     * Pen views indexed by pen: entry i of normalPenArray is the unselected image and entry i of
     * choicePenArray is the selected one; initView replaces both once the views are bound.
     */
    ImageView[] normalPenArray = new ImageView[4];
    ImageView[] choicePenArray = new ImageView[4];
    private Animation animationVisible =null;
    private Animation animationGone = null;

    /**
     * Pen whose PenInfo row is loaded, shown and updated on save; initPenShow sets it.
     */
    int defaultPenIndex = 0;
    /**
     * Pen picked last; this is the value stored in SPUtils and returned as the result on save.
     */
    int currentPenIndex = 0;
    /**
     * Colour picked through the dialog; 0 means nothing was picked, so save keeps the stored
     * colour.
     */
    int currentPenColor = 0;
    /**
     * Lets choicePen tell a reselect of the shown pen from a switch to another pen.
     */
    int lastPenIndex = -1;

    /**
     * Saved pen size, mapped per pen by calculatePix; save writes it only when above 0.
     */
    int currentPixValue = 0;
    /**
     * Alpha in 0–255, taken from the alpha progress times 2.55, so progress 40 gives 102; save
     * always writes it.
     */
    int currentAlphaValue = 0;

    int currentPixProgress = 0;

    /**
     * Values read from the loaded pen's row, overwritten by each initPenShow.
     */
    int defaultPenAlpha = 0;
    int defaultPix = 1;
    int defaultColor = Color.BLACK;

    private PenInfoDbEngine mPenInfoDbEngine = null;
    @Override
    protected int setLayoutResID() {
        return R.layout.activity_setting_pen;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Pen chosen at the last save, or 0 when nothing has been stored yet.
        defaultPenIndex = (int)SPUtils.get(this,"PEN_TYPEE",0);
        ivBack.setImageResource(R.mipmap.close_07);
        ivOperation.setImageResource(R.mipmap.correct);
        // The order must follow the pen index values, because initPenShow treats array position i
        // as pen i.
        normalPenArray = new ImageView[] {ivPen,ivPencil,ivBursh,ivMark};
        choicePenArray = new ImageView[] {ivPenChoice,ivPencilChoice,ivBurshChoice,ivMarkChoice};
        animationVisible = AnimationUtils.loadAnimation(this, R.anim.pen_enter_anim);
        animationGone = AnimationUtils.loadAnimation(this,R.anim.pen_exit_anim);
        // The engine must exist before initPenShow, which reads the pen's row from it.
        mPenInfoDbEngine = PenInfoDbEngine.getInstance(getApplicationContext());

        initPenShow(defaultPenIndex);
        setSeekBarListener();
    }

    @Override
    protected void initData() {
    }

    /**
     * Each pen has three clickable views (its container, its normal image and its chosen image),
     * and all three select the same pen.
     */
    @OnClick({R2.id.ivBack, R2.id.ivOperation, R2.id.ivRecover, R2.id.ivColor, R2.id.rlayChoiceColor, R2.id.ivPenChoice, R2.id.ivPen, R2.id.ivPencilChoice, R2.id.ivPencil, R2.id.ivBurshChoice, R2.id.ivBursh, R2.id.ivMarkChoice, R2.id.ivMark, R2.id.rlayPen, R2.id.rlayPencil,  R2.id.rlayBursh, R2.id.rlayMark})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.ivOperation) {
            savePenSetting();
        } else if (id == R.id.ivRecover) {
            // Reloads the last saved pen and its stored values, dropping any unsaved size, alpha
            // or colour.
            defaultPenIndex = (int)SPUtils.get(this,"PEN_TYPEE",0);
            initPenShow(defaultPenIndex);
        } else if (id == R.id.ivColor || id == R.id.rlayChoiceColor) {
            // The picked colour arrives later through onChoiceColor, not as a return value here.
            ColorPickerDialog.showDialog(getSupportFragmentManager());
        } else if (id == R.id.rlayPen || id == R.id.ivPenChoice || id == R.id.ivPen) {
            choicePen(BaseConstant.PEN_TYPE_PEN);
        } else if (id == R.id.ivPencilChoice || id == R.id.ivPencil || id == R.id.rlayPencil) {
            choicePen(BaseConstant.PEN_TYPE_PENCIL);
        } else if (id == R.id.ivBurshChoice || id == R.id.rlayBursh || id == R.id.ivBursh) {
            choicePen(BaseConstant.PEN_TYPE_BRUSH);
        } else if (id == R.id.ivMarkChoice || id == R.id.ivMark || id == R.id.rlayMark) {
            choicePen(BaseConstant.PEN_TYPE_MARK);
        }
    }

   /**
    * Only one of the two value labels is visible at a time: moving or clicking a bar shows its own
    * label and hides the other.
    */
   private void setSeekBarListener() {
        seekAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.i(TAG, "onProgressChanged: progress"+progress);
                curveline.setAlpha(progress);
                // The preview takes the raw percentage, while the saved alpha is scaled to 0–255;
                // for example, progress 100 gives 255.
                currentAlphaValue = TextUtil.round_half_up(progress*2.55,0);
                Log.i(TAG, "onProgressChanged: currentAlphaValue = "+currentAlphaValue);
                String alphaFormat = getResources().getString(R.string.app_setting_set_pen_alpha);
                String alphaText = String.format(alphaFormat, progress + "%");
                tvSeekValueAlpha.setVisibility(View.VISIBLE);
                tvSeekValue.setVisibility(View.INVISIBLE);
                tvSeekValueAlpha.setText(alphaText);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBarPix.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The preview gets the raw progress, but the saved size goes through the per-pen
                // mapping of calculatePix for the pen being edited.
                curveline.setSize(progress,currentPenIndex);
                currentPixValue = calculatePix(progress,currentPenIndex);
                String pixFormat = getResources().getString(R.string.app_setting_set_pen_pix);
                String pixText = String.format(pixFormat, currentPixValue );
                tvSeekValueAlpha.setVisibility(View.INVISIBLE);
                tvSeekValue.setVisibility(View.VISIBLE);
                tvSeekValue.setText(pixText);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Clicking a bar only brings its label back into view; the stored values are left
        // unchanged.
        seekAlpha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String alphaFormat = getResources().getString(R.string.app_setting_set_pen_alpha);
                String alphaText = String.format(alphaFormat, seekAlpha.getProgress() + "%");
                tvSeekValueAlpha.setVisibility(View.VISIBLE);
                tvSeekValue.setVisibility(View.INVISIBLE);
                tvSeekValueAlpha.setText(alphaText);
            }
        });
        seekBarPix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pixFormat = getResources().getString(R.string.app_setting_set_pen_pix);
                String pixText = String.format(pixFormat, currentPixValue);
                tvSeekValueAlpha.setVisibility(View.INVISIBLE);
                tvSeekValue.setVisibility(View.VISIBLE);
                tvSeekValue.setText(pixText);
            }
        });
   }

    /**
     * Makes curPen the loaded pen and redraws the pen images, bars, labels, preview and swatch
     * from its stored row. It runs at start, on recover and when choicePen switches pens.
     */
    private void initPenShow(int curPen) {
        defaultPenIndex = curPen;
        // The colour shown is the stored one, so a picked but unsaved colour is dropped.
        currentPenColor = 0;
        currentPenIndex = defaultPenIndex;
        lastPenIndex = currentPenIndex;

        if (mPenInfoDbEngine == null) {
            mPenInfoDbEngine = PenInfoDbEngine.getInstance(getApplicationContext());
        }
        PenInfo curPenInfo = mPenInfoDbEngine.getCurPenInfo(defaultPenIndex);
        // When there is no row, the indices have already been switched, but the views still show
        // the previous pen's values.
        if (curPenInfo == null)
            return;
        // The loaded pen shows its chosen image and every other pen shows its normal image.
        for (int i=0; i<4; i++) {
            if (i==defaultPenIndex) {
                normalPenArray[i].setVisibility(View.GONE);
                choicePenArray[i].setVisibility(View.VISIBLE);
            }
            else {
                normalPenArray[i].setVisibility(View.VISIBLE);
                choicePenArray[i].setVisibility(View.GONE);
            }
        }
        defaultPenAlpha = curPenInfo.getPenAlpha();
        defaultPix = curPenInfo.getPenSize();
        defaultColor = curPenInfo.getPenColor();
        float maxSize = curPenInfo.getMaxSize()*1.0f;
        // Size becomes a percentage of the pen's maximum, e.g. size 20 with max 40 gives 50; alpha
        // 255 divided by 2.55 gives 100.
        int pixProgress = TextUtil.round_half_up(defaultPix/maxSize*100,0);
        int alphaProgress = TextUtil.round_half_up(defaultPenAlpha/2.55,0);
        Log.i(TAG, "initPenShow: calculateAlpha = "+alphaProgress);
        Log.i(TAG, "initPenShow: defaultPenAlpha = "+defaultPenAlpha);
        /* * 当前尺寸进度 */
        seekAlpha.setProgress(alphaProgress);
        seekBarPix.setProgress(pixProgress);
        // setProgress does not call the listener when the progress is unchanged, so the size of
        // this pen is set here too, or another pen's size could be saved into it.
        currentPixValue = calculatePix(pixProgress, defaultPenIndex);
        String pixFormat = getResources().getString(R.string.app_setting_set_pen_pix);
        String pixText = String.format(pixFormat, calculatePix(pixProgress,defaultPenIndex));
        tvSeekValue.setText(pixText);
        tvSeekValue.setVisibility(View.VISIBLE);
        String alphaFormat = getResources().getString(R.string.app_setting_set_pen_alpha);
        String alphaText = String.format(alphaFormat, alphaProgress+"%");
        tvSeekValueAlpha.setText(alphaText);
        // After loading, the size label is shown and the alpha label is hidden until the alpha bar
        // is touched.
        tvSeekValueAlpha.setVisibility(View.GONE);
        /*设置当前画笔预览效果*/
        curveline.setLineColor(defaultColor);
        curveline.setAlpha(alphaProgress);
        curveline.setSize(pixProgress,defaultPenIndex);
        // The swatch is an oval filled with the stored colour; onChoiceColor later replaces it
        // with the picked one.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(defaultColor);
        ivColor.setImageDrawable(gradientDrawable);
    }

    /**
     * Updates the loaded pen's row on an io thread, then, back on the main thread, records the
     * pen, returns it and closes. When there is no row, it returns without closing.
     */
    @SuppressLint("CheckResult")
    private void savePenSetting() {
        if (mPenInfoDbEngine == null) {
            mPenInfoDbEngine = PenInfoDbEngine.getInstance(getApplicationContext());
            return;
        }
        PenInfo curPenInfo = mPenInfoDbEngine.getCurPenInfo(defaultPenIndex);
        // With no stored row for this pen there is nothing to update.
        if (curPenInfo == null)
            return;
        Flowable.just(curPenInfo).map(penInfo -> {
            // Size is written only if calculatePix gave a positive value, and colour only if one
            // was picked; alpha is always overwritten.
            if (currentPixValue > 0) {
                penInfo.setPenSize(currentPixValue);
            }
            if (currentPenColor != 0) {
                penInfo.setPenColor(currentPenColor);
            }
            penInfo.setPenAlpha(currentAlphaValue);
            return mPenInfoDbEngine.update(penInfo);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle()).subscribe(aBoolean -> {
                        // This is the same key initView and recover read. The caller finds the pen
                        // index as "CHOOSE_PEN_TYPE" inside the bundle under "CHOOSE_PEN".
                        SPUtils.put(this,"PEN_TYPEE",currentPenIndex);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("CHOOSE_PEN_TYPE",currentPenIndex);
                        intent.putExtra("CHOOSE_PEN",bundle);
                        setResult(RESULT_OK,intent);
                        finish();
                },throwable -> {

        });
    }

    /**
     * Picking the pen that is already shown only shows a toast, so the unsaved edits to it stay.
     */
    private void choicePen(int penIndex) {
        currentPenIndex = penIndex;
        if ((lastPenIndex == currentPenIndex)) {
            ToastUtils.showMessage(getString(R.string.app_setting_set_pen_choiced));
            return;
        }
        lastPenIndex = currentPenIndex;
        initPenShow(currentPenIndex);
    }

    /**
     * Maps size progress to a pen size with a per-pen factor and a floor for the zero result. Pen
     * uses 0.4, so 50 gives 20, and a result of 0 (progress 0 or 1) becomes 1. Pencil uses 1.25,
     * so 40 gives 50, with a floor of 1. Brush and mark use the progress itself, with floors of 5
     * and 10. An unknown index gives 0, which save skips.
     */
    private int calculatePix(int progress, int penIndex) {
        int fontSize = 0;
        switch (penIndex) {
            case BaseConstant.PEN_TYPE_PEN: {
                fontSize = TextUtil.round_half_up(progress*0.4,0);
                if (fontSize == 0)
                    fontSize = 1;
                break;
            }
            case BaseConstant.PEN_TYPE_PENCIL: {
                fontSize = TextUtil.round_half_up(progress*1.25,0);
                if (fontSize == 0)
                    fontSize = 1;
                break;
            }
            case BaseConstant.PEN_TYPE_BRUSH: {
                fontSize = TextUtil.round_half_up(progress*1.0,0);
                if (progress==0 || fontSize == 0)
                    fontSize = 5;
                break;
            }case BaseConstant.PEN_TYPE_MARK: {
                fontSize = TextUtil.round_half_up(progress*1.0,0);
                if (fontSize == 0)
                    fontSize = 10;
                break;
            }
            default: break;
        }
        return fontSize;
    }

    private int calculateAlpha(int progress) {
        return TextUtil.round_half_up((100-progress)*2.55,0);
    }

    @Override
    protected void onStart() {
        // onStart runs on each return to the foreground, so registering only when unregistered
        // avoids registering twice; onDestroy removes the registration.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on the main thread when the picker reports a colour. It updates the swatch and
     * preview and sets currentPenColor so save writes it, but nothing is stored until save.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChoiceColor(ChoiceColorEvent event) {
        ColorBean bean = event.getColorBean();
        int colorValue = bean.getColorValue();
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(colorValue);
        ivColor.setImageDrawable(gradientDrawable);
        currentPenColor = colorValue;
        curveline.setLineColor(currentPenColor);
    }
}
