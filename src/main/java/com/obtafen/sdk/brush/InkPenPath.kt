/*
 * Records a touch stroke as a smoothed quadratic Path and, in work queued through
 * DrawThreadTool.addDrawWork, stamps a tinted pen bitmap at spaced points along it onto an
 * offscreen bitmap. The touch callbacks down, move and up extend mPath and raise isPathChanged.
 * The queued loop re-measures the path whenever that flag is set, advances dis along it, and stops
 * once the touch is up and dis has passed the end. initTmpCanvas must run before down, or
 * startDraw returns without queuing anything. setPenImages must also run first, because the loop
 * dereferences the pen bitmap.
 */
package com.obtafen.sdk.brush

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Rect
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import android.util.Log

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Ink pen stroke: the pen bitmap is stamped along the path on the draw thread.
 */
class InkPenPath : DoodleAction {

    /**
     * Stamping paint; initPaint gives it a colour filter that adds the stroke colour's RGB to
     * every pixel of the pen bitmap.
     */
    private var mPaint: Paint? = null
    /**
     * Distance along the measured path of the next stamp; reset by down and advanced only by the
     * drawing loop.
     */
    var dis = 0f
    /**
     * Set by the touch callbacks and cleared by the drawing loop, so it is atomic; when set, the
     * loop reloads PathMeasure before sampling.
     */
    private val isPathChanged = AtomicBoolean()
    private var mDownX = 0f
    private var mDownY = 0f
    private val tmpRF = RectF()
    private var mPathMeasure: PathMeasure? = null
    /**
     * Tells the drawing loop to finish once it runs past the end of the path instead of waiting
     * for more input.
     */
    private var isTouchUp: Boolean = false
    private var mFountainPenBits: Bitmap? = null
    private var mFountainPenBitsFrame: Rect? = null
    /**
     * Last raw touch point, used as the control point of the next quadTo segment.
     */
    private var mPrevX: Float = 0.toFloat()
    private var mPrevY: Float = 0.toFloat()

    /**
     * Ceiling-rounded position of the last stamp; a new stamp is drawn only when the rounded
     * position changes.
     */
    private var mLastDrawX: Float = 0.toFloat()
    private var mLastDrawY: Float = 0.toFloat()

    @JvmOverloads
    constructor(startX: Float = 0f, startY: Float = 0f, color: Int = 0, strokeWidth: Float = 10f) : super() {
        type = DoodleShapeType.ChinesePen
        this.color = color
        this.strokeWidth = strokeWidth
        initPaint()
        mPath = Path()
        mPath?.moveTo(startX, startY)
        mPrevX = startX
        mPrevY = startY
        isPathChanged.set(true)
        // Reading pathMeasure creates the PathMeasure here, so setPath and getPosTan never see
        // null.
        pathMeasure
    }

    /**
     * Delegates to the defaults, then restores colour and width and rebuilds the paint so the
     * filter uses the restored colour.
     */
    private constructor(`in`: Parcel) : this() {
        this.color = `in`.readInt()
        this.strokeWidth = `in`.readFloat()
        initPaint()
    }

    fun setPenImages(bitmap: Bitmap) {
        mFountainPenBits = bitmap
        if (mFountainPenBits == null) {
            Log.e("PencilPath", "SmoothStroker: Couldn't load fountainpen bitmap")
        } else {
            // Source rectangle covering the whole pen bitmap; each stamp scales it into tmpRF.
            mFountainPenBitsFrame = Rect(0, 0, bitmap.width,
                    bitmap.height)
        }
    }

    private fun initPaint() {
        mPaint = Paint()
        mPaint!!.isAntiAlias = true
        mPaint!!.isDither = true
        mPaint!!.color = Color.WHITE
        mPaint!!.style = Paint.Style.STROKE
        mPaint!!.strokeWidth = this.strokeWidth
        val stateSet = ColorMatrix()
        // Example: colour 0xFF3366CC gives R=51, G=102, B=204, which are added to each channel, so
        // black pen pixels become (51,102,204) and white ones clamp to white.
        val colorR = this.color shr 16 and 0xff
        val colorG = this.color shr 8 and 0xff
        val colorB = 0x000000ff and this.color
        val saturation = floatArrayOf(
                1f, 0f, 0f, 0f, colorR.toFloat(),
                0f, 1f, 0f, 0f, colorG.toFloat(),
                0f, 0f, 1f, 0f, colorB.toFloat(),
                0f, 0f, 0f, 1f, 0f)
        stateSet.setSaturation(0f)
        // set replaces the whole matrix, so the offsets below are the filter in effect.
        stateSet.set(saturation)
        val colorfilterSet = ColorMatrixColorFilter(stateSet)
        mPaint!!.colorFilter = colorfilterSet
    }

