/*
 * Declares what a caller can do with the pen board once bound: connect to a scanned device, send
 * commands, sync offline notes and receive pen points, with results published through the LiveData
 * properties. The companion binds and unbinds the implementing service with a caller-supplied
 * ServiceConnection, and the same connection object has to be passed to both.
 */
package com.obtafen.sdk.service

import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import androidx.lifecycle.MutableLiveData
import com.obtafen.sdk.bean.BleBoardInfo
import com.obtafen.sdk.bean.DevicePoint
import com.obtafen.sdk.bean.SyncResult

/**
 * 手写板服务对外接口，由 PenServiceImpl 实现；通过 connectPenService 绑定后从 ConnBinder 取得。
 */
interface PenService {

    /**
     * 当前连接的手写板信息，未连接时为 null
     */
    var boardInfo: BleBoardInfo?

    var syncLiveData: MutableLiveData<SyncResult>

    val connLiveData: MutableLiveData<BleConnectResult>

    val boardInfoLiveData: MutableLiveData<BleBoardInfo>

    val commandLiveData: MutableLiveData<Command>

    fun connectPen(r: ScanResult)

    fun disconnectPen()

    fun isConnected(): Boolean

    fun execCmd(cmd: Command, payload: ByteArray?)

    fun syncOffLineNotes()

    fun restorePenMode()

    fun clean()

    fun nextPage()

    fun observeDevicePoint(observer: ((DevicePoint) -> Unit)?)

    companion object {
        // BIND_AUTO_CREATE starts PenServiceImpl if it is not running; conn receives the binder
        // once the bind completes.
        fun connectPenService(ctx: Context, conn: ServiceConnection) {
            val intent = Intent(ctx, PenServiceImpl::class.java)
            ctx.bindService(intent, conn, Context.BIND_AUTO_CREATE)
        }

        // unbindService throws IllegalArgumentException when conn is not bound, so this needs an
        // earlier connectPenService with the same conn.
        fun disconnectPenService(ctx: Context, conn: ServiceConnection) {
            ctx.unbindService(conn)
        }
    }
}
