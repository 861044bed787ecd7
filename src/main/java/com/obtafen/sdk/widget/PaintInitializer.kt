/*
 * A factory that returns a new default Paint each time it is invoked.
 */
package com.obtafen.sdk.widget

import android.graphics.Paint

internal object PaintInitializer : () -> Paint {
    override fun invoke(): Paint = Paint()
}
