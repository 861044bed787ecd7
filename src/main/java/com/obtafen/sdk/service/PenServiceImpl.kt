/*
 * Runs a bound Android service that connects to a BLE pen over GATT, sends framed commands to it,
 * and turns its notifications into live pen points and stored offline notes. Connecting resets
 * state first. The GATT callback then discovers the pen's service, enables notifications on the
 * read characteristic, and routes each incoming frame: frames with the head byte go to the command
 * handler manager, and all others go to offline-note parsing. The report methods drive a handshake
 * of status, then authorization, version and MAC, after which isConnected turns true. Offline sync
 * is a command loop that appends each stroke to a per-note file on a single worker thread.
 */
package com.obtafen.sdk.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.lifecycle.MutableLiveData

import com.obtafen.sdk.R
import com.obtafen.sdk.bean.BleBoardInfo
import com.obtafen.sdk.bean.BleBoardType
import com.obtafen.sdk.bean.BleDeviceModel
import com.obtafen.sdk.bean.DevicePoint
import com.obtafen.sdk.bean.SyncHeader
import com.obtafen.sdk.bean.SyncResult
import com.obtafen.sdk.service.handler.HandleCMD80
import com.obtafen.sdk.service.handler.HandleCMD81
import com.obtafen.sdk.service.handler.HandleCMD83
import com.obtafen.sdk.service.handler.HandleCMD84
import com.obtafen.sdk.service.handler.HandleCMD85
import com.obtafen.sdk.service.handler.HandleCMD86
import com.obtafen.sdk.service.handler.HandleCMD87
import com.obtafen.sdk.service.handler.HandleCMD88
import com.obtafen.sdk.service.handler.HandleCMDA2
import com.obtafen.sdk.service.handler.HandleCMDA4
import com.obtafen.sdk.service.handler.HandleCMDA5
import com.obtafen.sdk.service.handler.HandleCMDC0
import com.obtafen.sdk.utils.byte2Int
import com.obtafen.sdk.utils.bytes2Int
import com.obtafen.sdk.utils.getCalendarBytes
import com.obtafen.sdk.utils.toHexString
import com.obtafen.sdk.utils.genNoteFile
import com.obtafen.sdk.utils.getOffLineNotesDir

import java.io.File
import java.util.UUID

class PenServiceImpl : Service(), PenService, PenPresentation {

    /**
     * Set by connectPen and again on STATE_CONNECTED, and cleared by disconnectPen, a disconnect
     * callback or onDestroy. Every command write goes through it.
     */
    private var mGatt: BluetoothGatt?=null

    private val tag = "devuser"
    private val SERVICE_UUID: UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e")
    private val PEN_READ_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e")
    private val PEN_WRITE_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e")
    private val NOTIFICATION_DESCRIPTOR_UUID =
        UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    /**
     * Created fresh on each STATE_CONNECTED and dropped by disconnectPen. While it is null,
     * isConnected stays false and the report methods skip their updates.
     */
    override var boardInfo: BleBoardInfo?=null

    /**
     * File of the note now being synced. It is set by reportOffLineNoteHeader and cleared when the
     * last note finishes.
     */
    private var syncFile: File?=null
    /**
     * Flat buffer for the current offline stroke, held as repeating x, y, p triples.
     * flushSyncCache writes it as one line and then empties it.
     */
    private var offLineNoteLine = mutableListOf<Int>()
    /**
     * Records whether the pen was put into sync mode, so restorePenMode sends CMD_A1 only when
     * that is needed.
     */
    private var currentModel = BleDeviceModel.DEVICE_ACTIVE

    override var authorizeFlag: Authorize = Authorize.UNAUTHORIZED

    override var syncLiveData: MutableLiveData<SyncResult> = MutableLiveData()

    override val connLiveData: MutableLiveData<BleConnectResult> = MutableLiveData()

    override val boardInfoLiveData: MutableLiveData<BleBoardInfo> = MutableLiveData()

    override val commandLiveData: MutableLiveData<Command> = MutableLiveData()

    /**
     * Single receiver of live points. It is replaced by observeDevicePoint and cleared by
     * disconnectPen.
     */
    private var pointObserver: ((DevicePoint) -> Unit)?=null

    private val _workThread = HandlerThread("OffLineNoteIOThread")

