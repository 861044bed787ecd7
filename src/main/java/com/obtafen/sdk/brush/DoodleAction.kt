/*
 * Abstract parcelable base for a drawing tool. Subclasses turn down, move and up pointer events
 * into a stroke and draw it onto a Canvas. They may also keep their own bitmap and canvas, sized
 * through initTmpCanvas.
 */
package com.obtafen.sdk.brush

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.os.Parcelable

abstract class DoodleAction : Parcelable {
    /**
     * 画笔的类型
     */
    var type = DoodleShapeType.Path
    /**
     * 画笔颜色
     */
    open var color = 0
    /**
     * 画笔透明值
     */
    open var alpha = 0
    open var strokeWidth = 0f
    var mPath: Path? = null
    /**
     * 临时保存的位图
     */
    var tempHoldBitmap: Bitmap? = null
    /**
     * 临时保存的画布
     */
    var tempHoldCanvas: Canvas? = null
    /**
     * 标识要不要绘制笔画。
     */
    open var drawTail = false
    /**
     * 画笔抬起之后，画纸更新墨迹。
     */
    abstract fun up(x: Float, y: Float)

    abstract fun drawTail(canvas: Canvas)

    abstract fun down(x: Float, y: Float)

    abstract fun draw(canvas: Canvas)

    abstract fun getBitmap(): Bitmap
    abstract fun move(x: Float, y: Float, p: Float)
    var drawListener: IDrawCallBack? = null

    //初始化工具自己的CANVAS
    abstract fun initTmpCanvas(width: Int, height: Int)

    /**
     * Builds a JSON-like object by hand. The path, held bitmap, canvas and listener are left out,
     * and type prints as its enum name.
     */
    override fun toString(): String {
        return "{" +
                "\"type\": \"" + type + "\"," +
                "\"color\": " + color + "," +
                "\"alpha\": " + alpha + "," +
                "\"strokeWidth\": " + strokeWidth + "," +
                "\"drawTail\": " + drawTail +
                '}'
    }
}
