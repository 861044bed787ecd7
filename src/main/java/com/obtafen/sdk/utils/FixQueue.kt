/*
 * Smooths device point coordinates with a moving average over the newest max samples, keeping x
 * and y in parallel lists that grow and shrink together.
 */
package com.obtafen.sdk.utils

import com.obtafen.sdk.bean.DevicePoint

import java.util.LinkedList

class FixQueue(private val max: Int) {
    private val queueX = LinkedList<Int>()
    private val queueY = LinkedList<Int>()

    /**
     * 将坐标数据添加至队列，并取平均值赋值给坐标点
     */
    @Synchronized
    fun fix(p:DevicePoint):DevicePoint{
        // Adding before reading keeps the lists non-empty when the averages are taken.
        add(p)
        p.x = fixX
        p.y = fixY
        return p
    }

    fun content():String = "${queueX.size}"
    private val fixX:Int
        get() = queueX.average().toInt()
    private val fixY:Int
        get() = queueY.average().toInt()

    private fun add(p:DevicePoint) {
        queueX.add(p.x)
        queueY.add(p.y)
        // With max 3, a fourth point drops the oldest pair, so the averages cover the three
        // newest.
        if (queueX.size > max) {
            queueX.removeFirst()
            queueY.removeFirst()
        }
    }

    fun clear() {
        queueX.clear()
        queueY.clear()
    }
}
