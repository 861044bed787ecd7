/*
 * Draws handwriting in a custom View from two sources: finger touches and points streamed from a
 * pen board. It also replays strokes saved earlier to per-page note files. Both inputs become
 * DoodleAction strokes. The stroke in progress lives in mCurAction, finished strokes go into
 * doodleActionList, and onDraw paints them over a cache bitmap, both to the screen and to an
 * offscreen copy that a recording thread samples. While strokes are drawn, points from
 * onTouchEvent and onPointReceived are buffered as PathXY records, and each stroke end serialises
 * the buffer into one JSON line that a HandlerThread appends to the current page's file. Loading
 * and playback read those lines back, or show PNG snapshots, on a render HandlerThread or a new
 * thread, so mPaint doubles as the lock around drawing. setup must run after layout, because it
 * sizes the canvas, the scales and the offscreen bitmap from the measured view.
 */
package com.obtafen.sdk.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.obtafen.sdk.R
import com.obtafen.sdk.bean.BleBoardType
import com.obtafen.sdk.bean.DevicePath
import com.obtafen.sdk.bean.DevicePoint
import com.obtafen.sdk.bean.NoteDescription
import com.obtafen.sdk.brush.DoodleAction
import com.obtafen.sdk.brush.DoodlePath
import com.obtafen.sdk.brush.DoodleShapeType
import com.obtafen.sdk.brush.DrawThreadTool
import com.obtafen.sdk.brush.EraserPath
import com.obtafen.sdk.brush.IDrawCallBack
import com.obtafen.sdk.brush.IPenControl
import com.obtafen.sdk.brush.InkPenPath
import com.obtafen.sdk.brush.PointPath
import com.obtafen.sdk.utils.FixQueue
import com.obtafen.sdk.utils.getNoteVideoFile
import com.obtafen.sdk.utils.getSyncNotesDir
import com.zh.base.db.table.FileInfo
import com.zh.base.db.table.PathInfo
import com.zh.base.db.table.PathXY

import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref
import kotlin.properties.Delegates

/**
 * 允许保存到queue中的最多笔画个数
 */
private const val NODE_THRESHOLD = 3

/**
 * Starting value of playBackInterval; init reads the BoardView_playBackInterval attribute with
 * this as the fallback.
 */
private const val DEFAULT_PLAY_BACK_INTERVAL = 10

/**
 * Starting value of recordRate, which startRecord hands to BitmapRecordThread as a Double, so 16
 * becomes 16.0.
 */
private const val DEFAULT_RECORD_RATE = 16
/**
 * Must stay within 0..1, the only range the recordQuality setter accepts.
 */
private const val DEFAULT_RECORD_QUALITY = 0.5f // 画质

/**
 * Implements IPenControl with empty setters, and IDrawCallBack through notifyInvalidate. Each
 * stroke started in setCurDoodleAction gets this view as its drawListener, so a stroke can request
 * a redraw from any thread.
 */
class BoardView(context: Context, attrs: AttributeSet?) : View(context, attrs), IPenControl, IDrawCallBack {
    //绘制的声音/路径 记录线程
    private var bitmapRecordThread: BitmapRecordThread? = null

    /**
     * Size of the drawing area, derived in setup from the measured view and the board's aspect
     * ratio; xScale and yScale divide these by the board's maxX and maxY.
     */
    private var canvasWidth = 0
    private var canvasHeight = 0
    /**
     * Page now shown. Page turning finds it with noteList.indexOf, so it must be an element of
     * noteList for pagePrevious, pageNext and isFinalPage to find a neighbour.
     */
    private var currentNote: NoteDescription? = null
    /**
     * Set in setup to half the room left over on each side of the drawing area, e.g. a 1080-pixel
     * side holding a 960-pixel area gives 60.
     */
    private var drawBitmapX = 0f
    private var drawBitmapY = 0f
    /**
     * PNG snapshot of a page. reOnDraw paints it at the origin beneath every stroke; clearBoard
     * drops it.
     */
    private var mPreviewBitmap: Bitmap? = null

    //当前笔记文件
    var noteFile: File? = null
        private set
    /**
     * Most recent record built by onTouchEvent or onPointReceived; it is appended to mPathXYList
     * only in the branches that accept the event.
     */
    private var pathXY: PathXY? = null

    //路径列表
    internal var doodleActionList: CopyOnWriteArrayList<DoodleAction>? = null

    private val TAG = BoardView::class.java.name
    /**
     * Point corrector shared by flushPointBuffer and the flat-line branch of loadOfflineNoteFile.
     * That branch clears it at the end of every line, so one line's points do not affect the next.
     */
    internal val fixQueue = FixQueue(5)

    /**
     * Pages in display order; a page's number in pageIndexStr is its index plus one.
     */
    private val noteList = mutableListOf<NoteDescription>()
    /**
     * True while a playback runs. While it is set, writeLineToNoteFile keeps its buffer and
     * appendLine2NoteFile skips the append, so no line is added to a page file during playback.
     */
    internal var isPlaying = AtomicBoolean(false)

    //绘制线程
    private val _workThread = HandlerThread("BoardViewRenderThread")

    //文件操作线程
    private val _ioThread = HandlerThread("BoardViewIoThread")

    //用于绘制的线程
    private val renderHandler: Handler by lazy {
        // Because the thread starts inside the lazy initialiser, the first access starts it.
        // onDetachedFromWindow reads renderHandler too, so a view that never rendered starts this
        // thread only to quit it.
        _workThread.start()
        Handler(_workThread.looper)
    }

    //待处理的设备点缓存
    private val pointBuffer = mutableListOf<DevicePoint>()

    //文件读写线程
    private val ioHandler: Handler by lazy {
        // Every note file append and ClearBoardAndFileRunnable goes through this single-threaded
        // handler, so they run in the order they were posted.
        _ioThread.start()
        Handler(_ioThread.looper)
    }

    //坐标与压感缩放比例
    internal var xScale = 1.0
    internal var yScale = 1.0
    internal var pScale = 1.0
    /**
     * Base stroke width for drawPoint. It is multiplied by the scaled pressure and restored after
     * each point, so pressure 0.5 draws at 2.5.
     */
    private var pathWidth = 5f

    /**
     * Colour of dots drawn by drawPoint; DoodleAction strokes use mCurColor instead.
     */
    private var mColor = Color.BLACK

    //路径
    private val devicePath = DevicePath()

    internal var playSpeed = 6L

    /**
     * Built lazily by PaintInitializer. Besides painting, it is the lock that onDraw,
     * getBitmapTemp and drawPoint take, which keeps those callers from changing its width, colour
     * or xfermode under each other.
     */
    private val mPaint: Paint by lazy(PaintInitializer)

    /**
     * PositiveIntVetoable decides whether an assignment is kept; the attribute value read in init
     * goes through the same check.
     */
    var playBackInterval: Int by PositiveIntVetoable(DEFAULT_PLAY_BACK_INTERVAL)

    var recordRate: Int by PositiveIntVetoable(DEFAULT_RECORD_RATE)

    /**
     * Vetoable: a value outside 0..1 is refused and the old one stays, so assigning 1.5 after the
     * default leaves 0.5.
     */
    var recordQuality: Float by Delegates.vetoable(DEFAULT_RECORD_QUALITY) { _, _, newValue ->
        newValue in 0f..1f
    }

    //回放线程
    private var playbackThread: Thread? = null

    //加载完成回调接口
    var loadFinishCallback: BoardViewCallback? = null

    //保存
    internal var mISaveFileToDb: ISaveFileToDb? = null
    /**
     * Kept by setup, which also derives pScale and the scales from it; the point mapping in
     * autoDrawNotes and onPointReceived reads BleBoardType.A5.maxY directly.
     */
    private var connectBleBoardType: BleBoardType? = null

