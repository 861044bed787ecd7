/*
 * Collects brush touch points in a concurrent queue and, on a background worker, rasterizes them
 * into an offscreen bitmap as dots whose width follows pressure. down resets the start point,
 * queues a zero-pressure point and starts the worker through DrawThreadTool. move and up add
 * points from the caller's thread while the worker polls them and draws interpolated dots from the
 * previous point. tempHoldBitmap must exist before down, which draw ensures through initTmpCanvas;
 * otherwise startDraw returns and nothing is drawn. The worker stops once up has set its flag and
 * the queue is empty, and it asks drawListener to invalidate roughly every 33ms along the way.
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

/**
 * Description: 毛笔画笔路径
 */
internal class PointPath : DoodleAction {

    var dis = 0F
    private var mPathMeasure: PathMeasure? = null
    private var mPrevX = 0F
    private var mPrevY = 0F
    private var mDownX = 0F
    private var mDownY = 0F
    private var mLastDrawX = 0F
    private var mLastDrawY = 0F
    /**
     * Written by up and read by the worker loop, which stops only after the queue has also
     * drained.
     */
    private var isTouchUp = AtomicBoolean()
    /**
     * A concurrent deque, because move and up add points while the worker thread polls them.
     */
    private var mPointLinkList = ConcurrentLinkedDeque<PointExt>()
    /**
     * Pressure of the last drawn point, used as a multiplier on strokeWidth, so the 0.0 set by
     * down starts a stroke at zero width.
     */
    private var mPrevPress = 0.0
    private var mPaint: Paint? = null

    /**
     * JvmOverloads generates Java overloads for the default arguments, and the path begins at
     * (startX, startY).
     */
    @JvmOverloads
    constructor(startX: Float = 0F, startY: Float = 0F, color: Int = 0,
                strokeWidth: Float = 10f) : super() {
        type = DoodleShapeType.ChinesePen
        this.color = color
        this.strokeWidth = strokeWidth
        initPaint()
        this.mPath = Path()
        mPath?.moveTo(startX, startY)
        mPrevX = startX
        mPrevY = startY

        getPathMeasure()
    }

    private fun initPaint() {
        mPaint = Paint()
        mPaint!!.apply {
            isAntiAlias = true
            isDither = true
            color = this@PointPath.color
            style = Paint.Style.STROKE
            strokeWidth = this@PointPath.strokeWidth
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }
    }

    override var color: Int
        get() = super.color
        set(color) {
            super.color = color
            // The safe call matters because the constructor sets color before initPaint creates
            // the paint.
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
            // Keeps the paint's base width in step, which drawPath restores after each
            // pressure-scaled dot.
            mPaint?.strokeWidth = strokeWidth
        }

    override var drawTail: Boolean
        get() = super.drawTail
        set(drawTail) {
            super.drawTail = drawTail
        }

    /**
     * Queues a last zero-pressure point before raising the flag, so the worker draws it before it
     * can stop.
     */
    override fun up(x: Float, y: Float) {
        Log.d("InkPenPath", "up:x$x y$y")
        mPointLinkList.add(PointExt(x, y, 0f))
        isTouchUp.set(true)
    }

