/*
 * Records a continuously changing Bitmap into an MP4 file. Each pass snapshots the bitmap over a
 * background, scales the result to the video size and writes it through FFmpegFrameRecorder at
 * about the configured frame rate. Microphone audio from AudioRecordThread can optionally go into
 * the same recorder. The constructor sizes the video as the bitmap times quality and, through
 * initData, picks the background once for the whole recording. run starts the recorder and then
 * the audio thread, loops until quit clears the volatile flag, and stops audio before stopping and
 * releasing the recorder.
 */
package com.obtafen.sdk.widget

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Environment
import android.text.TextUtils

import com.obtafen.sdk.R
import com.blankj.utilcode.util.Utils
import com.zh.base.db.engine.FileInfoDbEngine

import java.io.File

import org.bytedeco.javacv.AndroidFrameConverter
import org.bytedeco.javacv.FFmpegFrameRecorder
import org.bytedeco.javacv.Frame

class BitmapRecordThread : Thread {
    // 录制宽高
    private val videoWidth : Int
    private val videoHeight : Int
    private var bgBitmap: Bitmap? = null
    // 视频录制
    private val recorder: FFmpegFrameRecorder
    // 循环标识
    @Volatile private var recording: Boolean
    // 是否有音频
    private val isVoice:Boolean
    // 音频线程
    private val audioRecordThread: AudioRecordThread
    // 开始时间
    private var startTime: Long = 0
    // 数据源
    private val bmp: Bitmap
    // 缩放比例
    private val quality: Float
    /** 文件路径 */
    private val FILE_PATH: String

