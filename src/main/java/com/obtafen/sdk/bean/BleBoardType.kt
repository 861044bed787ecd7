/*
 * Holds each board's coordinate range and pressure ceiling, and turns raw BLE coordinates into
 * board coordinates; every constant supplies its own maxX, maxY and per-axis conversion.
 */
package com.obtafen.sdk.bean

/**
 * 蓝牙对应的实际平板的大小
 */
enum class BleBoardType(val width: Int, val height: Int, var maxPressure: Int) {

    /**
     * maxPressure is a var, so changing it on this constant is seen everywhere the constant is
     * used.
     */
    A5(43_600, 27_400, 2048) {

        override val maxX: Double
            get() = width.toDouble()

        override val maxY: Double
            get() = height.toDouble()

        // Raw coordinates pass through unchanged, so the range is simply width by height.
        override fun getX(originX: Int, originY: Int): Int = originX

        override fun getY(originX: Int, originY: Int): Int = originY
    };

    /**
     * 蓝牙的最大x值
     */
    abstract val maxX: Double

    /**
     * 蓝牙的最大y值
     */
    abstract val maxY: Double

    /**
     * 蓝牙的坐标放大
     */
    abstract fun getX(originX: Int, originY: Int): Int

    /**
     * 蓝牙的坐标放大
     */
    abstract fun getY(originX: Int, originY: Int): Int
}