    /**
     * Only makes sure the offscreen bitmap exists, because the strokes themselves are painted by
     * the worker into tempHoldCanvas.
     */
    override fun draw(canvas: Canvas) {
        initTmpCanvas(canvas.width, canvas.height)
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

    private fun getPosTan(dis: Float, posArr: FloatArray?, tanArr: FloatArray?): Boolean {
        return mPathMeasure!!.getPosTan(dis, posArr, tanArr)
    }

    override fun move(x: Float, y: Float, p: Float) {
        mPointLinkList.add(PointExt(x, y, p))
    }

    /**
     * For example, strokeWidth 10 and p 0.5 run the block at width 5, and the base width is put
     * back afterwards.
     */
    private fun withPressure(p: Double, block: () -> Unit) {
        mPaint!!.strokeWidth = (strokeWidth * p).toFloat()
        block()
        mPaint!!.strokeWidth = strokeWidth
    }

    private fun startDraw() {
        if (tempHoldBitmap == null) return

        DrawThreadTool.addDrawWork(object : Runnable {
            override fun run() {
                // The throttle counts CPU time used by this thread, measured with
                // currentThreadTimeMillis, not wall-clock time.
                val lastTime = SystemClock.currentThreadTimeMillis()
                var lastDrawTime = lastTime
                while (true) {
                    val poll = mPointLinkList.poll()
                    if (poll != null) {
                        // Each polled point ends one segment and then becomes the start of the
                        // next one.
                        drawPath(mPrevX, mPrevY, mPrevPress, poll.x, poll.y, poll.pressure.toDouble())
                        mPrevX = poll.x
                        mPrevY = poll.y
                        mPrevPress = poll.pressure.toDouble()
                    }
                    if (isTouchUp.get() && poll == null && mPointLinkList.size == 0) {
                        drawListener?.notifyInvalidate()
                        break
                    }
                    // 约每 33ms 通知一次刷新
                    if (SystemClock.currentThreadTimeMillis() - lastDrawTime > 33) {
                        lastDrawTime = SystemClock.currentThreadTimeMillis()
                        drawListener?.notifyInvalidate()
                    }
                }
            }
        })
    }

    private fun drawPath(startX: Float, startY: Float, startP: Double, endX: Float, endY: Float, endP: Double) {
        // 按两点间最大轴向距离插值补点，压力线性过渡
        val dx = endX - startX
        val dy = endY - startY
        // With dx=10 and dy=-4, tc is 10+2=12, so the loop draws 13 dots, both endpoints included.
        // The +2 keeps tc at least 2, so two identical points never divide by zero.
        val tc = (Math.max(Math.abs(dx), Math.abs(dy)) + 2).toInt()
        Log.i("janedoe","补点："+tc)
        val dex = dx / tc
        val dey = dy / tc
        val depress = (endP - startP) / tc
        for (i in 0..tc) {
            val xl = startX + i * dex
            val yl = startY + i * dey
            val pl = startP + i * depress
            // With startP 0, endP 0.6 and tc 12, dot 6 gets pressure 0.3, which gives width 3 when
            // strokeWidth is 10.
            mPaint!!.strokeWidth = (strokeWidth * pl).toFloat()
            tempHoldCanvas?.drawPoint(xl, yl, mPaint!!)
            mPaint!!.strokeWidth = strokeWidth
        }
    }

    override fun drawTail(canvas: Canvas) {

    }

    override fun initTmpCanvas(width: Int, height: Int) {
        // The bitmap is created once, so later calls with other sizes keep the first size.
        if (tempHoldBitmap == null) {
            tempHoldBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)
            tempHoldCanvas = Canvas(tempHoldBitmap!!)
        }
    }

    /**
     * Resets the start state and the touch-up flag before the worker starts, so the first segment
     * runs from this point to itself.
     */
    override fun down(x: Float, y: Float) {
        mPrevX = x
        mPrevY = y
        mPrevPress = 0.0
        mDownX = x
        mDownY = y
        mPointLinkList.add(PointExt(x, y, 0f))
        dis = 0f
        isTouchUp.set(false)
        startDraw()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Stores only color and stroke width, in the order the Parcel constructor reads them back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(color)
        out.writeFloat(strokeWidth)
    }

    override fun getBitmap(): Bitmap {
        // Throws a NullPointerException if initTmpCanvas has not created the bitmap yet.
        return tempHoldBitmap!!
    }

    private constructor(parcel: Parcel) : this() {
        color = parcel.readInt()
        strokeWidth = parcel.readFloat()
    }

    object CREATOR : Parcelable.Creator<PointPath> {
        override fun createFromParcel(parcel: Parcel): PointPath {
            return PointPath(parcel)
        }

        override fun newArray(size: Int): Array<PointPath?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as the static field that Parcelable lookup expects.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PointPath> = object : Parcelable.Creator<PointPath> {
            override fun createFromParcel(`in`: Parcel): PointPath {
                return PointPath(`in`)
            }

            override fun newArray(size: Int): Array<PointPath?> {
                return arrayOfNulls(size)
            }
        }
    }
}
