/*
 * Draws a hue ring with a sweep gradient and a filled thumb whose colour is the hue at the thumb's
 * angle, at full saturation and value. A touch sets the angle from the finger's direction from the
 * centre, redraws and reports getColor to the listener. Only the down event is checked against the
 * ring, so a drag that starts on the ring keeps steering the thumb after it leaves the ring.
 */
package com.zh.common.widget.colorpicker;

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
 * Hue ring: dragging the thumb round the ring reports the fully saturated colour under it.
 * Touches off the ring pass through to the views below.
 */
public class CircleSeekBar extends View {

    /**
     * Six hues 60 degrees apart, with red repeated at the end so the gradient closes without a
     * seam. The order follows HSV hue (0 red, 60 yellow, 120 green…), so the ring colour under the
     * thumb matches getColor.
     */
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.RED};

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Hue in degrees, 0..360. It grows clockwise from the positive x axis because screen y points
     * down, the same direction the sweep gradient runs.
     */
    private float angle = 0f;
    private OnColorChangeListener onColorChangeListener;

    public interface OnColorChangeListener {
        void onChanged(int color);
    }

    public CircleSeekBar(Context context) {
        this(context, null);
    }

    public CircleSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStyle(Paint.Style.FILL);
    }

    public void setOnColorChangeListener(OnColorChangeListener onColorChangeListener) {
        this.onColorChangeListener = onColorChangeListener;
    }

    public int getColor() {
        return Color.HSVToColor(new float[]{angle, 1f, 1f});
    }

    private float ringWidth() {
        // A tenth of the shorter side. The ring radius is half that side minus one width, so the
        // centred stroke and the thumb (radius 0.8 width) stay inside the view: for a 400 px
        // square, width 40 gives radius 160, and the thumb reaches 192.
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
        double rad = Math.toRadians(angle);
        thumbPaint.setColor(getColor());
        canvas.drawCircle(cx + (float) (ringRadius() * Math.cos(rad)),
                cy + (float) (ringRadius() * Math.sin(rad)), ringWidth() * 0.8f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            double distance = Math.hypot(dx, dy);
            // On down, a touch more than one ring width from the radius is refused. Returning
            // false leaves the whole gesture to the views below; the 400 px square accepts
            // distances 120..200.
            if (Math.abs(distance - ringRadius()) > ringWidth()) {
                return false;
            }
        }
        // atan2 gives -180..180 degrees; adding 360 and taking the remainder folds it into 0..360,
        // so -90 (straight above the centre) becomes 270.
        angle = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        invalidate();
        if (onColorChangeListener != null) {
            onColorChangeListener.onChanged(getColor());
        }
        return true;
    }
}