    /**
     * Checked only on ACTION_DOWN of touches and replayed touch records; board points start
     * strokes whatever its value.
     */
    private var mIsDoodleEnabled //是否可以涂鸦
            = false

    //绘制图片
    private var mInkPenBits: Bitmap? = null
    private var mMarkPenBits: Bitmap? = null
    private var mPencilBits: Bitmap? = null

    /**
     * Colour given to each new stroke. init reads it from the paintColor attribute with red as
     * fallback, and setPaintColor and setCurType change it for strokes started afterwards.
     */
    private var mCurColor: Int = 0
    /**
     * 落笔点坐标
     */
    private var mDownX = 0f
    private var mDownY = 0f

    //画板缓存
    private var mBitmapTemp: Bitmap? = null
    private var mCanvasTemp: Canvas? = null

    //笔画动作
    private var mCurAction: DoodleAction? = null
    //画板的背景色
    private var mBackgroundColor: Int = 0

    //鼠标拖动速度追踪器
    private var mVelocityTracker: VelocityTracker? = null

    /**
     * Last position of the touch stroke in progress, reset to 0 when the stroke ends.
     */
    var preX = 0f
    var preY = 0f

    /**
     * The three attribute reads pass the current value as fallback, so a missing attribute keeps
     * the default. init(attrs) then reads the DoodleSurfaceView attributes and loads the brush
     * images.
     */
    init {
        // 获取到属性值
        val a = context.obtainStyledAttributes(attrs, R.styleable.BoardView, 0, 0)
        playBackInterval = a.getInt(R.styleable.BoardView_playBackInterval, playBackInterval)
        recordRate = a.getInt(R.styleable.BoardView_recordRate, recordRate)
        recordQuality = a.getFloat(R.styleable.BoardView_recordQuality, recordQuality)
        a.recycle()
        init(attrs)
        // This view is rendered through a software layer, the CLEAR-mode eraser passes included.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    //Doodle初始化
    private var mCurStrokeWidth = 40f
    //线的alpha在0-255之间
    private var mCurAlpha = 255
    //画笔类型（涂鸦类型）
    private var mType = DoodleShapeType.Path

    /**
     * IDrawCallBack entry for strokes. Unlike invalidate, postInvalidate may be called from any
     * thread.
     */
    override fun notifyInvalidate() {
        postInvalidate()
    }

    /**
     * Read from the current display metrics on every access.
     */
    private val screenWidth: Int
        get() = resources.displayMetrics.widthPixels

    private val screenHeight: Int
        get() = resources.displayMetrics.heightPixels

    /**
     * 初始化
     */
    private fun init(attributeSet: AttributeSet?) {

        // Runs inside the constructor's init block, so the stroke list exists before any touch or
        // load, and drawing starts out enabled.
        mIsDoodleEnabled = true
        doodleActionList = CopyOnWriteArrayList()
        isFocusable = true

        // 背景色设为白色
        mBackgroundColor = Color.WHITE


        // Reads the DoodleSurfaceView attribute set, not BoardView's: colour falls back to red and
        // width to 40.
        val a = resources.obtainAttributes(attributeSet, R.styleable.DoodleSurfaceView)
        mCurColor = a.getColor(R.styleable.DoodleSurfaceView_paintColor, Color.RED)
        mCurStrokeWidth = a.getFloat(R.styleable.DoodleSurfaceView_paintStrokeWidth, 40f)

        a.recycle()

        // ALPHA_8 stores only each pixel's alpha, so the brush images keep their shape and lose
        // their colours.
        val opts = BitmapFactory.Options()
        opts.inPreferredConfig = Bitmap.Config.ALPHA_8

        mMarkPenBits = BitmapFactory.decodeResource(context.resources, R.drawable.iv_marker, opts)
        mPencilBits = BitmapFactory.decodeResource(context.resources, R.drawable.pencil, opts)
        mInkPenBits = BitmapFactory.decodeResource(context.resources, R.drawable.brush_5_0, opts)

    }

    /**
     * The board drawn now into a bitmap of its own. The offscreen copy holds the last frame, which
     * may lack the stroke just lifted, and onDraw clears and redraws it while a caller on another
     * thread (the page's PNG is saved from the pen's thread) would be reading it.
     */
    fun getBitmapTemp(): Bitmap? {
        // The copy has the offscreen bitmap's size and config, and the method returns null before
        // setup. reOnDraw may fold the oldest strokes into the shared cache here, just as it does
        // during onDraw.
        return mBitmapTemp?.let { Bitmap.createBitmap(it.width, it.height, it.config).apply { synchronized(mPaint) { reOnDraw(Canvas(this)) } } }
    }

    fun setPaintColor(color: Int) {
        mCurColor = color
    }

    /**
     * The IPenControl setters do nothing here; colour, width, alpha and type are set through
     * setPaintColor, setCurStrokeWidth, setPenAlpha and setDoodleShapeType.
     */
    override fun setPenColor() {

    }

    override fun setPenType() {

    }

    override fun setPenSize() {

    }

    override fun setAlpha() {

    }

    /**
     * Applies from the next stroke on; the stroke in progress keeps the width it was built with.
     */
    fun setCurStrokeWidth(width: Float) {
        mCurStrokeWidth = width
    }

    fun setPenAlpha(alpha: Int) {
        mCurAlpha = alpha
    }

    /**
     * Returns null for an empty list, for -1, and for an index at or past the end, e.g. index 3
     * with three pages.
     */
    fun getCurrentNote(index: Int): NoteDescription? {
        if (noteList.size > 0) {
            if (index < noteList.size&&index != -1) {
                return noteList[index]
            } else {
                return null
            }
        } else {
            return null
        }

    }

    //撤销上一笔
    fun undoAction() {
        // Removes the newest stroke still in the list. restorePreAction keeps at most
        // NODE_THRESHOLD strokes there and flattens older ones into the cache, so at most three
        // strokes can be undone.
        val size = doodleActionList!!.size
        if (size > 0) {
            doodleActionList?.removeAt(size - 1)
            invalidate()
        }
    }

    /**
     * Drops the stroke in progress and wipes the cache of flattened strokes before emptying the
     * list. It invalidates only when the list had strokes; the callers in this class call
     * clearBoard first, which always invalidates.
     */
    fun cleanWhiteBoard() {
        mCurAction = null
        tempHoldCanvas?.let { clearCanvas(it) }
        if (doodleActionList != null && doodleActionList!!.size > 0) {
            doodleActionList!!.clear()
            invalidate()
        }
    }

    /**
     * After this, doodleActionList is null, so undoAction, restorePreAction and stroke ends must
     * not run again.
     */
    fun recycle() {
        if (doodleActionList != null) {
            doodleActionList!!.clear()
            doodleActionList = null
        }
    }

    /**
     * Must run after measuring: the measured size sets the canvas, and Bitmap.createBitmap throws
     * for a zero width or height.
     */
    fun setup(bleType: BleBoardType, offlineNote: NoteDescription? = null, iSaveFileToDb: ISaveFileToDb) {
        this.connectBleBoardType = bleType
        this.mISaveFileToDb = iSaveFileToDb
        this.pScale = 1.0 / bleType.maxPressure
        //计算长宽
        val mHeight = getMeasuredHeight();
        val mWidth = getMeasuredWidth();
        val deviceRatio = bleType.maxX / bleType.maxY;
        val viewRatio = mHeight.toDouble() / mWidth.toDouble();

        // The board's x axis is laid along the view's height, matching the swapped axes in the
        // point mapping and the 90° turn in drawPoint. Worked case: a view 1080 wide and 1920 high
        // with board maxX 4000 and maxY 2000 gives deviceRatio 2 and viewRatio about 1.78. The
        // else branch then sets canvasWidth 1920 and canvasHeight 960, both scales 0.48,
        // drawBitmapX 0 and drawBitmapY 60.
        if (deviceRatio < viewRatio) {
            canvasHeight = mWidth;
            canvasWidth = (mWidth * deviceRatio).toInt();
        } else {
            canvasWidth = mHeight;
            canvasHeight = (mHeight / deviceRatio).toInt();
        }
        xScale = canvasWidth.toDouble() / bleType.maxX;
        yScale = canvasHeight.toDouble() / bleType.maxY;
        drawBitmapX = ((mHeight - canvasWidth) / 2).toFloat();
        drawBitmapY = ((mWidth - canvasHeight) / 2).toFloat();
        // The offscreen copy covers the whole view, not just the drawing area. Its canvas is kept
        // in mCanvasTemp for onDraw and clearBoard.
        mBitmapTemp = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_4444)?.apply {
            mCanvasTemp = Canvas(this)
        }

        // A null note starts a fresh page. An offline note draws the first page handed in, without
        // playback. Any other note loads nothing here.
        if (offlineNote == null){
            loadNewNote()
        } else if (offlineNote.isOfflineNote && noteList.isNotEmpty()) {
            // Read mode hands its pages in first (addChildNotes): the offline note is drawn from its stroke file.
            playCurNote(noteList[0], false)
        }
    }

