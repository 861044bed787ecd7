package com.zh.common.widget.colorchoice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Colour wheel: the ring picks the hue, an added SVBar the saturation and value, an added
 * OpacityBar the alpha. The centre shows the result. The listener gets the colour each time a
 * touch on the wheel or on one of the bars ends.
 */
public class ColorPicker extends View {

    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.RED};

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float hue = 0f;
    private boolean dragging;
    private ColorChangeListener colorChangeListener;
    private OpacityBar opacityBar;
    private SVBar svBar;

    public interface ColorChangeListener {
        void changeColor(int color);
    }

    public ColorPicker(Context context) {
        this(context, null);
    }

    public ColorPicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        pointerPaint.setStyle(Paint.Style.STROKE);
        pointerPaint.setColor(Color.WHITE);
    }

    /**
     * Registers the listener that receives the chosen colour.
     */
    public void setColorChangeListener(ColorChangeListener listener) {
        this.colorChangeListener = listener;
    }

    public void addOpacityBar(OpacityBar bar) {
        opacityBar = bar;
        bar.setColorPicker(this);
    }

    public void addSVBar(SVBar bar) {
        svBar = bar;
        bar.setColorPicker(this);
    }

    /**
     * The fully saturated colour of the chosen hue, which the bars draw their gradients from.
     */
    public int getHueColor() {
        return Color.HSVToColor(new float[]{hue, 1f, 1f});
    }

    /**
     * The chosen colour without the opacity (what OpacityBar draws from).
     */
    public int getOpaqueColor() {
        float saturation = svBar == null ? 1f : svBar.getSaturation();
        float value = svBar == null ? 1f : svBar.getValue();
        return Color.HSVToColor(new float[]{hue, saturation, value});
    }

    public int getColor() {
        int alpha = opacityBar == null ? 0xFF : opacityBar.getOpacity();
        return (getOpaqueColor() & 0x00FFFFFF) | (alpha << 24);
    }

    /**
     * Called by the bars: redraws all, and reports the colour when their touch ended.
     */
    void onBarChanged(boolean finished) {
        refresh();
        if (finished) {
            notifyColor();
        }
    }

    private void refresh() {
        invalidate();
        if (svBar != null) {
            svBar.invalidate();
        }
        if (opacityBar != null) {
            opacityBar.invalidate();
        }
    }

    private void notifyColor() {
        if (colorChangeListener != null) {
            colorChangeListener.changeColor(getColor());
        }
    }

    private float ringWidth() {
        return Math.min(getWidth(), getHeight()) / 10f;
    }

    private float ringRadius() {
        return Math.min(getWidth(), getHeight()) / 2f - ringWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        ringPaint.setStrokeWidth(ringWidth());
        ringPaint.setShader(new SweepGradient(cx, cy, HUES, null));
        canvas.drawCircle(cx, cy, ringRadius(), ringPaint);
        centerPaint.setColor(getColor());
        canvas.drawCircle(cx, cy, ringRadius() / 2f, centerPaint);
        double rad = Math.toRadians(hue);
        pointerPaint.setStrokeWidth(ringWidth() / 5f);
        canvas.drawCircle(cx + (float) (ringRadius() * Math.cos(rad)),
                cy + (float) (ringRadius() * Math.sin(rad)), ringWidth() / 2f, pointerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the ring moves the hue.
                dragging = Math.abs(Math.hypot(dx, dy) - ringRadius()) <= ringWidth();
                if (!dragging) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    return false;
                }
                break;
            default:
                dragging = false;
                return true;
        }
        hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        refresh();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dragging = false;
            notifyColor();
        }
        return true;
    }
}
