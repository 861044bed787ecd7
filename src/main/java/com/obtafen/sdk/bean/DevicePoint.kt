/*
 * Reuses pen points: obtain() returns the most recently recycled instance or a new one, and
 * recycle() zeroes a point and keeps it while the pool holds fewer than 50.
 */
package com.obtafen.sdk.bean

/**
 * 手写板上报的一个笔迹点（板子坐标）。通过 obtain() 从对象池取得，用完 recycle() 归还。
 * state: 17 落笔/移动，16 悬空，0 抬笔。
 */
class DevicePoint private constructor() {
    var x: Int = 0
    var y: Int = 0
    var pressure: Int = 0
    var state: Byte = 0

    fun recycle() {
        x = 0
        y = 0
        pressure = 0
        state = 0
        synchronized(pool) {
            // The identity check keeps a point recycled twice from being handed to two obtain()
            // callers.
            if (pool.size < MAX_POOL_SIZE && pool.none { it === this }) pool.add(this)
        }
    }

    override fun toString(): String = "DevicePoint(x=$x, y=$y, pressure=$pressure, state=$state)"

    companion object {
        private const val MAX_POOL_SIZE = 50
        private val pool = ArrayList<DevicePoint>()

        @JvmStatic
        fun obtain(): DevicePoint = synchronized(pool) {
            if (pool.isEmpty()) DevicePoint() else pool.removeAt(pool.size - 1)
        }
    }
}