    /**
     * 加载当前页码笔记
     * fileInfo 离线笔记信息
     * dirs 离线笔记图片路径
     */
    fun loadCurNoteBitmap(noteDescription: NoteDescription, fileInfo: FileInfo, dirs: String) {
            // Clears the board and strokes, makes sure the page file exists (creating an empty
            // one), then shows a snapshot if there is one. The PNG name swaps .note for .png in
            // fileInfo.fileName and is appended to dirs as is, so dirs must end with a path
            // separator.
            clearBoard()
            cleanWhiteBoard()
            noteFile = noteDescription.getNoteFile(getCacheDir())
            if (!noteFile!!.exists()) {
                noteFile!!.createNewFile()
            }
            currentNote = noteDescription
            //加载图片
            val tempName =  fileInfo.fileName.replace(".note", ".png")
            val pngFile = File(dirs + tempName)
            if (pngFile.exists()) {
                val path = pngFile.path
                if (!TextUtils.isEmpty(path)) {
                    mPreviewBitmap = BitmapFactory.decodeFile(path)
                    updateDirtyRect()
                }
            }
    }

    /**
     * 加载当前页码笔记
     * noteDescription 笔记类
     * isPlay 是否播放绘制过程
     */
    fun playCurNote(noteDescription: NoteDescription, isPlay: Boolean) {
        // The board and strokes are emptied and DrawThreadTool's pool is released before anything
        // is drawn. Offline notes are either played back or redrawn from their file; other notes
        // go to loadNote.
        clearBoard()
        cleanWhiteBoard()
        releaseDrawThreadPool()
        if (noteDescription.isOfflineNote) {
            if (isPlay) {
                // Both playback callbacks call drawFinish on the saver and release
                // DrawThreadTool's pool once drawing has finished.
                startPlayBackCurrentOfflineNote(noteDescription,{
                    mISaveFileToDb?.drawFinish()
                    DrawThreadTool.releaseThreadPool()
                })
            } else {
                loadOfflineNote(noteDescription)
            }
        } else {
            loadNote(noteDescription, isPlay)
        }
    }


    /**
     * 从列表中删除笔记
     *
     * @param pageIndex 当前页
     */
    fun deleteCurNote(pageIndex: Int) {
        // Removing index 2 of three pages leaves two and loads the page at index 1; removing index
        // 0 leaves currentNote null and loads nothing. The callback is posted in every case, even
        // when the list was empty.
        if (noteList.size > 0) {
            if (pageIndex < noteList.size) {
                noteList.removeAt(pageIndex)
            }

            if (pageIndex - 1 >= 0) {
                //加载上一页
                currentNote = noteList[pageIndex - 1]
                playCurNote(currentNote!!, false)
            } else {
                currentNote = null
            }
        }
        post { loadFinishCallback?.onLoadFinished() }
    }
    /**
     * 从列表中删除笔记
     *
     * @param pageIndex 当前页
     */
    fun deleteNoteFile(pageIndex: Int) {
        // Same removal as deleteCurNote, but nothing is reloaded and currentNote is left as it is.
        if (noteList.size > 0) {
            if (pageIndex < noteList.size) {
                noteList.removeAt(pageIndex)
            }
        }
        post { loadFinishCallback?.onLoadFinished() }
    }

    /**
     * File names look like "Note-<id>.note", so "Note-1700.note" gives id 1700. A name whose
     * middle part is not a whole number makes toLong throw. isOfflineNote must be exactly "y" to
     * mark an offline page.
     */
    fun addChildNotes(childList: List<FileInfo>) {
        if (childList.isEmpty()) {
            return
        }
        for (note in childList) {
            val idText = note.fileName.replace("Note-", "").replace(".note", "")
            val noteID = idText.toLong()
            val isOffLine = TextUtils.equals(note.isOfflineNote, "y")
            val noteDescription = NoteDescription(noteID, isOffLine)
            noteList.add(noteDescription)
        }
        post { loadFinishCallback?.onLoadFinished() }
    }
    /*************************本地笔记  */

    //加载本地笔记
    private fun loadNote(noteDescription: NoteDescription, isPlay: Boolean) {

        // The page file is created empty if missing, so later appends and the saveDb call in
        // loadNewNote have a file to point at.
        noteFile = noteDescription.getNoteFile(getCacheDir())
        if (!noteFile!!.exists()) {
            noteFile!!.createNewFile()
        }
        currentNote = noteDescription
        if (isPlay) {
            //加载整个
            startPlayBackCurrentNote{
                mISaveFileToDb?.drawFinish()
                DrawThreadTool.releaseThreadPool()
            }

        }else {
            // Without playback, a PNG under FILE_PNG_DIR named after the page file is shown if it
            // exists; otherwise the strokes are redrawn from the file on the render thread.
            if (noteFile != null) {
                val fileName = noteFile!!.name
                Log.i("loadNote", "fileName = $fileName")
                val tempName = fileName.replace(".note", ".png")
                val pngFile = File(FILE_PNG_DIR+tempName)
                if (pngFile.exists()) {
                    val path = pngFile.path
                    if (!TextUtils.isEmpty(path)) {
                        mPreviewBitmap = BitmapFactory.decodeFile(path)
                        updateDirtyRect()
                    }
                } else {
                    // The task reads noteFile when it runs, so it loads whichever page is current
                    // at that time.
                    renderHandler.post { loadNoteFile(noteFile!!) }
                }
            }
        }
    }

    /*************************离线笔记  */

    /**
     * 加载离线笔记
     *
     * @param noteDescription 笔记
     */
    private fun loadOfflineNote(noteDescription: NoteDescription) {
        // Unlike loadNote, this tries no snapshot: LoadOfflineNoteRunnable is posted to the render
        // thread with this view.
        Log.i("loadOfflineNote", "加载离线笔记")
        noteFile = noteDescription.getNoteFile(getCacheDir())
        if (!noteFile!!.exists()) {
            noteFile!!.createNewFile()
        }
        currentNote = noteDescription
        renderHandler.post(LoadOfflineNoteRunnable(this))
    }

    /**
     * Every page file is looked up by passing this directory to NoteDescription.getNoteFile.
     */
    fun getCacheDir(): File {
        return getSyncNotesDir()
    }

    /**
     * The page id is the current time in milliseconds. The new page goes to the end of noteList
     * and gets an empty file. loadNote sets noteFile, which saveDb then receives with
     * TYPE_TEMP_DRAW.
     */
    fun loadNewNote() {
        val noteDescription = NoteDescription(System.currentTimeMillis(), false)
        noteList.add(noteDescription)
        //新建笔记
        loadNote(noteDescription, false)
        mISaveFileToDb?.saveDb(noteFile!!, ISaveFileToDb.TYPE_TEMP_DRAW)
    }



