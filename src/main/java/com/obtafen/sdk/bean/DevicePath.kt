/*
 * Builds a stroke as a flat list of x, y, pressure triples while keeping the latest point.
 * addPoint recycles the previous point when replacing it, distance2Path measures from that point,
 * and clear hands the list as text to a callback before emptying it.
 */
package com.obtafen.sdk.bean

import java.util.ArrayList
import java.util.Collections

import kotlin.math.abs
import kotlin.math.sqrt

/**
 * @Description: 描述笔迹的数据
 */
class DevicePath {

    /**
     * Each point takes three consecutive entries, so n points give 3n entries.
     */
    private var points = Collections.synchronizedList(ArrayList<Int>())

    var lastPoint: DevicePoint? = null

    fun clear(block: ((String) -> Unit)?) {
        lastPoint?.recycle()
        lastPoint = null
        // Runs before the list is cleared, so the callback sees the whole stroke, e.g. [10, 20,
        // 300].
        block?.invoke(points.toString())
        points.clear()
    }

    fun addPoint(p: DevicePoint) {
        lastPoint?.recycle()
        lastPoint = p
        points.add(p.x)
        points.add(p.y)
        points.add(p.pressure)
    }

    /**
     * 计算一点与笔迹的直线距离
     * @param p 点
     * @return 距离
     */
    fun distance2Path(p: DevicePoint): Int {
        // With no previous point the distance is 0.
        return if (lastPoint != null) {
            calculateDistance(lastPoint!!, p)
        } else 0
    }


    /**
     * 计算两点之间的直线距离
     * @param p1 计算点1
     * @param p2 计算点2
     * @return 距离
     */
    private fun calculateDistance(p1: DevicePoint, p2: DevicePoint): Int {
        // Example: (0,0) to (3,4) gives 5; fractional results are truncated toward zero.
        val x = abs(p1.x - p2.x).toDouble()
        val y = abs(p1.y - p2.y).toDouble()
        return sqrt(x * x + y * y).toInt()
    }
}
