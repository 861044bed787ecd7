/*
 * Turns touch samples into a variable-width stroke: the touch callbacks queue points, and a loop
 * on the draw thread smooths them into a quadratic Path and stamps circles one length unit apart
 * along it onto an off-screen bitmap. down() queues the first point and starts that loop. move()
 * and up() only add points, and up() also raises the finish flag. The loop polls points, extends
 * mPath, measures it again and moves the distance counter dis forward. The bitmap must already
 * exist, via draw() and initTmpCanvas, when down() runs, or startDraw returns without drawing.
 */
package com.obtafen.sdk.brush

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import android.util.Log
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.ceil

class PenPath @JvmOverloads constructor(
    startX: Float = 0f,
    startY: Float = 0f,
    color: Int = 0,
    strokeWidth: Float = 10f
) : DoodleAction() {

    private var mPaint: Paint? = null

    private var mDownX = 0f
    private var mDownY = 0f
    private var mLastDrawX = 0f
    private var mLastDrawY = 0f

    private var mLastRadius = 0f

    private var mPathMeasure: PathMeasure? = null

    /**
     * Position along mPath, in path length, of the next circle to stamp; down() resets it to 1 and
     * the inner loop adds 1 per step.
     */
    var dis = 0f

    private var mPrevX = 0f                                 //上一次的位置x坐标
    private var mPrevY = 0f                                 //上一次的位置y坐标
    /**
     * Set on the touch side and read by the draw loop, which exits only when this is true and the
     * queue is also empty.
     */
    private var isTouchUp = AtomicBoolean()
    /**
     * Shared between the touch callbacks, which add points, and the draw-thread loop, which polls
     * them.
     */
    private var mPointLinkList = ConcurrentLinkedDeque<PointExt>()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PenPath> = object : Parcelable.Creator<PenPath> {
            override fun createFromParcel(`in`: Parcel): PenPath {
                return PenPath(`in`)
            }

            override fun newArray(size: Int): Array<PenPath?> {
                return arrayOfNulls(size)
            }
        }
    }

    object CREATOR : Parcelable.Creator<PenPath> {
        override fun createFromParcel(parcel: Parcel): PenPath {
            return PenPath(parcel)
        }

        override fun newArray(size: Int): Array<PenPath?> {
            return arrayOfNulls(size)
        }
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

    /**
     * The bitmap exists only once initTmpCanvas has run; before that this call throws.
     */
    override fun getBitmap(): Bitmap {
        return tempHoldBitmap!!
    }

    override var drawTail: Boolean
        get() = super.drawTail
        set(drawTail) {
            super.drawTail = drawTail
        }

    private fun initPaint() {
        mPaint = Paint()
        mPaint?.isAntiAlias = true
        mPaint?.isDither = true
        mPaint?.color = color
        mPaint?.style = Paint.Style.STROKE
        mPaint?.strokeWidth = strokeWidth
    }

    override fun down(x: Float, y: Float) {
        mPrevX = x
        mPrevY = y
        mDownX = x
        mDownY = y
        // The first point gets full pressure 1, so it aims for a radius of half the stroke width.
        mPointLinkList.add(PointExt(x, y, 1f))
        dis = 1f
        isTouchUp.set(false)
        startDraw()
    }

    private fun getPathMeasure(): PathMeasure {
        if (mPathMeasure == null) {
            mPathMeasure = PathMeasure()
        }

        return mPathMeasure!!
    }

    private fun setPath(path: Path) {
        mPathMeasure!!.setPath(path, false)
    }

    private fun getPosTan(dis: Float, posArr: FloatArray, tanArr: FloatArray): Boolean {
        return mPathMeasure!!.getPosTan(dis, posArr, tanArr)
    }

    /**
     * The bitmap is created once; later calls with other sizes keep the first size.
     */
    override fun initTmpCanvas(width: Int, height: Int) {
        if (tempHoldBitmap == null) {
            tempHoldBitmap = (
                Bitmap.createBitmap(
                    width, height, Bitmap.Config.ARGB_4444
                )
            )
            tempHoldCanvas = Canvas(tempHoldBitmap!!)
        }
    }


    override fun drawTail(canvas: Canvas) {

    }

    override fun up(x: Float, y: Float) {
        Log.d("InkPenPath", "up:x$x y$y")
        // The last point gets pressure 0.1, so the stamps after it shrink toward a tenth of half
        // the width.
        mPointLinkList.add(PointExt(x, y, 0.1f))
        isTouchUp.set(true)
    }

    override fun move(x: Float, y: Float, p: Float) {
        mPointLinkList.add(PointExt(x, y, p))
    }

    // Consumes queued points on the draw thread and stamps circles along the smoothed path
    private fun startDraw() {
        if (tempHoldBitmap == null) return
        DrawThreadTool.addDrawWork(Runnable {
            var lastDrawTime = SystemClock.currentThreadTimeMillis()
            // A radius left from an earlier stroke is kept; only a zero radius is reset to half
            // the width.
            if (mLastRadius == 0f) {
                mLastRadius = strokeWidth / 2
            }
            // Coordinates are rounded up so that, further down, samples landing on the same
            // rounded point are skipped rather than stamped again.
            mLastDrawX = ceil(mDownX.toDouble()).toFloat()
            mLastDrawY = ceil(mDownY.toDouble()).toFloat()
            tempHoldCanvas?.drawCircle(mLastDrawX, mLastDrawY, mLastRadius, mPaint!!)
            drawListener?.notifyInvalidate()


            while (true) {
                val pointExt = mPointLinkList.poll()
                if (pointExt != null) {
                    // The previous point is the control point and the midpoint is the end point;
                    // e.g. previous (0,0) and new (10,4) end the curve at (5,2), rounding corners.
                    mPath?.quadTo(
                        mPrevX,
                        mPrevY,
                        (pointExt.x + mPrevX) / 2,
                        (pointExt.y + mPrevY) / 2
                    )

                    mPrevX = pointExt.x
                    mPrevY = pointExt.y
                    // The path is measured again after each extension so that length and getPosTan
                    // include the new segment.
                    setPath(mPath!!)
                }

                val posArr = floatArrayOf(0f, 0f)
                val tanArr = floatArrayOf(0f, 0f)
                var posed = getPosTan(dis, posArr, tanArr)

                if (isTouchUp.get() && pointExt == null && mPointLinkList.size == 0) {
                    drawListener?.notifyInvalidate()
                    break
                }

                while (posed) {
                    // Stamping stops at the current end; dis keeps its value, so the next pass
                    // resumes from there.
                    if (dis > getPathMeasure().length) {
                        break
                    }
                    if (mLastDrawX != ceil(posArr[0].toDouble()).toFloat() || mLastDrawY != ceil(
                            posArr[1].toDouble()
                        ).toFloat()
                    ) {
                        mLastDrawX = ceil(posArr[0].toDouble()).toFloat()
                        mLastDrawY = ceil(posArr[1].toDouble()).toFloat()
                        // Each stamp moves the radius 0.05 toward strokeWidth*pressure/2; e.g.
                        // with width 10 and pressure 0.1 the target is 0.5, so a radius of 5 needs
                        // 90 stamps to get there, and it grows only while below 0.95.
                        if (mLastRadius > strokeWidth * pointExt!!.pressure / 2 && mLastRadius > 0.05f) {
                            mLastRadius -= 0.05f
                        } else if (mLastRadius < strokeWidth * pointExt.pressure / 2 && mLastRadius < 0.95f) {
                            mLastRadius += 0.05f
                        }

                        tempHoldCanvas?.drawCircle(
                            mLastDrawX,
                            mLastDrawY,
                            mLastRadius,
                            mPaint!!
                        )
                        // SystemClock.currentThreadTimeMillis counts this thread's running time,
                        // so redraw requests come at most about every 33 ms of that time.
                        if (SystemClock.currentThreadTimeMillis() - lastDrawTime >  33) {
                            lastDrawTime = SystemClock.currentThreadTimeMillis()
                            drawListener?.notifyInvalidate()
                        }
                    }
                    dis++
                    posed = getPosTan(dis, posArr, tanArr)
                }
            }
        })
    }

    /**
     * Only makes sure the bitmap exists; the strokes are painted into tempHoldCanvas by the draw
     * thread.
     */
    override fun draw(canvas: Canvas) {
        initTmpCanvas(canvas.width, canvas.height)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only color and width are written; the path and queued points are lost.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(color)
        out.writeFloat(strokeWidth)
    }

    /**
     * this() builds a new paint and a path at (0,0), and the setters then update the paint as
     * well.
     */
    private constructor(parcel: Parcel) : this() {
        color = parcel.readInt()
        strokeWidth = parcel.readFloat()
    }

    /**
     * The setters run before initPaint while mPaint is null, so their paint updates are skipped;
     * initPaint then copies both values.
     */
    init {
        type = DoodleShapeType.ChinesePen
        this.color = color
        this.strokeWidth = strokeWidth

        initPaint()

        // The path's current point starts here, and every later quadTo continues from it.
        mPath = Path()
        mPath?.moveTo(startX, startY)
        mPrevX = startX
        mPrevY = startY

        // Creates the PathMeasure now, so the non-null assertions in setPath and getPosTan hold.
        getPathMeasure()
    }
}