    override var color: Int
        get() = super.color
        set(color) {
            super.color = color
            mPaint?.color = color
        }

    override var alpha: Int
        get() = super.alpha
        set(alpha) {
            super.alpha = alpha
        }

    override var strokeWidth: Float
        get() = super.strokeWidth
        set(strokeWidth) {
            super.strokeWidth = strokeWidth
            mPaint?.strokeWidth = strokeWidth
        }

    override var drawTail: Boolean
        get() = super.drawTail
        set(drawTail) {
            super.drawTail = drawTail
        }

    override fun getBitmap(): Bitmap =
        tempHoldBitmap!!

    override fun down(x: Float, y: Float) {
        mPath?.moveTo(x, y)

        mPrevX = x
        mPrevY = y
        mDownX = x
        mDownY = y

        dis = 0f
        // The constructor sets type to ChinesePen, so this takes the 1-pixel start unless type is
        // changed.
        dis += if (type == DoodleShapeType.Pencil) {
            this.strokeWidth / 2
        } else {
            1f
        }
        isTouchUp = false
        isPathChanged.set(true)
        // Each down queues a fresh drawing loop.
        startDraw()
    }

    private val pathMeasure: PathMeasure?
        get() {
            if (mPathMeasure == null) {
                mPathMeasure = PathMeasure()
            }
            return mPathMeasure
        }

    private fun setPath(path: Path) {
        // forceClosed is false, so the open stroke is not joined back to its start.
        mPathMeasure!!.setPath(path, false)
    }

    private fun getPosTan(dis: Float, posArr: FloatArray, tanArr: FloatArray): Boolean {
        // PathMeasure clamps dis to the path length, so this stays true past the end; it is false
        // only when there is no measurable contour.
        return mPathMeasure!!.getPosTan(dis, posArr, tanArr)
    }