    /**
     * The first access starts the worker thread, so the thread only spins up once something is
     * posted to it.
     */
    private val workHandler by lazy {
        _workThread.start()
        Handler(_workThread.looper)
    }

    private var writeGattCharacteristic: BluetoothGattCharacteristic?=null
    private var readGattCharacteristic: BluetoothGattCharacteristic?=null

    /**
     * Built on the first frame that starts with the head byte. Each handler is given this service.
     */
    private val cmdHandlerManager by lazy {
        CmdHandlerManager.Builder()
            .addHandler(HandleCMD81(this))
            .addHandler(HandleCMD80(this))
            .addHandler(HandleCMD84(this))
            .addHandler(HandleCMD85(this))
            .addHandler(HandleCMD86(this))
            .addHandler(HandleCMD87(this))
            .addHandler(HandleCMDC0(this))
            .addHandler(HandleCMD88(this))
            .addHandler(HandleCMDA2(this))
            .addHandler(HandleCMDA4(this))
            .addHandler(HandleCMDA5(this))
            .addHandler(HandleCMD83(this))
            .build()
    }

    private val mBinder by lazy {
        ConnBinder()
    }

    override fun onBind(intent: Intent?): IBinder {
        return mBinder
    }

    private val CHANNEL_ID = "100"
    private val CHANNEL_NAME = "PenServiceImpl"
    private val NOTIFICATION_ID = 100

    /**
     * Lets a bound client reach this instance directly, which works only for clients in the same
     * process.
     */
    inner class ConnBinder : Binder() {
        fun getService(): PenServiceImpl {
            return this@PenServiceImpl
        }
    }

