/*
 * Draws one smoothed freehand stroke onto its own bitmap. down starts a subpath, each move adds a
 * quadratic curve from the previous midpoint through the previous point to the new midpoint, and
 * up finishes at the lift point; after each step the whole path is painted onto the bitmap and the
 * draw listener is told to invalidate. draw only makes sure that bitmap exists at the canvas size,
 * and getBitmap exposes it. Only colour and stroke width go into a Parcel; the path itself is not
 * written.
 */
package com.obtafen.sdk.brush

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.os.Parcel
import android.os.Parcelable

/**
 * 普通矢量画笔（DoodleShapeType.Path）：以中点二次曲线平滑笔迹，画在自己的临时位图上。
 */
class DoodlePath @JvmOverloads constructor(startX: Float = 0f, startY: Float = 0f, color: Int = 0, strokeWidth: Float = 10f) : DoodleAction() {

    /**
     * Reads in the order writeToParcel writes; this() first runs the defaults, so the path starts
     * at (0, 0) and width 10 is replaced by the stored value.
     */
    private constructor(parcel: Parcel) : this() {
        this.color = parcel.readInt()
        this.strokeWidth = parcel.readFloat()
    }

    /**
     * Declared before the init block, so it already exists when init's color and strokeWidth
     * assignments reach the overriding setters.
     */
    private val mPaint: Paint = Paint().apply {
        isAntiAlias = true
        isDither = true
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    private var mPrevX: Float = startX
    private var mPrevY: Float = startY

    /**
     * Each override keeps the base value and the paint in step, so a later redraw uses the new
     * value.
     */
    override var color: Int
        get() = super.color
        set(value) {
            super.color = value
            mPaint.color = value
        }
    override var alpha: Int
        get() = super.alpha
        set(value) {
            super.alpha = value
            mPaint.alpha = value
        }
    override var strokeWidth: Float
        get() = super.strokeWidth
        set(value) {
            super.strokeWidth = value
            mPaint.strokeWidth = value
        }

    init {
        type = DoodleShapeType.Path
        this.color = color
        this.strokeWidth = strokeWidth
        mPath = Path().apply { moveTo(startX, startY) }
    }

    /**
     * Throws NullPointerException if called before draw or initTmpCanvas has made the bitmap.
     */
    override fun getBitmap(): Bitmap = tempHoldBitmap!!

    override fun initTmpCanvas(width: Int, height: Int) {
        // Only the first call allocates; a later call with another size keeps the first bitmap.
        if (tempHoldBitmap == null) {
            tempHoldBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            tempHoldCanvas = Canvas(tempHoldBitmap!!)
        }
    }

    override fun down(x: Float, y: Float) {
        mPath?.moveTo(x, y)
        mPrevX = x
        mPrevY = y
        redraw()
    }

    override fun move(x: Float, y: Float, p: Float) {
        // Example: previous (0,0), move to (10,20) adds a curve controlled by (0,0) ending at
        // (5,10); a move to (20,20) then uses (10,20) as control and ends at (15,20).
        mPath?.quadTo(mPrevX, mPrevY, (x + mPrevX) / 2, (y + mPrevY) / 2)
        mPrevX = x
        mPrevY = y
        redraw()
    }

    override fun up(x: Float, y: Float) {
        mPath?.quadTo(mPrevX, mPrevY, (x + mPrevX) / 2, (y + mPrevY) / 2)
        // The curve stops at the midpoint, so this line covers the last half up to the exact lift
        // point.
        mPath?.lineTo(x, y)
        mPrevX = x
        mPrevY = y
        redraw()
    }

    private fun redraw() {
        // With no temporary canvas yet nothing is painted, but the listener is still notified.
        tempHoldCanvas?.let { c ->
            mPath?.let { c.drawPath(it, mPaint) }
        }
        drawListener?.notifyInvalidate()
    }

    override fun draw(canvas: Canvas) {
        initTmpCanvas(canvas.width, canvas.height)
    }

    override fun drawTail(canvas: Canvas) {}

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(color)
        out.writeFloat(strokeWidth)
    }

    companion object CREATOR : Parcelable.Creator<DoodlePath> {
        override fun createFromParcel(parcel: Parcel): DoodlePath = DoodlePath(parcel)

        override fun newArray(size: Int): Array<DoodlePath?> = arrayOfNulls(size)
    }
}
