/*
 * Runs a 300 ms alpha fade on a view, starting fully clear or fully opaque whatever its current
 * alpha is.
 */
package com.zh.common.utils;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Fades a view in or out.
 */
public class AnimationUtils {

    private static final long DURATION = 300;

    public static void visibleAnimator(View view) {
        // Only alpha changes; the view's visibility stays as it was.
        ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(DURATION).start();
    }

    public static void invisibleAnimator(View view) {
        ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).setDuration(DURATION).start();
    }
}