    override fun onCreate() {
        super.onCreate()

        /*支持前台服务*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(channel)
            // Create a notification for the foreground service
            val notification = NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.bluetooth)
                .setAutoCancel(true)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .build()

            startForeground(NOTIFICATION_ID, notification)
            startForegroundService(Intent(this, PenServiceImpl::class.java))
        } else {
            startService(Intent(this, PenServiceImpl::class.java))
        }
    }

    override fun connectPen(r: ScanResult) {
        // This closes any previous GATT, also one still connecting, and resets state first.
        disconnectPen()
        // autoConnect is false, so the system makes one direct connection attempt, and the results
        // arrive in gattCallback.
        mGatt = r.device.connectGatt(this, false, gattCallback)
    }

    /**
     * Must run on the main thread, since assigning LiveData.value is only allowed there. Because
     * mGatt is cleared here, a later STATE_DISCONNECTED callback finds it null and posts no
     * disconnect result.
     */
    override fun disconnectPen() {
        this.authorizeFlag = Authorize.UNAUTHORIZED
        this.mGatt?.close()
        this.mGatt = null
        this.boardInfo = null
        this.syncLiveData.value = null
        this.boardInfoLiveData.value = null
        this.connLiveData.value = null
        this.pointObserver = null
        this.commandLiveData.value = null
    }

    /**
     * True only after the full handshake: a GATT, board info from STATE_CONNECTED, and a
     * successful authorization in reportCMD_85.
     */
    override fun isConnected(): Boolean {
        return this.mGatt != null && this.boardInfo != null && this.authorizeFlag == Authorize.AUTHORIZED
    }

    /**
     * Frames a command as head byte, command, payload length, then payload. For example, CMD_88
     * with {0x02} becomes the four bytes [head, CMD_88, 0x01, 0x02]. The length is one byte, so
     * only its low 8 bits are kept. Nothing is sent until service discovery has set the write
     * characteristic.
     */
    override fun execCmd(cmd: Command, payload: ByteArray?) {
        var data = byteArrayOf(cmd.value, (payload?.size ?: 0).toByte())
        payload?.let {
            data += it
        }
        data = byteArrayOf(Command.CMD_HEAD_ID.value) + data
        Log.i(tag, "发送：${data.toHexString()}")
        this.writeGattCharacteristic?.let {
            it.value = data
            mGatt?.writeCharacteristic(it)
        }
    }

    /**
     * Starts a sync session. The pen's answers come back through reportOffLineNoteHeader,
     * saveOffLineData and reportChunkFinished.
     */
    override fun syncOffLineNotes() {
        currentModel = BleDeviceModel.DEVICE_SYNC_MODE
        execCmd(Command.CMD_A0, null)
    }

    override fun restorePenMode() {
        if (currentModel == BleDeviceModel.DEVICE_SYNC_MODE) {
            currentModel = BleDeviceModel.DEVICE_ACTIVE
            execCmd(Command.CMD_A1, null)
        }
    }

    /**
     * Uses one file per note, named from the header timestamp. An existing file is reused and
     * appended to. CMD_A3 then asks the pen for the note's data.
     */
    override fun reportOffLineNoteHeader(header: SyncHeader) {
        Log.i("SyncHeader", header.toString())
        this.syncFile = genNoteFile(getOffLineNotesDir(), header.timeStamp)
        if (!this.syncFile!!.exists()) {
            this.syncFile!!.createNewFile()
        }
        Log.i("SyncHeader", "离线笔记文件名称：${this.syncFile!!.name}")
        execCmd(Command.CMD_A3, null)
    }

    /**
     * Parses offline frames made of 5-byte records. The byte pairs at 0-1 and 2-3 give y and x,
     * each scaled by 4, and byte 4 gives p, scaled by 8. A buffer whose length is not a multiple
     * of 5 is dropped whole: 10 bytes give two records, while 12 bytes give none.
     */
    fun saveOffLineData(data: ByteArray) {

        if ((data.size % 5) != 0) return

        for (offset in data.indices step 5) {
            val y = bytes2Int(data[1 + offset], data[0 + offset]) * 4
            val x = bytes2Int(data[3 + offset], data[2 + offset]) * 4
            val p = bytes2Int(data[4 + offset]) * 8

            // A record with p of zero or less ends the stroke. The buffered points are flushed as
            // one line, and the record itself is not stored.
            if (p <= 0) {
                flushSyncCache()
                continue
            }

            offLineNoteLine.add(x)
            offLineNoteLine.add(y)
            offLineNoteLine.add(p)
        }

    }

    /**
     * Serializes the buffer with the list's toString. An empty buffer gives "[]", which has length
     * 2, and the return inside apply then leaves flushSyncCache itself. A triple [100, 200, 8]
     * gives a 13-character line, which is written.
     */
    private fun flushSyncCache() {
        val line = offLineNoteLine.toString().apply {
            if (this.length < 5) {
                Log.i(tag, "丢弃非法数据:${this}")
                return
            }
        }
        offLineNoteLine.clear()
        // Writes run on the single worker thread in post order, so lines land in stroke order.
        // The note's file is taken when the task is posted.
        val file = syncFile
        workHandler.post {
            saveOffLineNoteData2File(file, line)
        }
    }

    /**
     * Appends the line followed by a newline. When there is no file, as after the last note
     * cleared syncFile, it only logs.
     */
    private fun saveOffLineNoteData2File(file: File?, line: String) {
        file?.let {
            it.appendText(line)
            it.appendText("\n")
            Log.i(tag, "${syncFile?.absolutePath}写入文件syncFile：${line.length}")
            return
        }
        Log.i(tag, "写入文件失败")
    }

    /**
     * 0x01 ends one note: it flushes the last stroke, counts the note off, acknowledges with
     * CMD_A5 {0x03} and posts the remaining count. 0x02 requests the next note with CMD_A2 while
     * any remain, and otherwise leaves sync. For example, with a count of 2, 0x01 leaves 1 and
     * 0x02 sends CMD_A2; the next 0x01 leaves 0, so 0x02 then sends CMD_A1. Other values are
     * ignored, and nothing is sent when boardInfo is null.
     */
    override fun reportChunkFinished(data: Byte) {
        when (data) {
            0x01.toByte() -> {
                flushSyncCache()
                boardInfo?.let {
                    it.offLineNoteCount--
                    execCmd(Command.CMD_A5, byteArrayOf(0x03))
                    syncLiveData.postValue(
                        SyncResult(
                            it.offLineNoteCount,
                            "剩余${it.offLineNoteCount}条"
                        )
                    )
                }
            }
            0x02.toByte() -> {
                boardInfo?.apply {
                    if (this.offLineNoteCount > 0) {
                        execCmd(Command.CMD_A2, null)
                    } else {
                        //同步结束
                        this@PenServiceImpl.syncFile = null
                        execCmd(Command.CMD_A1, null)
                        currentModel = BleDeviceModel.DEVICE_ACTIVE
                        syncLiveData.postValue(SyncResult(-1, "退出同步模式"))
                    }
                }
            }
        }
    }

    override fun reportSyncError(msg: String) {
        syncLiveData.postValue(SyncResult(-1, msg))
    }

    /**
     * clean and nextPage both send CMD_88 with a one-byte selector: 0x02 here and 0x01 for
     * nextPage.
     */
    override fun clean() {
        execCmd(Command.CMD_88, byteArrayOf(0x02))
    }

    override fun nextPage() {
        execCmd(Command.CMD_88, byteArrayOf(0x01))
    }

    /**
     * The status report decides the next step. Battery is masked to 0..255, so byte 0xC8 becomes
     * 200 rather than -56. A pen already in sync mode is kept there with CMD_A2. Otherwise an
     * unauthorized link starts authorization with CMD_87 and the calendar bytes, and any other
     * state goes on with CMD_84.
     */
    override fun reportCMD_80(battery: Byte, count: Byte, state: Int) {
        boardInfo?.battery = battery.toInt() and 0xFF
        boardInfo?.offLineCount = count
        if (state == BleDeviceModel.DEVICE_SYNC_MODE.ordinal) {
            //控制设备停留在同步模式，进行离线数据获取
            currentModel = BleDeviceModel.DEVICE_SYNC_MODE
            execCmd(Command.CMD_A2, null)
        } else {
            //处于正常工作模式
            currentModel = BleDeviceModel.DEVICE_ACTIVE
            if (this.authorizeFlag == Authorize.UNAUTHORIZED) {
                //进行鉴权
                this.authorizeFlag = Authorize.AUTHORIZING
                this.execCmd(Command.CMD_87, getCalendarBytes())
            } else {
                execCmd(Command.CMD_84, byteArrayOf(0x00))
            }
        }
    }

    /**
     * Stores the version, then continues the chain with CMD_C0.
     */
    override fun reportCMD_84(version: ByteArray) {
        boardInfo?.versionInfo = version
        execCmd(Command.CMD_C0, byteArrayOf(0x00))
    }

    /**
     * Only a true result sets AUTHORIZED and posts the success result. A failure resets the flag
     * to UNAUTHORIZED, so the next status report sends CMD_87 again.
     */
    override fun reportCMD_85(result: Boolean) {
        if (result) {
            execCmd(Command.CMD_86, byteArrayOf(0x00))
            this.authorizeFlag = Authorize.AUTHORIZED
            this.connLiveData.postValue(BleConnectResult(true, this.mGatt?.device, "连接成功"))
        } else {
            this.authorizeFlag = Authorize.UNAUTHORIZED
            this.connLiveData.postValue(BleConnectResult(false, null, "鉴权失败"))
        }

    }

    override fun reportCMDA4(data: ByteArray) {

    }

    /**
     * The stored MAC is taken from the GATT device address; the reported string is only logged.
     * Posting boardInfo here publishes it to observers.
     */
    override fun reportCMD_C0(mac: String) {
        boardInfo?.mac = mGatt?.device?.address
        boardInfoLiveData.postValue(boardInfo)
        Log.i(tag, "获取Mac地址：$mac")
    }

    /**
     * Live data comes in 8-byte records, one point each, so 16 bytes give two points. Any length
     * that is not a multiple of 8 is dropped whole. With no observer, the points are built and
     * then discarded.
     */
    override fun reportPenData(data: ByteArray) {

        if ((data.size % 8) != 0) return

        for (offset in data.indices step 8) {
            val point = byteArray2DevicePoint(data.copyOfRange(offset, offset + 8))
            pointObserver?.invoke(point)
        }

    }

    override fun observeDevicePoint(observer: ((DevicePoint) -> Unit)?) {
        this.pointObserver = observer
    }

    /**
     * apply sets extra on the shared CMD_88 constant itself, so every reference to that constant
     * sees the latest value.
     */
    override fun reportCommand(data: Byte) {
        commandLiveData.postValue(Command.CMD_88.apply { extra = data })
    }


    /**
     * LiveData is updated with postValue inside these callbacks, since they are not delivered on
     * the main thread.
     */
    private val gattCallback: BluetoothGattCallback = object : BluetoothGattCallback() {

        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
            super.onConnectionStateChange(gatt, status, newState)
            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {
                    // Adopts the callback's GATT and starts discovery. The board type is fixed to
                    // A5, and a not-yet-connected result reports progress.
                    this@PenServiceImpl.mGatt = gatt
                    mGatt?.discoverServices()
                    this@PenServiceImpl.boardInfo =
                        BleBoardInfo(gatt!!.device.name, BleBoardType.A5)
                    this@PenServiceImpl.connLiveData.postValue(
                        BleConnectResult(
                            false,
                            gatt.device,
                            "连接中..."
                        )
                    )
                }
                BluetoothProfile.STATE_DISCONNECTED -> {
                    // Acts only while mGatt is set, so after disconnectPen or onDestroy no result
                    // is posted.
                    mGatt?.apply {
                        this.close()
                        this@PenServiceImpl.readGattCharacteristic = null
                        this@PenServiceImpl.writeGattCharacteristic = null
                        this@PenServiceImpl.mGatt = null
                        this@PenServiceImpl.authorizeFlag = Authorize.UNAUTHORIZED
                        this@PenServiceImpl.connLiveData.postValue(
                            BleConnectResult(
                                false,
                                null,
                                "Disconnected."
                            )
                        )
                    }
                }
            }
        }