    /**
     * 加载本地笔记
     */
    private fun loadNoteFile(f: File) {
        // Runs on the render thread. Each line is a JSON array of PathXY records from one
        // writeLineToNoteFile call. When a record's pathInfo parses as PathInfo, it sets type,
        // colour, width and alpha before the point is drawn, so those settings stay changed after
        // loading.
        clearBoard()
        cleanWhiteBoard()
        //读取整个文件
        f.forEachLine { readLine ->
            Log.i("loadNoteFile", "readLine = $readLine")
            val data = JSON.parseArray(readLine, PathXY::class.java)
            if (data != null && data.size > 0) {
                data.forEach forEachLine@{
                    if (it == null) return@forEachLine
                    val jsonString = it.pathInfo
                    val item = JSON.parseObject(jsonString, PathInfo::class.java)
                    if (item != null) setCurType(item)
                    // Type 0 marks a board point, recorded by onPointReceived in device units, and
                    // it goes through the same mapping as live points. Any other type is a touch
                    // record in screen pixels.
                    if (it.type == 0) {
                        val point = DevicePoint.obtain()
                        point.x = it.x.toInt()
                        point.y = it.y.toInt()
                        point.pressure = it.pressure.toInt()
                        point.state = it.state
                        autoDrawNotes(point)
                    } else {
                        //触摸记录
                        autoDrawTouch(it)
                    }
                }
            }
        }
    }


    /**
     * 整个笔记播放
     */
    fun startPlayBackCurrentOfflineNote(noteDescription: NoteDescription,callback :  () -> Unit) {
        // isPlaying is set before the board is cleared and before the playback thread starts, so
        // no page file is appended to while the thread draws.
        noteFile = noteDescription.getNoteFile(getCacheDir())
        if (!noteFile!!.exists()) {
            noteFile!!.createNewFile()
        }
        currentNote = noteDescription
        //加载整个
        val maxProgress = Ref.IntRef()
        // OfflineNoteMaxProgressCounter reads the file once to fill maxProgress.element, which is
        // reported before any drawing.
        noteFile?.forEachLine(action = OfflineNoteMaxProgressCounter(maxProgress))

        mIPlayProgress?.maxProgress(maxProgress.element)
        isPlaying.set(true)
        clearBoard()
        cleanWhiteBoard()
        // Drawing runs on a new thread, and updateDirtyRect posts the invalidates. The callback
        // is posted to the UI thread after the whole file has been drawn.
        playbackThread = thread(start = true) {
            OfflineNotePlayBackTask(this, callback).invoke()
            playbackThread = null
        }

    }

    /**
     * 读取离线笔记文件并绘制
     */
    internal fun loadOfflineNoteFile(f: File, callback: () -> Unit) {
        //读取整个文件
        f.forEachLine { line ->
            Log.i( "loadOfflineNoteFile", line)
            // Two line formats: a line starting with [{ is a JSON array of PathXY, handled as in
            // loadNoteFile; any other line is a flat list of numbers taken three at a time.
            if (line.startsWith("[{")){
                //新方案
                val data = JSON.parseArray(line, PathXY::class.java)
                if (data != null && data.size > 0) {
                    data.forEach forEachLine@{
                        if (it == null) return@forEachLine
                        val jsonString = it.pathInfo
                        val item = JSON.parseObject(jsonString, PathInfo::class.java)
                        if (item != null) setCurType(item)
                        if (it.type == 0) {
                            val point = DevicePoint.obtain()
                            point.x = it.x.toInt()
                            point.y = it.y.toInt()
                            point.pressure = it.pressure.toInt()
                            point.state = it.state
                            autoDrawNotes(point)
                        } else {
                            //触摸记录
                            autoDrawTouch(it)
                        }
                    }
                }
            }else {
                // 去除所有的 "[" 和 "]"（扁平 [x,y,p,...] 或嵌套 [[x,y,p],...] 的行）
                val data =
                    line.replace("[", "").replace("]", "").split(",")
                // Worked case: "[[10,20,300],[12,22,310]]" becomes "10,20,300,12,22,310", so the
                // first triple is drawn as a dot at (10,20) and the second as a segment from there
                // to (12,22). These locals shadow the view's preX and preY.
                var preX = 0
                var preY = 0
                var preP = 0
                (0 until data.size step 3).forEach {
                    // A final group of fewer than three numbers is skipped, e.g. seven numbers
                    // give two points. An entry that is not an integer makes str2Int throw out of
                    // the whole read, before the callback is posted.
                    if (it + 2 < data.size) {
                        val originPoint =
                            DevicePoint.obtain()
                        originPoint.x =
                            data[it].trim().str2Int()
                        originPoint.y =
                            data[it + 1].trim().str2Int()
                        originPoint.pressure =
                            data[it + 2].trim().str2Int()
                        // Each point is corrected through fixQueue and recycled once its values
                        // are copied into the locals, so the next segment starts from the
                        // corrected position.
                        val p = fixQueue.fix(originPoint)
                        // The first triple of each line has no predecessor, so it is drawn as a
                        // dot rather than a segment.
                        if (it == 0) {
                            drawPoint(
                                p.x.toFloat() * xScale.toFloat(),
                                p.y.toFloat() * yScale.toFloat(),
                                p.pressure * pScale
                            )
                        } else {
                            drawPath(
                                preX.toFloat() * xScale.toFloat(), preY.toFloat() * yScale.toFloat(),
                                preP * pScale,
                                p.x.toFloat() * xScale.toFloat(), p.y.toFloat() * yScale.toFloat(),
                                p.pressure * pScale, 1
                            )
                        }
                        preX = p.x
                        preY = p.y
                        preP = p.pressure
                        p.recycle()
                    }
                }
                fixQueue.clear()
            }

        }
        // The callback is posted to the main thread only after every line has been drawn.
        post { callback() }
    }

    /**
     * 补点，在两点之间按最大坐标差均匀插入若干点并逐点绘制
     *
     * @param startX 起始点
     * @param startY 起始点
     * @param endX   结束点
     * @param endY   结束点
     * @param type
     */
    internal fun drawPath(startX: Float, startY: Float, startP: Double, endX: Float, endY: Float, endP: Double, type: Int) {
        // Interpolates num + 1 points with both ends included, where num is the larger axis
        // difference plus 2, rounded down. Worked case: (0,0) to (10,4) gives num 12 and steps of
        // about 0.83 and 0.33, so 13 dots end exactly at (10,4). A zero-length segment still draws
        // 3 dots at one spot.
        val dX = endX - startX
        val dY = endY - startY

        val num = (Math.max(Math.abs(dX), Math.abs(dY)) + 2).toInt()

        Log.i("drawPath", "补点：$num")

        val autoX = dX / num
        val autoY = dY / num
        // Pressure is interpolated the same way, from startP at i = 0 to endP at i = num.
        val autoP = (endP - startP) / num

        for (i in 0..num) {
            val drawX = i * autoX + startX
            val drawY = i * autoY + startY
            val drawP = startP + i * autoP
            drawPoint(drawX, drawY, drawP)
        }

    }

