/*
 * Adds each line's JSON point count to a shared counter, so calls over a file total its points;
 * lines parsing to null add nothing.
 */
package com.obtafen.sdk.widget

import com.alibaba.fastjson.JSON
import com.zh.base.db.table.PathXY
import kotlin.jvm.internal.Ref

internal class CurrentNoteMaxProgressCounter(private val maxProgress: Ref.IntRef) : (String) -> Unit {
    override fun invoke(line: String) {
        val pathXYs = JSON.parseArray(line, PathXY::class.java)
        if (pathXYs != null && pathXYs.size > 0) {
            pathXYs.indices.forEach { maxProgress.element++ }
        }
    }
}