    override fun initTmpCanvas(width: Int, height: Int) {
        // Only the first call allocates; later calls with another size keep the old bitmap.
        if (tempHoldBitmap == null) {
            tempHoldBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_4444)
            tempHoldCanvas = Canvas(tempHoldBitmap!!)
        }
    }

    override fun drawTail(canvas: Canvas) {

    }

    override fun up(x: Float, y: Float) {
        Log.d("InkPenPath", "up:x$x y$y")
        // Ends at the midpoint between the previous and final points, e.g. previous (0,0) and up
        // at (10,0) end the path at (5,0).
        mPath?.quadTo(mPrevX, mPrevY, (x + mPrevX) / 2, (y + mPrevY) / 2)
        mPrevX = x
        mPrevY = y
        isTouchUp = true
        isPathChanged.set(true)
    }

    override fun draw(canvas: Canvas) {
        // Only ensures the offscreen canvas exists; stamping happens in the queued loop.
        initTmpCanvas(canvas.width, canvas.height)
    }

    override fun move(x: Float, y: Float, p: Float) {

        // The previous point is the control and the midpoint is the endpoint, which rounds corners
        // between samples.
        mPath?.quadTo(mPrevX, mPrevY, (x + mPrevX) / 2, (y + mPrevY) / 2)
        mPrevX = x
        mPrevY = y
        isPathChanged.set(true)
    }

    private fun startDraw() {
        if (tempHoldBitmap == null) {
            return
        }
        DrawThreadTool.addDrawWork { //////////////////////////////////////////////画一个点/////////////////////////////////////////////////////////////////
            // Thread CPU time, used to request a redraw about every 33 ms rather than after every
            // stamp.
            var lastDrawTime = SystemClock.currentThreadTimeMillis()
            mLastDrawX = Math.ceil(mDownX.toDouble()).toFloat()
            mLastDrawY = Math.ceil(mDownY.toDouble()).toFloat()

            // Square of side strokeWidth centred on the point, e.g. width 10 at (20,30) gives
            // (15,25,25,35).
            tmpRF.set(mLastDrawX - this@InkPenPath.strokeWidth / 2,
                    mLastDrawY - this@InkPenPath.strokeWidth / 2,
                    mLastDrawX + this@InkPenPath.strokeWidth / 2,
                    mLastDrawY + this@InkPenPath.strokeWidth / 2)
            tempHoldCanvas?.drawBitmap(
                    mFountainPenBits!!,
                    mFountainPenBitsFrame,
                    tmpRF,
                    mPaint!!)
            drawListener?.notifyInvalidate()

            ////////////////////////////////////////////////////////////////////////////
            while (true) {
                if (isPathChanged.get()) {
                    setPath(mPath!!)
                    isPathChanged.set(false)
                }
                val posArr = FloatArray(2)
                val tanArr = FloatArray(2)
                var posed = getPosTan(dis, posArr, tanArr)
                // Touch is up and nothing is measurable, so stop.
                if (isTouchUp && !posed) {
                    drawListener?.notifyInvalidate()
                    break
                }
                while (posed) {
                    // Explicit length check is needed because getPosTan clamps. After touch up,
                    // the path is measured once more to pick up the final segment before the loop
                    // ends.
                    if (dis > pathMeasure!!.length) {
                        drawListener?.notifyInvalidate()
                        if (isTouchUp) {
                            setPath(mPath!!)
                            isPathChanged.set(false)
                            if (dis > pathMeasure!!.length) {
                                return@addDrawWork
                            }
                        }
                        break
                    }
                    // Skips stamps that round to the same pixel as the last one.
                    if (mLastDrawX != Math.ceil(posArr[0].toDouble()).toFloat() || mLastDrawY != Math.ceil(posArr[1].toDouble()).toFloat()) {
                        mLastDrawX = Math.ceil(posArr[0].toDouble()).toFloat()
                        mLastDrawY = Math.ceil(posArr[1].toDouble()).toFloat()

                        tmpRF.set(mLastDrawX - this@InkPenPath.strokeWidth / 2,
                                mLastDrawY - this@InkPenPath.strokeWidth / 2,
                                mLastDrawX + this@InkPenPath.strokeWidth / 2,
                                mLastDrawY + this@InkPenPath.strokeWidth / 2)
                        tempHoldCanvas?.drawBitmap(
                                mFountainPenBits!!,
                                mFountainPenBitsFrame,
                                tmpRF,
                                mPaint!!)


                        if (SystemClock.currentThreadTimeMillis() - lastDrawTime > 33) {
                            lastDrawTime = SystemClock.currentThreadTimeMillis()
                            drawListener?.notifyInvalidate()
                        }
                    }
                    // Step between stamps: half the stroke width for Pencil, otherwise 2 pixels.
                    dis += if (type == DoodleShapeType.Pencil) {
                        this@InkPenPath.strokeWidth / 2
                    } else {
                        2f
                    }
                    posed = getPosTan(dis, posArr, tanArr)
                }
                // Waits for the path to grow before sampling again.
                Thread.sleep(10)
            }
        }

    }

    /**
     * Direction of the line from (preX,preY) to (x,y) in degrees from the positive x axis, 0 to
     * 360. Example: (0,0) to (0,-5) gives acos(0)=90, so y<preY yields 270. 1e-10 keeps the
     * divisor non-zero.
     */
    private fun angle(preX: Float, preY: Float, x: Float, y: Float): Double {
        if (y == preY) {
            return if (x >= preX) 0.0 else 180.0
        }
        val dx1 = 1f
        val dy1 = 0f
        val dx2 = x - preX
        val dy2 = y - preY
        val angleLine = (dx1 * dx2 + dy1 * dy2).toDouble() / Math.sqrt((dx1 * dx1 + dy1 * dy1) * (dx2 * dx2 + dy2 * dy2) + 1e-10)
        return if (y < preY) {
            360 - Math.acos(angleLine) * 180 / Math.PI
        } else Math.acos(angleLine) * 180 / Math.PI
    }

    override fun describeContents(): Int {
        // No file descriptors are written.
        return 0
    }

    /**
     * Only colour and stroke width are written, so a restored instance has an empty path and no
     * pen bitmap.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.color)
        dest.writeFloat(this.strokeWidth)
    }

    companion object {

        /**
         * Required by Parcelable; createFromParcel uses the private Parcel constructor.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<InkPenPath> = object : Parcelable.Creator<InkPenPath> {
            override fun createFromParcel(`in`: Parcel): InkPenPath {
                return InkPenPath(`in`)
            }

            override fun newArray(size: Int): Array<InkPenPath?> {
                return arrayOfNulls(size)
            }
        }
    }
}