    /**
     * 根据压感值设置画笔大小后绘制点
     *
     * @param x
     * @param y
     * @param p
     */
    internal fun drawPoint(x: Float, y: Float, p: Double) {
        // Draws onto tempHoldCanvas, the cache of flattened strokes, not onto the screen, so these
        // dots become part of the background and are neither in doodleActionList nor reachable by
        // undo. Nothing is drawn before the first onDraw creates that canvas, but the redraw is
        // still requested.
        synchronized(mPaint) {
            mPaint.strokeWidth = (pathWidth * p).toFloat()
            mPaint.xfermode = null
            mPaint.color = mColor

            tempHoldCanvas?.apply {
                save()
                // The rotate and translate place a point (x, y) at (width - y, x) on the cache,
                // e.g. (100, 200) on a 1080-wide canvas lands at (880, 100).
                rotate(90f)
                translate(0f, -width.toFloat())
                drawPoint(x, y, mPaint)
                restore()
            }
            updateDirtyRect()
            // Restores the base width, so the pressure-scaled width does not carry into later uses
            // of mPaint.
            mPaint.strokeWidth = pathWidth
        }
    }


    /**
     * Sets the pressure-scaled width only for the block and restores pathWidth afterwards: with p
     * 0.4 the block draws at 2.0.
     */
    private inline fun withPressure(p: Double, block: () -> Unit) {
        mPaint.strokeWidth = (pathWidth * p).toFloat()
        block()
        mPaint.strokeWidth = pathWidth
    }


    //手机记录触点压感
    internal fun autoDrawTouch(pathXY: PathXY) {
        // Replays a recorded touch event with the same steps as onTouchEvent, but with the stored
        // pressure and without recording anything or calling saveDb.
        val action = pathXY.state.toInt()
        val x = pathXY.x
        val y = pathXY.y
        val pressure = pathXY.pressure
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain()
        }