        override fun onServicesDiscovered(
            gatt: BluetoothGatt?, status: Int
        ) {
            super.onServicesDiscovered(gatt, status)
            // Proceeds only on GATT_SUCCESS and when the pen's service is present. Otherwise the
            // link stays up without characteristics, and execCmd sends nothing.
            gatt?.services?.takeIf { status == BluetoothGatt.GATT_SUCCESS }?.let {
                it.firstOrNull { it.uuid == SERVICE_UUID }?.let {
                    this@PenServiceImpl.readGattCharacteristic =
                        it.getCharacteristic(PEN_READ_UUID)
                    this@PenServiceImpl.writeGattCharacteristic =
                        it.getCharacteristic(PEN_WRITE_UUID)
                    // Notifications need both the local enable and the descriptor write to the
                    // pen. Without the descriptor write, the pen sends no data.
                    gatt.setCharacteristicNotification(
                        this@PenServiceImpl.readGattCharacteristic,
                        true
                    )
                    this@PenServiceImpl.readGattCharacteristic!!.getDescriptor(
                        NOTIFICATION_DESCRIPTOR_UUID
                    )
                        .apply {
                            value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                            gatt.writeDescriptor(this)
                        }
                }
            }

        }

        override fun onCharacteristicChanged(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?
        ) {
            super.onCharacteristicChanged(gatt, characteristic)
            // Frames of 3 bytes or fewer are ignored. If the first byte equals the head byte, the
            // frame is a command reply; anything else is raw offline-note data.
            characteristic?.value?.let {
                if (it.size > 3) {
                    Log.i(tag, "收到：${it.toHexString()}")
                } else return
                if (it[0] == Command.CMD_HEAD_ID.value) {
                    cmdHandlerManager.handle(it)
                } else {
                    //上传的离线笔记
                    saveOffLineData(it)
                }
            }
        }

    }

    /**
     * Byte 1 is the state, bytes 2-5 hold two raw coordinates that the board type maps, and bytes
     * 6-7 hold pressure; byte 0 is not read. Without boardInfo, x and y keep whatever obtain()
     * returned.
     */
    private fun byteArray2DevicePoint(data: ByteArray): DevicePoint {
        return DevicePoint.obtain().apply {
            this.state = data[1]

            val originX = byte2Int(data[3], data[2])
            val originY = byte2Int(data[5], data[4])

            //默认处理
            this.x = boardInfo?.bleType?.getX(originX, originY) ?: this.x
            this.y = boardInfo?.bleType?.getY(originX, originY) ?: this.y
            this.pressure = byte2Int(data[7], data[6])
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i(tag, "${this.javaClass.name}-->onDestroy")
        mGatt?.apply {
            disconnect()
            close()
        }
        mGatt = null
        // Removes file writes that are still queued, so those strokes are never written.
        // quitSafely then lets the thread stop after its current work.
        workHandler.removeCallbacksAndMessages(null)
        _workThread.quitSafely()
    }
}
