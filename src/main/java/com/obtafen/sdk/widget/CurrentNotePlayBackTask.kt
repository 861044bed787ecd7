package com.obtafen.sdk.widget

import com.alibaba.fastjson.JSON
import com.obtafen.sdk.bean.DevicePoint
import com.zh.base.db.table.PathInfo
import com.zh.base.db.table.PathXY
import java.nio.charset.Charset

internal class CurrentNotePlayBackTask(private val view: BoardView, private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        val lines = view.noteFile?.readLines(Charset.forName("UTF-8")) ?: emptyList()
        var currentProgress = 0
        for (line in lines) {
            // Checked per line and per point, so a stop skips the rest of the current line but its
            // last point, which ends the stroke (a stroke left open keeps its draw job running).
            if (!view.isPlaying.get()) {
                break
            }

            val pathXYs = JSON.parseArray(line, PathXY::class.java)
            // A line that parses to no list (a blank line) is skipped, as the counter skips it.
            pathXYs?.forEach { pathXY ->
                if (pathXY == null || (!view.isPlaying.get() && pathXY !== pathXYs.last())) {
                    return@forEach
                }

                val pathInfo = JSON.parseObject(pathXY.pathInfo, PathInfo::class.java)
                if (pathInfo != null) {
                    view.setCurType(pathInfo)
                }
                if (pathXY.type == 0) {
                    val point = DevicePoint.obtain().apply {
                        x = pathXY.x.toInt()
                        y = pathXY.y.toInt()
                        pressure = pathXY.pressure.toInt()
                        state = pathXY.state
                    }
                    view.autoDrawNotes(point)
                } else {
                    //当为笔与屏幕位置关系状态点时，PathXY的type为1
                    view.autoDrawTouch(pathXY)
                }
                // The sleep comes before the progress update, so each step reports after its
                // delay.
                java.lang.Thread.sleep(view.playSpeed)
                currentProgress += 1
                if (view.mIPlayProgress != null) {
                    view.mIPlayProgress?.apply { progress(currentProgress) }
                }
            }
        }

        view.post {
            // getAndSet makes sure the callback fires once, and not at all if playback was already
            // stopped elsewhere.
            if (view.isPlaying.getAndSet(false)) {
                callback()
            }
        }
    }
}