        when (action) {

            MotionEvent.ACTION_DOWN -> {
                if (!mIsDoodleEnabled) {
                    return
                }
                mDownX = x
                mDownY = y

                preX = x
                preY = y
                setCurDoodleAction(mDownX, mDownY)
                mCurAction?.drawListener = this
                mCurAction?.initTmpCanvas(measuredWidth, measuredHeight)
                mCurAction?.down(mDownX, mDownY)
            }
            MotionEvent.ACTION_MOVE -> {
                preX = x
                preY = y
                mCurAction?.move(x, y, pressure)
                updateDirtyRect()
            }
            MotionEvent.ACTION_UP -> {

                preX = 0f
                preY = 0f

                mVelocityTracker?.computeCurrentVelocity(1000)
                // The stroke joins doodleActionList only if one was started; restorePreAction
                // flattens it once the list grows past NODE_THRESHOLD.
                if (mCurAction != null) {
                    mCurAction!!.up(x, y)
                    doodleActionList!!.add(mCurAction!!)
                }
                mCurAction = null
            }
        }
    }

    /**
     * 绘制设备记录的点
     */
    internal fun autoDrawNotes(originPoint: DevicePoint) {
        // Replays a stored board point. State 17 starts a stroke on its first point and extends it
        // on later ones, states 16 and 0 end it, and other states are ignored. The axes swap:
        // screen x is (A5.maxY - y) times xScale and screen y is x times yScale.
        when (originPoint.state.toInt()) {
        //落笔
            17 -> {
                Log.d("autoDrawNotes", "压下$mCurAction")
                if (mCurAction == null) {
                    val startX: Float =
                        ((BleBoardType.A5.maxY - originPoint.y) * xScale).toFloat()
                    val startY: Float = originPoint.x.toFloat() * yScale.toFloat()
                    setCurDoodleAction(startX, startY)
                    mCurAction?.drawListener = this
                    mCurAction?.initTmpCanvas(measuredWidth, measuredHeight)
                    mCurAction?.down(startX, startY)
                } else {
                    val endX: Float =
                        ((BleBoardType.A5.maxY - originPoint.y) * xScale).toFloat()
                    val endY: Float = originPoint.x.toFloat() * yScale.toFloat()
                    // Pressure is divided by 2048, so a raw 1024 is passed as 0.5.
                    mCurAction?.move(endX, endY, originPoint.pressure.toFloat() / 2048)
                    updateDirtyRect()
                }
            }
            //悬空
            16 -> {
                Log.d("autoDrawNotes", "悬空")
                if (mCurAction != null) {
                    val endX: Float =
                        ((BleBoardType.A5.maxY - originPoint.y) * xScale).toFloat()
                    val endY: Float = originPoint.x.toFloat() * yScale.toFloat()
                    mCurAction!!.up(endX, endY)
                    doodleActionList!!.add(mCurAction!!)
                    updateDirtyRect()
                    mCurAction = null
                }
            }
            //抬起
            0 -> {
                Log.d("autoDrawNotes", "离开$mCurAction")
                if (mCurAction != null) {
                    val endX: Float =
                        ((BleBoardType.A5.maxY - originPoint.y) * xScale).toFloat()
                    val endY: Float = originPoint.x.toFloat() * yScale.toFloat()
                    mCurAction!!.up(endX, endY)
                    doodleActionList!!.add(mCurAction!!)
                    updateDirtyRect()
                    mCurAction = null
                }
            }
        }
    }

    /**
     * 将实时的笔画缓存在离屏缓存中，并重绘
     *
     * @param canvas
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The same content is drawn twice: to the screen and to mCanvasTemp. The offscreen copy is
        // what BitmapRecordThread samples.
        // mPaint is shared with the playback and render threads' drawPoint, so drawing holds it.
        synchronized(mPaint) {
            reOnDraw(canvas)
            // The offscreen copy is kept between frames: it is cleared first, or undone and erased
            // strokes stay in the recording. The recorder takes its frame under the same lock.
            mBitmapTemp?.let {
                synchronized(it) {
                    mCanvasTemp?.let { c -> clearCanvas(c) }
                    reOnDraw(mCanvasTemp)
                }
            }
        }
    }

    /**
     * Draws in layers: the PNG snapshot first, then the cache and kept strokes through
     * restorePreAction, then the stroke in progress on top.
     */
    private fun reOnDraw(canvas: Canvas?) {
        if (mPreviewBitmap != null) {
            canvas?.drawBitmap(mPreviewBitmap!!, 0f, 0f, null)
        }

        restorePreAction(canvas) //恢复以前的笔画
        // Read once: the pen and playback threads set mCurAction to null when a stroke ends.
        val curAction = mCurAction
        if (curAction != null) {
            // An eraser in progress is drawn as its path with CLEAR, cutting through everything
            // already drawn on this canvas, the snapshot included.
            if (curAction.type === DoodleShapeType.Eraser) {
                mPaint.strokeWidth = curAction.strokeWidth

                mPaint.isAntiAlias = true
                mPaint.isDither = true
                mPaint.style = Paint.Style.STROKE
                mPaint.strokeCap = Paint.Cap.ROUND
                mPaint.strokeJoin = Paint.Join.ROUND
                mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                mPaint.color = Color.WHITE
                canvas?.drawPath(curAction.mPath!!, mPaint)
            } else {

                mPaint.xfermode = null
                // Other strokes render into their own bitmap, which is stretched over the whole
                // canvas at the stroke's alpha.
                val bitmap = curAction.tempHoldBitmap
                if (bitmap != null) {
                    mPaint.alpha = curAction.alpha


                    canvas?.drawBitmap(
                        bitmap,
                        Rect(0, 0, bitmap.width, bitmap.height),
                        Rect(0, 0, canvas.width, canvas.height),
                        mPaint
                    )

                }
            }
        }
    }

    /**
     * Builds the stroke class for mType at the start point with the current colour and width. Path
     * and Eraser have their own classes, Pen uses PointPath, and Pencil, MarkPen and ChinesePen
     * share InkPenPath with different brush images. A type outside these cases returns early and
     * leaves mCurAction and its alpha unchanged.
     */
    private fun setCurDoodleAction(startX: Float, startY: Float) {
        when (mType) {
            DoodleShapeType.Path -> mCurAction = DoodlePath(startX, startY, mCurColor, mCurStrokeWidth)
            DoodleShapeType.Eraser -> mCurAction = EraserPath(startX, startY, mCurColor, mCurStrokeWidth)
            DoodleShapeType.Pencil -> {
                val pencil = InkPenPath(startX, startY, mCurColor, mCurStrokeWidth)
                pencil.type = DoodleShapeType.Pencil
                mPencilBits?.let { pencil.setPenImages(it) }
                mCurAction = pencil
            }
            DoodleShapeType.MarkPen -> {
                val markPen = InkPenPath(startX, startY, mCurColor, mCurStrokeWidth)
                markPen.type = DoodleShapeType.MarkPen
                mMarkPenBits?.let { markPen.setPenImages(it) }
                mCurAction = markPen
            }
            DoodleShapeType.Pen -> {
                mCurAction = PointPath(startX, startY, mCurColor, mCurStrokeWidth)
                mCurAction?.type = DoodleShapeType.Pen
            }
            DoodleShapeType.ChinesePen -> {
                val inkPen = InkPenPath(startX, startY, mCurColor, mCurStrokeWidth)
                inkPen.setPenImages(mInkPenBits!!)
                mCurAction = inkPen
            }
            else -> return
        }
        mCurAction?.alpha = mCurAlpha
    }

    /**
     * Cache of strokes flattened out of doodleActionList, plus drawPoint's dots. It is created at
     * the size of the first canvas restorePreAction sees and wiped by cleanWhiteBoard.
     */
    var tempHoldBitmap: Bitmap? = null
    var tempHoldCanvas: Canvas? = null

    /**
     * 恢复以往的笔画，每次调用onDraw()时不至于将原先绘制的笔画丢失
     *
     * @param canvas 主画布
     */
    private fun restorePreAction(canvas: Canvas?) {
        // Worked case: with five strokes listed, the two oldest are painted into the cache and
        // removed, leaving three. Erasers still listed are then applied to the cache, the cache is
        // stretched onto the canvas, and the listed strokes are drawn over it in order.
        if (canvas == null) {
            return
        }
        // 当列表中的笔画多于NODE_THRESHOLD个时，将最早的笔画缓存到此画布里，只保留NODE_THRESHOLD个笔画
        if (tempHoldBitmap == null) {

            // Sized from the first canvas passed in; a later canvas of another size gets it
            // stretched onto it.
            tempHoldBitmap = Bitmap.createBitmap(canvas.width, canvas.height, Bitmap.Config.ARGB_4444)

            tempHoldCanvas = Canvas(tempHoldBitmap!!)
        }


        while (NODE_THRESHOLD < doodleActionList!!.size) {
            val record = doodleActionList!!.get(0)

            // A flattened eraser cuts its path out of the cache with CLEAR, removing ink already
            // flattened beneath it.
            if (record.type === DoodleShapeType.Eraser) {
                mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                mPaint.strokeWidth = record.strokeWidth
                tempHoldCanvas?.drawPath(record.mPath!!, mPaint)
            } else {
                mPaint.xfermode = null
                val tempHoldBitmap = record.tempHoldBitmap
                if (tempHoldBitmap != null) {
                    mPaint.alpha = record.alpha


                    tempHoldCanvas?.drawBitmap(
                        tempHoldBitmap,
                        Rect(0, 0, tempHoldBitmap.width, tempHoldBitmap.height),
                        Rect(0, 0, tempHoldCanvas!!.width, tempHoldCanvas!!.height),
                        mPaint
                    )


                }

            }
            doodleActionList?.removeAt(0)
        }

        if (doodleActionList != null)
            // Erasers still in the list are cut from the cache on every call, before the cache
            // reaches the canvas.
            for (record in doodleActionList!!) {
                if (record.type == DoodleShapeType.Eraser) {
                    mPaint.strokeWidth = record.strokeWidth

                    mPaint.isAntiAlias = true
                    mPaint.isDither = true
                    mPaint.style = Paint.Style.STROKE
                    mPaint.strokeCap = Paint.Cap.ROUND
                    mPaint.strokeJoin = Paint.Join.ROUND
                    mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                    mPaint.color = Color.WHITE
                    tempHoldCanvas?.drawPath(record.mPath!!, mPaint)
                }
            }

        //将缓存中的笔画绘制到实际
        canvas.drawColor(Color.TRANSPARENT)
        canvas.drawBitmap(
            tempHoldBitmap!!,
            Rect(0, 0, tempHoldBitmap!!.width, tempHoldBitmap!!.height),
            Rect(0, 0, canvas.width, canvas.height),
            null
        )
        if (doodleActionList != null)
            // The kept strokes go over the cache in list order. An eraser here clears the target
            // canvas itself, including the snapshot and cache already drawn on it.
            for (record in doodleActionList!!) {
                if (record.type == DoodleShapeType.Eraser) {
                    mPaint.strokeWidth = record.strokeWidth

                    mPaint.isAntiAlias = true
                    mPaint.isDither = true
                    mPaint.style = Paint.Style.STROKE
                    mPaint.strokeCap = Paint.Cap.ROUND
                    mPaint.strokeJoin = Paint.Join.ROUND
                    mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                    mPaint.color = Color.WHITE
                    canvas.drawPath(record.mPath!!, mPaint)
                } else {
                    mPaint.xfermode = null
                    val tempHoldBitmap = record.tempHoldBitmap
                    if (tempHoldBitmap != null) {

                        mPaint.alpha = record.alpha


                        canvas.drawBitmap(
                            tempHoldBitmap,
                            Rect(0, 0, tempHoldBitmap.width, tempHoldBitmap.height),
                            Rect(0, 0, canvas.width, canvas.height),
                            mPaint
                        )
                    }

                }
            }
    }

    /**
     * 清理画布
     *
     * @param tempCanvas
     */
    fun clearCanvas(tempCanvas: Canvas) {
        // CLEAR sets every pixel of the given canvas to transparent; it is used on the offscreen
        // copy and on the stroke cache.
        val p = Paint()
        p.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        tempCanvas.drawPaint(p)
        p.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
    }

    /**
     * 设置开始画图
     */
    fun enableDoodle(enable: Boolean) {
        // Only stops new touch strokes from starting; board points still draw.
        mIsDoodleEnabled = enable
    }

    /**
     * 设置画笔的类型
     *
     * @param type
     */
    fun setDoodleShapeType(type: DoodleShapeType) {
        // Takes effect at the next stroke start; setCurType also overwrites it while loading.
        mType = type
    }


    /**
     * Each accepted event is drawn and recorded. The record carries screen pixels, type 1 and a
     * fixed pressure of 0.9. Returning false on DOWN when disabled means the view gets no further
     * events of that gesture. Other actions, such as ACTION_CANCEL, change nothing and return
     * true.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        val x: Float = event.x
        val y: Float = event.y
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain()
        }
        mVelocityTracker?.addMovement(event)

        // A record is built for every event, but only DOWN, MOVE and UP add it to mPathXYList.
        pathXY = PathXY().also { pathXY ->
            pathXY.x = x
            pathXY.y = y
            pathXY.state = action.toByte()
            pathXY.type = 1
            pathXY.pressure = 0.9f
        }
        when (action) {

            MotionEvent.ACTION_DOWN -> {
                if (!mIsDoodleEnabled) {
                    return false
                }
                mDownX = x
                mDownY = y

                preX = x
                preY = y
                setCurDoodleAction(mDownX, mDownY)
                mCurAction?.drawListener = this
                mCurAction?.initTmpCanvas(measuredWidth, measuredHeight)
                mCurAction?.down(mDownX, mDownY)
                // Loaders parse this string as PathInfo, so the stroke's toString output is what
                // restores its type, colour, width and alpha on load.
                pathXY?.pathInfo = "$mCurAction"
                mPathXYList.add(pathXY!!)
            }
            MotionEvent.ACTION_MOVE -> {
                preX = x
                preY = y
                mCurAction?.move(x, y, 0.9f)
                updateDirtyRect()
                mPathXYList.add(pathXY!!)
            }
            MotionEvent.ACTION_UP -> {
                preY = 0f
                preX = 0f

                mVelocityTracker?.computeCurrentVelocity(1000)
                if (mCurAction != null) {
                    mCurAction!!.up(x, y)
                    doodleActionList!!.add(mCurAction!!)
                    mPathXYList.add(pathXY!!)
                }
                //写入文件
                writeLineToNoteFile()
                // saveDb runs only when a stroke was in progress, while the write just above is
                // queued in every case, so an UP with no stroke appends the buffer as it stands.
                if (mISaveFileToDb != null && mCurAction != null) {
                    mISaveFileToDb?.saveDb(noteFile!!, ISaveFileToDb.TYPE_HAND_DRAW)
                }
                mCurAction = null
            }
        }
        return true
    }

    //文件画笔类型
    internal fun setCurType(item: PathInfo) {
        //alpha
        setPenAlpha(item.alpha)
        //画笔颜色
        setPaintColor(item.color)
        //画笔宽度
        setCurStrokeWidth(item.strokeWidth)
        //类型
        val type = item.type
        // Matches the stored type text against each DoodleShapeType's string form; an empty,
        // unknown or null type falls back to Path.
        if (type == "" + DoodleShapeType.Path) {
            mType = DoodleShapeType.Path
        } else if (type == "" + DoodleShapeType.Eraser) {
            mType = DoodleShapeType.Eraser
        } else if (type == "" + DoodleShapeType.Pencil) {
            mType = DoodleShapeType.Pencil
        } else if (type == "" + DoodleShapeType.MarkPen) {
            mType = DoodleShapeType.MarkPen
        } else if (type == "" + DoodleShapeType.Pen) {
            mType = DoodleShapeType.Pen
        } else if (type == "" + DoodleShapeType.ChinesePen) {
            mType = DoodleShapeType.ChinesePen
        } else {
            mType = DoodleShapeType.Path
        }
    }

    //临时笔记列表
    private var mPathXYList = arrayListOf<PathXY>()

    //接收压感点
    fun onPointReceived(originPoint: DevicePoint) {
        // Entry for live board points. Each point is recorded with raw device coordinates and
        // pressure and type 0, so loaders map it again with the scales in force at load time.
        // Drawing follows the same state handling and mapping as autoDrawNotes.
        pathXY = PathXY().also { pathXY ->
            pathXY.x = originPoint.x.toFloat()
            pathXY.y = originPoint.y.toFloat()
            pathXY.pressure = originPoint.pressure.toFloat()
            pathXY.state = originPoint.state
            pathXY.type = 0
        }
        when (originPoint.state.toInt()) {
        //落笔
            17 -> {
                Log.d("onPointReceived", "压下$mCurAction")
                if (mCurAction == null) {
                    Log.i("onPointReceived", "压下 x = ${originPoint.x} , y = ${originPoint.y}")
                    val startX: Float =
                        ((BleBoardType.A5.maxY - originPoint.y) * xScale).toFloat()
                    val startY: Float = originPoint.x.toFloat() * yScale.toFloat()
                    setCurDoodleAction(startX, startY)
                    mCurAction?.drawListener = this
                    mCurAction?.initTmpCanvas(measuredWidth, measuredHeight)
                    mCurAction?.down(startX, startY)
                    pathXY?.pathInfo = "$mCurAction"
                    mPathXYList.add(pathXY!!)
                } else {
                    val endX: Float =
                        ((BleBoardType.A5.maxY - originPoint.y) * xScale).toFloat()
                    val endY: Float = originPoint.x.toFloat() * yScale.toFloat()
                    // Same pressure scaling as in replay: a raw 1536 becomes 0.75.
                    mCurAction?.move(endX, endY, originPoint.pressure.toFloat() / 2048)
                    pathXY?.pathInfo = "$mCurAction"
                    mPathXYList.add(pathXY!!)
                }
            }
            //悬空
            16 -> {
                // The closing point is appended before the buffered points are queued for writing,
                // so each stroke's line ends with it and a page's file holds all of its strokes.
                if (mISaveFileToDb != null && mCurAction != null) {
                    mISaveFileToDb?.saveDb(noteFile!!, ISaveFileToDb.TYPE_PEN_DRAW)
                }
                Log.d("onPointReceived", "悬空")
                if (mCurAction != null) {
                    val endX: Float =
                        ((BleBoardType.A5.maxY - originPoint.y) * xScale).toFloat()
                    val endY: Float = originPoint.x.toFloat() * yScale.toFloat()
                    mCurAction!!.up(endX, endY)
                    doodleActionList!!.add(mCurAction!!)
                    pathXY?.pathInfo = "$mCurAction"
                    mPathXYList.add(pathXY!!)
                    updateDirtyRect()
                    mCurAction = null
                }
                // Called for every state 16 point, even with no stroke in progress. An empty
                // buffer is then written as the line "[]", which loadNoteFile and
                // loadOfflineNoteFile both skip because it yields no records and no number
                // triples.
                writeLineToNoteFile()
            }
            //抬起
            0 -> {
                Log.d("onPointReceived", "离开$mCurAction")
                // As with state 16, saveDb is called before the stroke is closed and before its
                // line is queued.
                if (mISaveFileToDb != null && mCurAction != null) {
                    mISaveFileToDb?.saveDb(noteFile!!, ISaveFileToDb.TYPE_PEN_DRAW)
                }
                if (mCurAction != null) {
                    val endX: Float =
                        ((BleBoardType.A5.maxY - originPoint.y) * xScale).toFloat()
                    val endY: Float = originPoint.x.toFloat() * yScale.toFloat()
                    mCurAction!!.up(endX, endY)
                    doodleActionList!!.add(mCurAction!!)
                    pathXY?.pathInfo = "$mCurAction"
                    mPathXYList.add(pathXY!!)
                    updateDirtyRect()
                    mCurAction = null
                }
                writeLineToNoteFile()
            }
        }
    }

    /**
     * The write runs on the io thread while the caller keeps adding to mPathXYList. The list is
     * serialised and emptied when the task is posted, on the thread that adds the points.
     */
    private fun writeLineToNoteFile() {
        // Worked case: a stroke of 40 recorded points becomes one JSON array line. The buffer is
        // cleared only when a page file is set and no playback runs; otherwise the points stay and
        // are included in the next line serialised.
        val data = JSON.toJSONString(mPathXYList)
        if (noteFile != null && !isPlaying.get()) mPathXYList.clear()
        // The page's file is taken now: a page turned before the io thread runs gets its own file.
        val file = noteFile
        ioHandler.post {
            Log.i("writeLineToNoteFile", "data = $data")
            //写文件
            appendLine2NoteFile(data, file)
        }
    }

    /**
     * 将缓存的点修正后加入路径，并刷新
     */
    private fun flushPointBuffer() {
        // The body runs only when points are waiting, and one redraw request follows the whole
        // batch rather than each point.
        if (pointBuffer.isNotEmpty()) {
            pointBuffer.forEach {
                val p = fixQueue.fix(it)
                devicePath.addPoint(p)
            }
            updateDirtyRect()
            pointBuffer.clear()
        }
    }

    /**
     * 将数据写入到文件
     *
     * @param content 笔画数据
     * @param file 笔画所在页的文件
     * @return
     */
    private fun appendLine2NoteFile(content: String, file: File?) = file?.let {
        // A null file makes the whole call a no-op and returns null, and the buffered points
        // stay in memory.
        if (!it.exists())
            // Creates the file if it does not exist yet. appendText then adds the line with a
            // trailing newline in UTF-8, one line per call.
            it.createNewFile()
        // Checked again on the io thread, so a write queued before playback began is dropped if
        // playback is running when it executes.
        if (!isPlaying.get()) {
            it.appendText(content + "\n", Charsets.UTF_8)
        }
        it
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
    }


    //获取已存在笔记页码
    val pageIndexStr
        get() = if (currentNote == null) {
            // Worked cases: with no current page and three pages it gives "1/3"; an offline page
            // always gives "1/1"; the second of three pages gives "2/3"; a current note not in the
            // list gives "0/3".
            if (noteList.size > 0) {
                "1/" + noteList.size
            } else {
                "1/1"
            }
        } else {
            var pageIndexStr = "1/1"
            if (!currentNote!!.isOfflineNote) {
                pageIndexStr = "" + (noteList.indexOf(currentNote!!) + 1) + "/" + noteList.size
            }
            pageIndexStr
        }

    /**
     * Goes back one page without playback, and returns false on the first page or when currentNote
     * is not in noteList. loadNote already sets currentNote, and it is assigned again afterwards.
     */
    fun pagePrevious(): Boolean {
        val currentPageIndex = noteList.indexOf(currentNote)
        return if (currentPageIndex > 0) {
            clearBoard()
            cleanWhiteBoard()
            //加载上一页
            val note = noteList[currentPageIndex - 1]
            loadNote(note, false)
            post { loadFinishCallback?.onLoadFinished() }
            currentNote = note
            true
        } else {
            false
        }
    }

    /**
     * Computed once per view from external storage; loadNote looks here for the page file's name
     * with .note replaced by .png.
     */
    val FILE_PNG_DIR = Environment.getExternalStorageDirectory().toString()+"/" + "CloudNotes/png/"

    /**
     * An offline page is not turned, yet true is returned after the toast.
     */
    fun pageNext(currentNote: NoteDescription): Boolean {
        if (currentNote.isOfflineNote) {
            Toast.makeText(context, "离线笔记禁止翻页", Toast.LENGTH_SHORT).show()
            return true
        }
        val currentPageIndex = noteList.indexOf(currentNote)
        // An unknown note (index -1) or the last page returns false without loading anything, and
        // the board keeps the current page.
        if (currentPageIndex < 0 || currentPageIndex >= noteList.size - 1) {
            return false
        }
        clearBoard()
        cleanWhiteBoard()
        val nextNote = noteList[currentPageIndex + 1]
        loadNote(nextNote, false)
        post { loadFinishCallback?.onLoadFinished() }
        this.currentNote = nextNote
        return true
    }

    /**
     * Requires currentNote to be set, or the !! throws. A note missing from a non-empty list gives
     * false.
     */
    val isFinalPage: Boolean
        get() {
            val currentPageIndex = noteList.indexOf(currentNote!!)
            return currentPageIndex == noteList.size - 1
        }

    /**
     * An offline page gets a toast and no new page.
     */
    fun newPage(currentNote: NoteDescription) {
        if (currentNote.isOfflineNote) {
            Toast.makeText(context, "离线笔记禁止翻页", Toast.LENGTH_SHORT).show()
            return
        } else {
            newPage()
        }
    }

    /**
     * The new page is appended at the end of noteList, not after the current page, and becomes
     * current.
     */
    fun newPage() {
        //清空画板
        clearBoard()
        cleanWhiteBoard()
        //新建一页
        Log.i("newPage", "noteList = ${JSON.toJSONString(noteList)}")
        loadNewNote()
        post { loadFinishCallback?.onLoadFinished() }
    }

    /**
     * ClearBoardAndFileRunnable runs on the io thread after any appends already queued there; a
     * file of one byte or less is not posted at all.
     */
    fun clearBoardAndFile(file: File) {
        //清空画板
        clearBoard()
        cleanWhiteBoard()
        if (file.length() > 1) {
            ioHandler.post(ClearBoardAndFileRunnable(file, this))
        }
    }

    /**
     * Clears the device path, the offscreen copy and the snapshot, but not doodleActionList or the
     * stroke cache, which cleanWhiteBoard handles.
     */
    private fun clearBoard() {
        devicePath.clear(null)
        mCanvasTemp?.let { clearCanvas(it) }
        mPreviewBitmap = null
        invalidate()
    }

    /**
     * 刷新界面并通知加载完成
     */
    internal fun updateDirtyRect() {
        // invalidate may only be called on the main thread, so other threads post the request
        // instead. The load callback is posted on every call, including once per dot drawn by
        // drawPoint.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate()
        } else {
            postInvalidate()
        }

        post { loadFinishCallback?.onLoadFinished() }
    }

    var videoFile: File? = null
        private set

    /**
     * Needs noteFile and mBitmapTemp, both set up by setup, or the !! throws. The recorder
     * receives the live offscreen bitmap, which onDraw redraws while holding that bitmap's lock.
     * Nothing starts when getNoteVideoFile returns null.
     */
    fun startRecord(isVoice: Boolean) {
        val fileName = noteFile?.name
        videoFile = getNoteVideoFile()
        if (videoFile != null) {
            bitmapRecordThread = BitmapRecordThread(
                videoFile!!,
                isVoice,
                fileName!!,
                mBitmapTemp!!,
                recordQuality,
                recordRate.toDouble()
            ).apply {
                start()
            }
        }
    }

    /**
     * Waits one second on the main thread before stopping; join then blocks the main thread until
     * the recorder ends, and the callback runs after that on the same thread.
     */
    fun stopRecord(callback : (()->Unit)?) {
        postDelayed({
            bitmapRecordThread?.quit()
            bitmapRecordThread?.join()
            bitmapRecordThread = null
            callback?.invoke()
        }, 1000)
    }

    /**
     * 播放笔记
     */
    private fun startPlayBackCurrentNote(callback : ()->Unit) {
        //加载整个
        val maxProgress = Ref.IntRef()
        // Same sequence as the offline playback: count, report the maximum, mark playing, clear,
        // then draw on a new thread through CurrentNotePlayBackTask.
        noteFile?.forEachLine(action = CurrentNoteMaxProgressCounter(maxProgress))
        mIPlayProgress?.maxProgress(maxProgress.element)
        isPlaying.set(true)
        clearBoard()
        cleanWhiteBoard()
        playbackThread = thread(start = true) {
            CurrentNotePlayBackTask(this, callback).invoke()
            playbackThread = null
        }
    }

    fun setPlaySpeed(playSpeed: Long) {
        this.playSpeed = playSpeed
    }

    internal var mIPlayProgress: IPlayProgress? = null
    /**
     * The receiver gets the maximum progress when a playback starts.
     */
    fun setPlayProgress(iPlayProgress: IPlayProgress) {
        this.mIPlayProgress = iPlayProgress
    }

    /**
     * After the thread ends, the page is loaded again without playback, showing its snapshot or
     * redrawing it from the file.
     */
    private fun stopPlayBack() {
        isPlaying.set(false)
        // Blocks until the playback thread finishes; the reading loop checks isPlaying at each
        // point, so it ends soon after.
        playbackThread?.join()
        playbackThread = null
        releaseDrawThreadPool()
        currentNote?.let {
            loadNote(it, false)
        }
    }

    /**
     * Trims again and parses, so " 12" gives 12, while "1.5" or an empty string throws
     * NumberFormatException.
     */
    internal fun String.str2Int(): Int = trim().toInt()

    /**
     * Pending render and io work is dropped before both threads quit; recording and playback are
     * stopped after that.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Log.i("onDetachedFromWindow", "onDetachedFromWindow")
        renderHandler.removeCallbacksAndMessages(null)
        _workThread.quitSafely()
        ioHandler.removeCallbacksAndMessages(null)
        _ioThread.quitSafely()
        stopRecord(null)
        stopPlayBack()
        releaseDrawThreadPool()
    }
    private fun releaseDrawThreadPool() {
        DrawThreadTool.releaseThreadPool()
    }
}
