/*
 * Draws a bar shaded white, then the picker's hue colour, then black, with a ring thumb, and
 * splits the thumb position into saturation and value. The left half raises saturation at full
 * value, and the right half lowers value at full saturation. Touches move the thumb, redraw and
 * call the picker's onBarChanged, with true on lift. Without a picker, the middle colour is red
 * and no one is told.
 */
package com.zh.common.widget.colorchoice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Saturation and value bar of a ColorPicker: white on the left, the pure hue in the middle and
 * black on the right.
 */
public class SVBar extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 0..1 along the bar; 0.5 is the pure hue.
     */
    private float position = 0.5f;
    private ColorPicker picker;

    public SVBar(Context context) {
        this(context, null);
    }

    public SVBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setColor(Color.DKGRAY);
    }

    void setColorPicker(ColorPicker picker) {
        this.picker = picker;
    }

    public float getSaturation() {
        // The left half maps 0..0.5 to saturation 0..1, so position 0.25 gives 0.5. Right of the
        // middle, saturation stays at 1.
        return position <= 0.5f ? position * 2f : 1f;
    }

    public float getValue() {
        // The right half maps 0.5..1 to value 1..0, so position 0.75 gives 1 - 0.25 * 2 = 0.5.
        // Left of the middle, value stays at 1.
        return position <= 0.5f ? 1f : 1f - (position - 0.5f) * 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int hueColor = picker == null ? Color.RED : picker.getHueColor();
        // With null positions the three colours are spaced evenly, so the hue sits exactly at the
        // middle, where both getters return 1.
        barPaint.setShader(new LinearGradient(0, 0, getWidth(), 0,
                new int[]{Color.WHITE, hueColor, Color.BLACK}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, getHeight() / 4f, getWidth(), getHeight() * 3 / 4f, barPaint);
        float x = position * getWidth();
        thumbPaint.setStrokeWidth(getHeight() / 10f);
        canvas.drawCircle(x, getHeight() / 2f, getHeight() / 2.5f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() <= 0) {
            return false;
        }
        // Clamped to 0..1, so a drag beyond either end leaves the thumb at white or at black.
        position = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        invalidate();
        if (picker != null) {
            picker.onBarChanged(event.getAction() == MotionEvent.ACTION_UP);
        }
        return true;
    }
}