    /**
     * 构造函数
     * @param outputFile File (文件)
     * @param isVoice Boolean （是否需要声响）
     * @param fileName String (文件名)
     * @param bmp Bitmap (Bitmap源)
     * @param quality Float (缩放比例)
     * @param frameRate Double （视频帧率）
     */
    constructor(outputFile: File, isVoice: Boolean,
                fileName: String, bmp: Bitmap,
                quality: Float = 1.0F, frameRate: Double = 18.0){
        this.isVoice = isVoice
        this.fileName = fileName
        this.quality = quality
        this.frameRate = frameRate
        // toInt truncates, so a 1080x1920 bitmap with quality 0.5 gives a 540x960 video.
        val w = (bmp.width * quality).toInt()
        val h = (bmp.height * quality).toInt()
        this.videoWidth  = w
        this.videoHeight = h
        // The last argument is the audio channel count, 1, matching the mono capture.
        this.recorder = FFmpegFrameRecorder(outputFile.absoluteFile, w, h, 1)
        this.recording = true
        this.recorder.setFormat("mp4")
        this.recorder.setFrameRate(frameRate)
        // Giving the audio thread this same recorder puts samples and frames into one file.
        this.audioRecordThread = AudioRecordThread(recorder)
        this.bmp = bmp
        // A saved background photo is looked for in this directory when drawBgType is -1.
        FILE_PATH = Environment.getExternalStorageDirectory().toString() + "/CloudNotes/"
        // Must run after fileName and bmp are assigned, because initData reads both.
        this.initData()

    }
    /**
     * 初始化背景图片
     */
    private fun initData(){
        val app = Utils.getApp()
        val context = app.applicationContext
        val opts = BitmapFactory.Options()
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888
        // An empty fileName skips the database lookup and uses a white fill the size of bmp.
        if(TextUtils.isEmpty(this.fileName)){
            bgBitmap = this.tintBitmap(bmp, Color.WHITE)
        } else {
            val fileInfo = FileInfoDbEngine.getInstance(context).findByName(this.fileName)
            // Values 1 to 6 decode bundled mipmaps as ARGB_8888, -1 loads the saved photo if it
            // exists, and 0 or any other value falls back to white.
            when(fileInfo.drawBgType){
                -1 -> {
                    val photoFile = File(FILE_PATH + "photoName.jpg")
                    if (photoFile.exists()) {
                        bgBitmap = android.graphics.BitmapFactory.decodeFile(photoFile.path)
                    } else {
                        bgBitmap = this.tintBitmap(bmp, Color.WHITE)
                    }
                }
                0 -> bgBitmap = this.tintBitmap(bmp, Color.WHITE)
                1 -> bgBitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.canvas_1, opts)
                2 -> bgBitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.canvas_2, opts)
                3 -> bgBitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.canvas_3, opts)
                4 -> bgBitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.canvas_4, opts)
                5 -> bgBitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.canvas_5, opts)
                6 -> bgBitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.canvas_6, opts)
                else -> bgBitmap = this.tintBitmap(bmp, Color.WHITE)
            }
        }
    }

    /**
     * 生成一副带颜色的图片
     * @param inBitmap Bitmap （原始图片）
     * @param tintColor Int （要填充颜色值）
     * @return Bitmap （生成后的Bitmap）
     */
    private fun tintBitmap(inBitmap: Bitmap?, tintColor: Int): Bitmap? {
        if (inBitmap == null) {
            return null
        }
        try {
            // The output matches the input size, and the fill shows through wherever inBitmap is
            // transparent.
            val outBitmap = Bitmap.createBitmap(inBitmap.getWidth(), inBitmap.getHeight(), Bitmap.Config.ARGB_4444)
            val paint = Paint()
            paint.color = tintColor
            val canvas = Canvas(outBitmap)
            canvas.drawRect(0f, 0f, inBitmap.getWidth().toFloat(), inBitmap.getHeight().toFloat(), paint)
            canvas.drawBitmap(inBitmap, 0f, 0f, paint)
            return outBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }
    /**
     * 将原始图片绘制到背景图上
     * @param inBitmap Bitmap （原始图片）
     * @return Bitmap （生成后的Bitmap）
     */
    private fun drawOverBackground(inBitmap: Bitmap): Bitmap? {
        // The background is drawn first and the source second, so strokes stay on top; any
        // exception yields null.
        try {
            val outBitmap = Bitmap.createBitmap(inBitmap.getWidth(), inBitmap.getHeight(),
                                                    Bitmap.Config.ARGB_4444)
            val canvas = Canvas(outBitmap)
            val bgCanvasBmp = this.bgBitmap
            // The background is stretched to the source size without keeping its aspect ratio. A
            // background that failed to decode is left out, so the frame shows the strokes alone.
            val useBgBmp = bgCanvasBmp?.let { this.bitmapScale(it, inBitmap.width, inBitmap.height) }
            useBgBmp?.let { canvas.drawBitmap(it, 0f, 0f, null) }
            canvas.drawBitmap(inBitmap, 0f, 0f, null)
            return outBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }
    /**
     * 对图片创建合适的大小来处理
     * @param bitmap Bitmap
     * @param dstW Int
     * @param dstH Int
     * @return Bitmap (创建的Bitmap)
     */
    private fun bitmapScale(bitmap: Bitmap, dstW:Int,dstH:Int):Bitmap? {
        try {
            val srcW = bitmap.width
            val srcH = bitmap.height
            // Each axis is scaled on its own, for example a 720x1280 background into 1080x1920
            // gives 1.5 on both axes.
            val scaleW = dstW.toFloat() / srcW
            val scaleH = dstH.toFloat() / srcH
            val m = Matrix()
            m.postScale(scaleW, scaleH)
            // Filtering smooths the resampled pixels.
            return Bitmap.createBitmap(bitmap, 0, 0, srcW, srcH, m, true)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * The entry point when it starts
     */
    override fun run() {
        this.recording = true
        // The recorder is started before the audio thread so samples never reach an unstarted
        // recorder.
        recorder.start()
        if (isVoice) {
            audioRecordThread.start()
        }
        // Timestamps are measured from here, after both starts.
        startTime = System.currentTimeMillis()
        while (recording) {
            val frameStart = System.currentTimeMillis()
            //Drawing utils
            // BoardView redraws bmp holding its lock, so a frame never takes it half drawn.
            val frame = synchronized(bmp) { this.drawOverBackground(this.bmp) }?.let { this.bitmap2Frame(it) }
            //Get timestamp
            val timestamp = 1000 * (System.currentTimeMillis() - startTime)
            // Check for AV drift
            if (timestamp > recorder.getTimestamp()) {
                // The recorder timestamp is in microseconds, so 2.5 s elapsed becomes 2,500,000.
                // It is only moved forward, so the recorder clock, which written audio can also
                // advance, never goes back.
                recorder.setTimestamp(timestamp)
            }
            recorder.record(frame)
            // Free up memory
            frame!!.image[0].position(0).clear()
            // At 18 fps a frame gets about 55.6 ms. A frame that took 20 ms sleeps 35 ms, and one
            // that ran over does not sleep.
            val sleepTime = this.calTime(frameStart)
            if (sleepTime > 0) {
                Thread.sleep(sleepTime)
            }
        }
        // 结束音频处理
        if (isVoice) {
            // quit followed by join ensures the audio loop has stopped writing before the recorder
            // is stopped.
            audioRecordThread.quit()
            audioRecordThread.join()
        }
        // stop finalizes the file and release frees the recorder's native resources.
        recorder.stop()
        recorder.release()
    }

    /**
     * 根据帧率计算休息时间
     */
    private fun calTime(start: Long): Long {
        val delta = System.currentTimeMillis() - start
        // Double division, truncated toward zero by toLong.
        val sleepTime = 1000 / frameRate - delta
        return sleepTime.toLong()
    }

    /**
     * 修改图片宽高
     */
    private fun bitmap2Frame(bmp: Bitmap): Frame {
        // A new converter is created for every frame.
        val converter = AndroidFrameConverter()
        // 修改长宽
        val bitmap = Bitmap.createScaledBitmap(bmp, videoWidth, videoHeight, true)
        return converter.convert(bitmap)
    }

    /**
     * 根据参数退出
     */
    fun quit() {
        // The loop finishes its current frame before exiting; join the thread to wait until the
        // file is finalized.
        this.recording = false;
    }

    /**
     * 图纸文件名
     */
    private val fileName:String


    /**
     * 帧率
     */
    private val frameRate:Double

}
