/*
 * Draws a 36dp round swatch split in two: a solid lower half in the chosen colour and a
 * semi-transparent upper half in the resource colour, over a filled background circle. Each colour
 * is kept as a three-element RGB array. The setters replace the array and call invalidate, so
 * onDraw repaints with the new colour.
 */
package com.zh.common.widget.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.zh.common.R;
import com.zh.common.utils.ScreenUtils;

public class ResourceColorView extends View {

    private Paint resPaint = new Paint();
    private Paint choicePaint = new Paint();
    private Paint bgPaint = new Paint();
    /**
     * Both colours start as {255, 255, 255}. Arrays passed in must hold at least three values in
     * 0..255, because the draw methods read them by index.
     */
    private int[] choiceColor = new int[]{255,255,255};
    private int[] resColor = new int[]{255,255,255};
    private Context context;
    public ResourceColorView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public ResourceColorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public ResourceColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // All three shapes are laid out in a fixed 36dp box anchored at the top-left corner,
        // whatever size the view is measured at.
        int sideLength = ScreenUtils.dip2px(context,36);
        RectF rectF = new RectF(0, 0, sideLength, sideLength);
        //绘制外圈背景大圆
        drawBg(canvas);
        //绘制选择颜色的半圆
        drawChoiceCircle(canvas, rectF);
        //绘制资源颜色的圆弧
        drawResourceCircle(canvas, rectF);

    }

    private void initPaint() {
        resPaint.setAntiAlias(true);
        resPaint.setStyle(Paint.Style.FILL);

        choicePaint.setAntiAlias(true);
        choicePaint.setStyle(Paint.Style.FILL);

        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(context.getResources().getColor(R.color.color_df));
    }

    private void drawBg(Canvas canvas) {

        // Centre and radius are both 18dp, so the circle exactly fills the 36dp box the arcs use.
        int circlePoint = ScreenUtils.dip2px(context,18);
        int circleRadius = ScreenUtils.dip2px(context,18);
        canvas.drawCircle(circlePoint, circlePoint, circleRadius, bgPaint);

    }

    /**
     * 绘制选择颜色部分
     *
     * @param canvas 画布
     * @param rectF  大圆区域
     */
    private void drawChoiceCircle(Canvas canvas, RectF rectF) {

        int red = choiceColor[0];
        int green = choiceColor[1];
        int blue = choiceColor[2];
        choicePaint.setARGB(0xff,red, green, blue);

        // Angles run clockwise from three o'clock, so 0 to 180 fills the lower half; useCenter
        // true closes the arc into a half-disc.
        canvas.drawArc(rectF,  0, 180, true, choicePaint);

    }

    /**
     * 绘制资源颜色部分（半透明）
     *
     * @param canvas 画布
     * @param rectF  大圆区域
     */
    private void drawResourceCircle(Canvas canvas, RectF rectF) {

        int red = resColor[0];
        int green = resColor[1];
        int blue = resColor[2];
        // Alpha 100 of 255, about 39%, lets the background circle show through, so the upper half
        // looks lighter than the solid lower half.
        choicePaint.setARGB(100,red, green, blue);

        // Starts at 180 degrees, the left edge, and sweeps the upper half, beside the choice half.
        canvas.drawArc(rectF, 180, 180, true, choicePaint);

    }

    //设置选择的颜色
    public void setChoiceColor(int[] color) {
        // The caller's array is stored, not copied, so later writes to it show at the next draw.
        choiceColor = color;
        invalidate();
    }
    //设置资源颜色
    public void setResourceColor(int[] resColor) {
        this.resColor  = resColor;
        invalidate();
    }
}
