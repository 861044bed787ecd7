/*
 * Lets the user adjust the size and transparency of one pen type and previews the result on a
 * CurveLine. onCreate inflates the layout across the full window, and initView finds the views and
 * reads the stored PenInfo for penIndex through PenInfoDbEngine. initPenShow sets both seek bars,
 * the size label and the preview. Only after that does setSeekListener attach the bar listeners,
 * which keep the preview, the labels and the current values in step as the user drags. Tapping
 * llContent hands the current values to the refreshPenSettingListener and closes the dialog.
 */
package com.zh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zh.base.db.engine.PenInfoDbEngine;
import com.zh.base.db.table.PenInfo;
import com.zh.common.R;
import com.zh.common.base.BaseConstant;
import com.zh.common.utils.LogUtils;
import com.zh.common.utils.TextUtil;

public class PenSettingDialog extends Dialog {
    private Context context;
    private refreshPenSettingListener listener;
    private int penIndex;
    /**
     * These stay -1 until the user moves the matching bar: initPenShow sets progress before
     * setSeekListener attaches any listener, so those first setProgress calls never reach them.
     */
    private int currentPixValue = -1;
    private int currentAlphaValue = -1;
    private SeekBar seekPix, seekAlpha;
    private CurveLine curveline;
    private TextView tvSeekPix,tvSeekAlpha;
    private LinearLayout llContent;
    private RelativeLayout rl_content;
    private PenInfoDbEngine mPenInfoDbEngine = null;


    /**
     * Leaves penIndex at 0 and listener null; with no listener, tapping llContent neither reports
     * values nor dismisses.
     */
    public PenSettingDialog(Context context) {
        super(context);
        this.context = context;
    }

    public PenSettingDialog(Context context, int themeResId, int penIndex, refreshPenSettingListener listener) {
        super(context, themeResId);
        this.context = context;
        this.penIndex = penIndex;
        this.listener = listener;
    }

