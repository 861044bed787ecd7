/*
 * Records an eraser stroke as a smoothed path drawn with a paint whose CLEAR transfer mode makes
 * covered pixels transparent. Touch events feed down, move and up, which extend mPath with
 * quadratic segments and raise two atomic flags. Down also queues a polling job that reads those
 * flags and asks drawListener to invalidate. The color, alpha and stroke width setters write to
 * both the base action and mPaint, so the two stay in step. Parceling carries only color and
 * stroke width, not the path.
 */
package com.obtafen.sdk.brush

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import java.util.concurrent.atomic.AtomicBoolean

class EraserPath @JvmOverloads constructor(startX: Float = 0f, startY: Float = 0f, color: Int = 0, strokeWidth: Float = 100f) : DoodleAction() {

    /**
     * Reads the fields in the same order writeToParcel writes them; the path comes from the
     * default constructor, so it starts empty at the origin.
     */
    private constructor(parcel: Parcel) : this() {
        this.color = parcel.readInt()
        this.strokeWidth = parcel.readFloat()
    }

    private val mPaint: Paint
    /**
     * Shared between the touch callbacks and the queued draw job.
     */
    private var isTouchUp = AtomicBoolean()
    private var isPathChanged = AtomicBoolean()
    private var mPrevX: Float = 0.0f
    private var mPrevY: Float = 0.0f

    private fun initPaint(): Paint {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.isDither = true
        paint.style = Paint.Style.STROKE
        // strokeWidth here is the property, not the constructor argument; init assigns the
        // requested width afterwards.
        paint.strokeWidth = strokeWidth
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND
        paint.xfermode =  PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        paint.color = Color.WHITE
        return paint
    }

    override var color: Int
        get() = super.color
        set(value) {
            super.color = value
            mPaint.color = value
        }
    override var alpha: Int
        get() = super<DoodleAction>.alpha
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
        type = DoodleShapeType.Eraser
        // Created before color and strokeWidth are set below, since their overriding setters write
        // to mPaint.
        mPaint = initPaint()
        mPath = Path()
        this.color = color
        this.strokeWidth = strokeWidth
        mPath?.moveTo(startX, startY)
        mPrevX = startX
        mPrevY = startY

    }

    override fun getBitmap(): Bitmap {
        // Throws NullPointerException when tempHoldBitmap has not been set.
        return tempHoldBitmap!!
    }

    override fun initTmpCanvas(width: Int, height: Int) {

    }

    override fun down(x: Float, y: Float) {
        mPath?.moveTo(x, y)
        mPrevX = x
        mPrevY = y
        // Touch-up is cleared before the job starts so the new loop does not exit at once.
        isTouchUp.set(false)
        isPathChanged.set(true)
        startDraw()
    }

    override fun up(x: Float, y: Float) {
        // Adds a last midpoint segment; isTouchUp is raised after isPathChanged so the job's final
        // invalidate includes it.
        this.mPath?.quadTo(mPrevX, mPrevY, (x + mPrevX) / 2, (y + mPrevY) / 2)
        mPrevX = x
        mPrevY = y
        isPathChanged.set(true)
        isTouchUp.set(true)

    }


    override fun draw(canvas: Canvas) {
        initTmpCanvas(canvas.width, canvas.height)
    }

    override fun drawTail(canvas: Canvas) {}

    override fun move(x: Float, y: Float, p: Float) {
        // Uses the previous point as control and the midpoint as end, e.g. previous (0,0) and
        // touch (10,20) give quadTo(0, 0, 5, 10), rounding the corners between samples.
        mPath?.quadTo(mPrevX, mPrevY, (x + mPrevX) / 2, (y + mPrevY) / 2)
        mPrevX = x
        mPrevY = y
        isPathChanged.set(true)
    }


    // Invalidates at most every 33 ms while the path changes, and once more when the touch ends
    private fun startDraw() {
        DrawThreadTool.addDrawWork(object : Runnable {
            override fun run() {
                // uptimeMillis keeps counting while this thread sleeps, so the 33 ms gap is wall
                // time.
                var lastDrawTime = SystemClock.uptimeMillis()
                drawListener?.notifyInvalidate()
                while (true) {
                    if (isPathChanged.get() == true) {
                        // The flag is cleared before the time check, so a change arriving within
                        // 33 ms of the last invalidate waits for a later change or the touch-up.
                        isPathChanged.set(false)
                        var currentTime = SystemClock.uptimeMillis()
                        var deltaTime = currentTime - lastDrawTime
                        if (deltaTime > 33) {
                            lastDrawTime = SystemClock.uptimeMillis()
                            drawListener?.notifyInvalidate()
                        }
                    }
                    if (isTouchUp.get() == true) {
                        drawListener?.notifyInvalidate()
                        return
                    }
                    // Polls every 10 ms; the job exits only through the touch-up branch.
                    Thread.sleep(10)
                }

            }

        })
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(color)
            writeFloat(strokeWidth)
        }
    }

    companion object CREATOR : Parcelable.Creator<EraserPath> {
        override fun createFromParcel(parcel: Parcel): EraserPath {
            return EraserPath(parcel)
        }

        override fun newArray(size: Int): Array<EraserPath?> {
            return arrayOfNulls(size)
        }
    }
}
