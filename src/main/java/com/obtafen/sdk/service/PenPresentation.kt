/*
 * Callback surface that the command handlers use to deliver parsed pen packets: offline sync
 * header, dot data, chunk completion, sync errors, battery, version, time-set result, page
 * request, command notices and MAC text.
 */
package com.obtafen.sdk.service

import com.obtafen.sdk.bean.SyncHeader

interface PenPresentation {

    /**
     * Holds the authorization state shared between the handlers and the implementer.
     */
    var authorizeFlag: Authorize

    fun reportOffLineNoteHeader(header: SyncHeader)

    fun reportPenData(data: ByteArray)

    /**
     * 某页同步成功
     * @param data 成功页的packageNumber
     */
    fun reportChunkFinished(data: Byte)

    fun reportSyncError(msg: String)

    fun reportCMD_80(battery: Byte, count: Byte, state: Int)

    fun reportCMD_84(version: ByteArray)

    fun reportCMD_85(result: Boolean)

    fun reportCMDA4(data: ByteArray)

    fun reportCommand(cmd: Byte)

    fun reportCMD_C0(mac: String)

}
