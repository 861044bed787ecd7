package com.obtafen.sdk.widget

import com.alibaba.fastjson.JSON
import com.zh.base.db.table.PathXY
import kotlin.jvm.internal.Ref

internal class OfflineNoteMaxProgressCounter(private val maxProgress: Ref.IntRef) : (String) -> Unit {
    override fun invoke(line: String) {
        // Lines starting with "[{" are JSON point arrays; any other line is a bracketed x,y,p
        // list, flat or nested.
        if (line.startsWith("[{")) {
            val pathXYs = JSON.parseArray(line, PathXY::class.java)
            if (pathXYs != null && pathXYs.isNotEmpty()) {
                pathXYs.indices.forEach{ maxProgress.element++ }
            }
        } else {
            // Strips every bracket, e.g. "[1,2,3,4,5,6,7]" gives 7 items and counts 2 points,
            // with the trailing partial group ignored; a nested "[[1,2,3],[4,5,6]]" counts 2.
            val xyps = line.replace("[", "").replace("]", "").split(",")
            var index = 0
            val total = xyps.size
            while (index < total) {
                if (index + 2 < total) {
                    maxProgress.element++
                }
                index += 3
            }
        }
    }
}
