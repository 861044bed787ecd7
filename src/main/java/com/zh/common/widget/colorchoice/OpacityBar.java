/*
 * Draws a horizontal bar shaded from the picker's colour with zero alpha to the same colour fully
 * opaque, with a ring thumb at the current position, and turns drags into an alpha. Each touch
 * moves the position, redraws and calls the picker's onBarChanged, passing true only when the
 * finger lifts. Until setColorPicker is called, the bar shows black and reports to no one.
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
 * Opacity bar of a ColorPicker: transparent on the left, the picker's colour fully opaque on the
 * right.
 */
public class OpacityBar extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 0..1 along the bar; 1 is opaque.
     */
    private float position = 1f;
    private ColorPicker picker;

    public OpacityBar(Context context) {
        this(context, null);
    }

    public OpacityBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setColor(Color.DKGRAY);
    }

    void setColorPicker(ColorPicker picker) {
        this.picker = picker;
    }

    /**
     * The alpha, 0..255.
     */
    public int getOpacity() {
        // Rounds rather than truncates, so position 0.5 gives 128 (127.5 rounded) and position 1
        // gives 255.
        return Math.round(position * 255);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = picker == null ? Color.BLACK : picker.getOpaqueColor();
        // Both ends keep the same RGB: masking with 0x00FFFFFF clears the alpha and OR with
        // 0xFF000000 sets it to 255, so only opacity changes across the bar. The shader is rebuilt
        // on every draw so it follows the width and the picker's current colour.
        barPaint.setShader(new LinearGradient(0, 0, getWidth(), 0,
                color & 0x00FFFFFF, color | 0xFF000000, Shader.TileMode.CLAMP));
        // The bar fills the middle half of the height, and the thumb circle (radius height/2.5)
        // overlaps it.
        canvas.drawRect(0, getHeight() / 4f, getWidth(), getHeight() * 3 / 4f, barPaint);
        thumbPaint.setStrokeWidth(getHeight() / 10f);
        canvas.drawCircle(position * getWidth(), getHeight() / 2f, getHeight() / 2.5f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero width would make the division below meaningless, and returning false declines the
        // rest of the gesture.
        if (getWidth() <= 0) {
            return false;
        }
        // X becomes a fraction of the width, clamped to 0..1, so a drag past either end pins the
        // thumb there. On a 200 px bar, x = 50 gives 0.25 and x = 260 gives 1.
        position = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        invalidate();
        if (picker != null) {
            // Moves report as well as the lift, and the flag tells the picker which one this is.
            picker.onBarChanged(event.getAction() == MotionEvent.ACTION_UP);
        }
        return true;
    }
}
