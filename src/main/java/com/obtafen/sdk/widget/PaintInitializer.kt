package com.obtafen.sdk.widget

import android.graphics.Paint

private object PaintInitializer : () -> Paint {
    /**
     * Each call returns a fresh Paint, so callers never share one.
     */
    override fun invoke(): Paint = Paint()
}
