/*
 * Replays the view's note file point by point on the calling thread, sleeping playSpeed between
 * points and reporting a running count to the progress listener. Lines starting with "[{" are JSON
 * point arrays, sent to autoDrawNotes or autoDrawTouch by point type. Any other line is a
 * bracketed x,y,pressure list; each point passes through fixQueue and is drawn directly, as a dot
 * first and then as segments, scaled by xScale, yScale and pScale. Clearing isPlaying stops
 * playback, because it is checked per line and per point. At the end the task posts to the view,
 * and the callback runs only if that post is what flips isPlaying from true to false, so a stop
 * made elsewhere suppresses it.
 */
package com.obtafen.sdk.widget

import com.alibaba.fastjson.JSON
import com.obtafen.sdk.bean.DevicePoint
import com.zh.base.db.table.PathInfo
import com.zh.base.db.table.PathXY
import java.nio.charset.Charset

internal class OfflineNotePlayBackTask(private val view: BoardView, private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        var currentProgress = 0
        // If no note file is set, nothing plays, but the final post still runs.
        val lines = view.noteFile?.readLines(Charset.forName("UTF-8")) ?: emptyList()
        for (line in lines) {
            if (!view.isPlaying.get()) {
                break
            }

            if (line.startsWith("[{")) {
                val pathXYs = JSON.parseArray(line, PathXY::class.java)
                if (pathXYs != null && pathXYs.size > 0) {
                    for (pathXY in pathXYs) {
                        // A stop skips to the line's last point, which ends the stroke.
                        if (pathXY == null || (!view.isPlaying.get() && pathXY !== pathXYs.last())) {
                            continue
                        }
                        // Each point carries its own path style, and that style is applied before
                        // the point is drawn whenever it parses.
                        val pathInfo = JSON.parseObject(pathXY.pathInfo, PathInfo::class.java)
                        if (pathInfo != null) {
                            view.setCurType(pathInfo)
                        }
                        if (pathXY.type == 0) {
                            val point = DevicePoint.obtain()
                            point.x = pathXY.x.toInt()
                            point.y = pathXY.y.toInt()
                            point.pressure = pathXY.pressure.toInt()
                            point.state = pathXY.state
                            view.autoDrawNotes(point)
                        } else {
                            //当为笔与屏幕位置关系状态点时，PathXY的type为1
                            view.autoDrawTouch(pathXY)
                        }
                        currentProgress += 1
                        if (view.mIPlayProgress != null) {
                            view.mIPlayProgress?.apply { progress(currentProgress) }
                        }
                        java.lang.Thread.sleep(view.playSpeed)
                    }
                }
            } else {
                // 非JSON格式的行（扁平或嵌套的数组），去掉所有括号，按 x,y,p 三个一组解析
                val xyps = line.replace("[", "").replace("]", "").split(",")
                val total = xyps.size
                var x = 0
                var y = 0
                var p = 0
                for (index in 0 until total step 3) {
                    // A trailing partial group ends the line, e.g. 7 items draw the points at
                    // indices 0 and 3 and stop at 6, which matches the 2 points the offline
                    // counter counts.
                    if (index + 2 >= total || !view.isPlaying.get()) {
                        break
                    }
                    val originPoint = DevicePoint.obtain().apply {
                        this.x = with(view) { xyps[index].str2Int() }
                        this.y = with(view) { xyps[index + 1].str2Int() }
                        this.pressure = with(view) { xyps[index + 2].str2Int() }
                    }
                    // The fixed point, not the raw one, is drawn and then kept as the next
                    // segment's start.
                    val point = view.fixQueue.fix(originPoint)
                    // Only a line's first point is drawn as a dot; each later point is drawn as a
                    // segment from the previous fixed point held in x, y and p.
                    if (index == 0) {
                        view.drawPoint(point.x.toFloat() * view.xScale.toFloat(),
                            point.y.toFloat() * view.yScale.toFloat(), point.pressure * view.pScale)
                    } else {
                        view.drawPath(x.toFloat() * view.xScale.toFloat(),
                            y.toFloat() * view.yScale.toFloat(), p * view.pScale,
                            point.x.toFloat() * view.xScale.toFloat(),
                            point.y.toFloat() * view.yScale.toFloat(), point.pressure * view.pScale, 1)
                    }
                    // The coordinates are copied out before recycle so that the next segment never
                    // reads the recycled point.
                    x = point.x
                    y = point.y
                    p = point.pressure
                    point.recycle()
                    currentProgress += 1
                    if (view.mIPlayProgress != null) {
                        view.mIPlayProgress?.apply { progress(currentProgress) }
                    }
                    Thread.sleep(view.playSpeed)
                }
                // The queue is cleared after every non-JSON line, even a stopped one, so fix state
                // never carries into the next line.
                view.fixQueue.clear()
            }
        }
        view.post {
            if (view.isPlaying.getAndSet(false)) {
                callback()
            }
        }
    }
}