    protected PenSettingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(context, R.layout.dialog_pen_setting, null);
        setContentView(rootView);
        Window window = getWindow();
        // Stretches the window to fill the screen, so llContent can catch taps anywhere around the
        // inner content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initView(rootView);
    }

    private void initView(View rootView) {
        llContent = rootView.findViewById(R.id.llContent);
        rl_content = rootView.findViewById(R.id.rl_content);
        seekPix = rootView.findViewById(R.id.seekBarPix);
        seekAlpha = rootView.findViewById(R.id.seekAlpha);
        curveline = rootView.findViewById(R.id.curveline);
        tvSeekPix = rootView.findViewById(R.id.tvSeekValue);
        tvSeekAlpha = rootView.findViewById(R.id.tvSeekValueAlpha);
        mPenInfoDbEngine = PenInfoDbEngine.getInstance(context.getApplicationContext());
        // Must come before setSeekListener; reversing the two would let the initial setProgress
        // calls overwrite the -1 defaults with stored values.
        initPenShow(penIndex);
        setSeekListener();
        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss sits inside the null check, so without a listener the dialog stays open
                // after the tap.
                if (listener != null) {
                    listener.refreshValue(currentPixValue, currentAlphaValue);
                    dismiss();
                }
            }
        });
        // The empty handler makes rl_content clickable, so it consumes taps made on it instead of
        // letting them reach views behind it.
        rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    /**
     * If no PenInfo is stored for penIndex the method returns early, leaving the bars, labels and
     * preview at their layout and CurveLine defaults.
     */
    private void initPenShow(int penIndex) {
        if (mPenInfoDbEngine == null) {
            mPenInfoDbEngine = PenInfoDbEngine.getInstance(context.getApplicationContext());
        }
        PenInfo penInfo = mPenInfoDbEngine.getCurPenInfo(penIndex);
        if (penInfo == null) {
            return;
        }
        int defaultPenAlpha = penInfo.getPenAlpha();
        int defaultPix = penInfo.getPenSize();
        int defaultColor = penInfo.getPenColor();
        float maxSize = 1.0f * penInfo.getMaxSize();
        // Converts the stored pixel size into a 0..100 bar position, e.g. size 20 with max size 40
        // gives 20 / 40 * 100 = 50.0 before rounding.
        int calculatePix = TextUtil.round_half_up((defaultPix / maxSize) * 100, 0);
        // Maps the stored 0..255 alpha onto the 0..100 bar, e.g. 204 / 2.55 = 80.0.
        int calculateAlpha = TextUtil.round_half_up(defaultPenAlpha / 2.55, 0);
        // These first two calls are overwritten by the pair below, so the bars end at
        // calculateAlpha and calculatePix.
        seekAlpha.setProgress(defaultPenAlpha);
        seekPix.setProgress(calculatePix);

        seekAlpha.setProgress(calculateAlpha);
        seekPix.setProgress(calculatePix);
        LogUtils.i("PenSettingDialog", "pen calculatePix = "+calculatePix);
        LogUtils.i("PenSettingDialog", "pen defaultPenAlpha = "+defaultPenAlpha);
        LogUtils.i("PenSettingDialog", "pen defaultPix = "+defaultPix);
        String pixFormat = context.getResources().getString(R.string.dialog_set_pen_pix);
        // The label shows pixels, not the bar percentage, by converting the percentage back
        // through calculatePix for this pen type.
        String pixText = String.format(pixFormat, calculatePix(calculatePix, penIndex));
        tvSeekPix.setText(pixText);
        tvSeekPix.setVisibility(View.VISIBLE);
        String alphaFormat = context.getResources().getString(R.string.dialog_set_pen_alpha);
        String alphaText = String.format(alphaFormat, defaultPenAlpha + "%");
        tvSeekAlpha.setText(alphaText);
        // Only the size label starts visible; the alpha label appears once the alpha bar moves.
        tvSeekAlpha.setVisibility(View.GONE);
        curveline.setLineColor(defaultColor);
        curveline.setAlpha(calculateAlpha);
        // The preview receives the percentage and scales it with its own per-pen maximum.
        curveline.setSize(calculatePix, penIndex);
    }

    private void setSeekListener() {
        seekPix.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The preview takes raw progress, while currentPixValue is converted here; both
                // give the same pixels because this class's factors equal CurveLine's maxima
                // divided by 100.
                curveline.setSize(progress, penIndex);
                currentPixValue = calculatePix(progress, penIndex);
                LogUtils.i("PenSettingDialog", "dialog currentPixValue = "+currentPixValue);
                LogUtils.i("PenSettingDialog", "dialog penIndex = "+penIndex);
                String pixFormat = context.getResources().getString(R.string.dialog_set_pen_pix);
                String pixText = String.format(pixFormat, currentPixValue);
                tvSeekAlpha.setVisibility(View.INVISIBLE);
                tvSeekPix.setVisibility(View.VISIBLE);
                tvSeekPix.setText(pixText);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The preview gets the raw progress and inverts it itself, whereas
                // currentAlphaValue is progress * 2.55, e.g. 20 gives 51.0 before rounding, and
                // the label shows 100 - progress, here 80%.
                curveline.setAlpha(progress);
                currentAlphaValue = TextUtil.round_half_up(progress * 2.55, 0);
                String alphaFormat = context.getResources().getString(R.string.dialog_set_pen_alpha);
                String alphaText = String.format(alphaFormat, (100 - progress) + "%");
                tvSeekAlpha.setVisibility(View.VISIBLE);
                tvSeekPix.setVisibility(View.INVISIBLE);
                tvSeekAlpha.setText(alphaText);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Repeats the last stored currentAlphaValue in the label, which shows -1 if the bar has
        // not been moved yet.
        seekAlpha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String alphaFormat = context.getResources().getString(R.string.dialog_set_pen_alpha);
                String alphaText = String.format(alphaFormat, currentAlphaValue + "");
                tvSeekAlpha.setVisibility(View.VISIBLE);
                tvSeekPix.setVisibility(View.INVISIBLE);
                tvSeekAlpha.setText(alphaText);
            }
        });
        seekPix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pixFormat = context.getResources().getString(R.string.dialog_set_pen_pix);
                String pixText = String.format(pixFormat, currentPixValue);
                tvSeekAlpha.setVisibility(View.INVISIBLE);
                tvSeekPix.setVisibility(View.VISIBLE);
                tvSeekPix.setText(pixText);
            }
        });
    }

    /**
     * Uses fixed factors 0.4, 1.25, 1.0 and 1.0 that equal CurveLine's 40, 125, 100 and 100
     * divided by 100, along with the same zero fallbacks, so the reported width matches the
     * preview. Any other penIndex returns 0.
     */
    private int calculatePix(int value, int penIndex) {
        int pix = 0;
        switch (penIndex) {
            case BaseConstant.PEN_TYPE_PEN://钢笔
                pix = TextUtil.round_half_up(value * 0.4d, 0);
                if (pix == 0) {
                    pix = 1;
                }
                break;
            case BaseConstant.PEN_TYPE_PENCIL://铅笔
                pix = TextUtil.round_half_up(value * 1.25d, 0);
                if (pix == 0) {
                    pix = 1;
                }
                break;
            case BaseConstant.PEN_TYPE_BRUSH://毛笔
                pix = TextUtil.round_half_up(value * 1.0d, 0);
                if (value == 0 || pix == 0) {
                    pix = 5;
                }
                break;
            case BaseConstant.PEN_TYPE_MARK://记号笔
                pix = TextUtil.round_half_up(value * 1.0d, 0);
                if (pix == 0) {
                    pix = 10;
                }
                break;

        }
        return pix;

    }

    /**
     * pixValue is in pixels and alphaValue is in 0..255, or -1 when that bar was not touched.
     */
    public interface refreshPenSettingListener {
        void refreshValue(int pixValue, int alphaValue);
    }

}
