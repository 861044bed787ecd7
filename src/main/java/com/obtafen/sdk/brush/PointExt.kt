/*
 * One touch sample: position and pressure, which scales the stamp radius.
 */
package com.obtafen.sdk.brush

class PointExt @JvmOverloads constructor(
    var x: Float = 0f,
    var y: Float = 0f,
    var pressure: Float = 0f
)
