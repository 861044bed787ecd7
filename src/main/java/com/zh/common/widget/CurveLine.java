/*
 * Draws a preview stroke as a repeating wave across the view, using a Paint whose width, color and
 * alpha are set through setSize, setLineColor and setAlpha. Each setter stores a value and calls
 * invalidate, and onDraw applies all three to the Paint before rebuilding and drawing the path.
 * setSize and setAlpha take 0..100 seek values and convert them with calculatePix and
 * calculateAlpha. onMeasure sizes the view from the parent's measure specs, with DEFAULT_SIZE as
 * the fallback.
 */
package com.zh.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.zh.common.base.BaseConstant;
import com.zh.common.utils.TextUtil;

public class CurveLine extends View {
    private Paint paint;
    /**
     * Stroke width in pixels used in onDraw; setSize replaces it with the pen-specific result of
     * calculatePix.
     */
    private int fontSize = 1;
    private int alphaValue = 255;
    private Path mPath;
    /**
     * onDraw calls setColor before setAlpha, so this color's own alpha byte is always replaced by
     * alphaValue; the initial 0 therefore draws as opaque black.
     */
    private int lineColor = 0;
    private int mItemWidth = 480;

    /**
     * Stroke width in pixels at seek value 100 for each pen type, which calculatePix scales
     * linearly: a pen at 50 gives 50 * 40 / 100 = 20.0 before rounding.
     */
    private int maxPenPix = 40;
    private int maxPencilPix = 125;
    private int maxBrushPix = 100;
    private int maxMarkPix = 100;

    /**
     * Returned by getSize when the parent sets no limit, and used as the cap under AT_MOST.
     */
    private int DEFAULT_SIZE = 450;
    private Context context;



    public CurveLine(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public CurveLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public CurveLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStrokeWidth(fontSize);
        paint.setColor(lineColor);
        paint.setAlpha(alphaValue);
        // The path is rebuilt on every draw, so it must be cleared first or each redraw would
        // append another wave to the old one.
        mPath.reset();
        int halfItem = mItemWidth / 2;
        mPath.moveTo(0, 300);
        // Each pass adds one full period of mItemWidth and the loop overshoots half the view
        // width, so the view is always covered: a width of 1000 gives a bound of 980, passes at i
        // = 0, 480 and 960, and a 1440 pixel wave.
        for (int i = 0; i < mItemWidth + getWidth() / 2; i += mItemWidth) {
            // A relative quad with its control point 100 above the start peaks at half that
            // height, so from the baseline at y = 300 the wave swings between 250 and 350.
            mPath.rQuadTo(halfItem / 2, -100, halfItem, 0);
            mPath.rQuadTo(halfItem / 2, 100, halfItem, 0);
        }
        canvas.drawPath(mPath, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getSize(widthMeasureSpec);
        int height = getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }


    private int getSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int result;
        switch (mode) {
            case MeasureSpec.EXACTLY:
                // 精确数值或者 MATCH_PARENT
                result = size;
                break;
            case MeasureSpec.AT_MOST:
                // WRAP_CONTENT 尽可能大的size是指定size和默认size的最小值
                result = Math.min(DEFAULT_SIZE, size);
                break;
            default:
                result = DEFAULT_SIZE;
        }
        return result;
    }



    private void initPaint() {
        //初始化paint
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        mPath = new Path();
    }

    /**
     * fontSize here is a 0..100 seek percentage, not pixels; penIndex chooses which max width
     * calculatePix scales it by.
     */
    public void setSize(int fontSize, int penIndex) {
        this.fontSize = calculatePix(fontSize, penIndex);
        invalidate();
    }

    /**
     * Takes an int, so it overloads View.setAlpha(float) rather than overriding it; the view's own
     * opacity is untouched and only the Paint alpha changes.
     */
    public void setAlpha(int alpha) {
        this.alphaValue = calculateAlpha(alpha);
        invalidate();
    }

    public void setLineColor(int color) {
        this.lineColor = color;
        invalidate();
    }

    /**
     * A rounded result of 0 becomes 1 for pen and pencil, 10 for marker, and 5 for brush (also
     * when value is 0); any other penIndex matches no case and returns 0.
     */
    private int calculatePix(int value, int penIndex) {
        int pix = 0;
        switch (penIndex) {
            case BaseConstant.PEN_TYPE_PEN://钢笔
                pix = TextUtil.round_half_up(value * (double) maxPenPix / 100, 0);
                if (pix == 0) {
                    pix = 1;
                }
                break;
            case BaseConstant.PEN_TYPE_PENCIL://铅笔
                pix = TextUtil.round_half_up(value * (double) maxPencilPix / 100, 0);
                if (pix == 0) {
                    pix = 1;
                }
                break;
            case BaseConstant.PEN_TYPE_BRUSH://毛笔
                pix = TextUtil.round_half_up(value * (double) maxBrushPix / 100, 0);
                if (value == 0 || pix == 0) {
                    pix = 5;
                }
                break;
            case BaseConstant.PEN_TYPE_MARK://记号笔
                pix = TextUtil.round_half_up(value * (double) maxMarkPix / 100, 0);
                if (pix == 0) {
                    pix = 10;
                }
                break;

        }
        return pix;

    }


    /**
     * For example, a seek value of 20 becomes (100 - 20) * 2.55 = 204.0 before rounding.
     */
    private int calculateAlpha(int value) {
        // inverted seek bar value (0..100) mapped onto 0..255
        return TextUtil.round_half_up((100 - value) * 2.55, 0);
    }
}
