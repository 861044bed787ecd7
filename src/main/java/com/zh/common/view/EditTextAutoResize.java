/*
 * Refits the text size after every edit and every width change. fitText measures the whole text as
 * one line with a copy of the paint and steps down one pixel at a time from the starting size.
 */
package com.zh.common.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText whose text size shrinks, down to a minimum, so that the whole entry fits its width;
 * it grows back to the size it was created with when the text gets shorter.
 */
public class EditTextAutoResize extends AppCompatEditText {

    /**
     * Floor for shrinking, in sp; init converts it to px.
     */
    private static final float MIN_TEXT_SIZE_SP = 8f;

    /**
     * Size in px at construction, after XML attributes are applied. Every fit starts from this
     * size, which is what lets the text grow back.
     */
    private float maxTextSize;
    private float minTextSize;
    /**
     * A copy of the view's paint used only for measuring, so trial sizes never touch the drawn
     * text.
     */
    private final Paint measurePaint = new Paint();

    public EditTextAutoResize(Context context) {
        super(context);
        init();
    }

    public EditTextAutoResize(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextAutoResize(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // getWidth() is 0 before layout, so fitText returns at once and onSizeChanged does
                // the fit later.
                fitText(getWidth());
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only width matters for the fit, so height changes are ignored.
        if (w != oldw) {
            fitText(w);
        }
    }

    private void fitText(int viewWidth) {
        int available = viewWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (available <= 0 || getText() == null) {
            return;
        }
        String text = getText().toString();
        float size = maxTextSize;
        measurePaint.set(getPaint());
        measurePaint.setTextSize(size);
        // Suppose the start is 48 px and the floor is 8 sp at density 3, which is 24 px. If the
        // text fits at 40 px, the loop tries 48 down to 40 and stops.
        while (size > minTextSize && measurePaint.measureText(text) > available) {
            size -= 1f;
            measurePaint.setTextSize(size);
        }
        if (size != getTextSize()) {
            // The loop can step below the floor by less than a pixel, so the size is clamped.
            // Setting an unchanged size is skipped to avoid a needless relayout.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, minTextSize));
        }
    }
}
