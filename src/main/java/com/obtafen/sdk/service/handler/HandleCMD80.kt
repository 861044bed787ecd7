/*
 * Consumes packets whose second byte equals the CMD_80 code and reports their battery fields, and
 * any other packet goes on to the next handler.
 */
package com.obtafen.sdk.service.handler

import com.obtafen.sdk.base.HandleCMDBase
import com.obtafen.sdk.service.Command
import com.obtafen.sdk.service.PenPresentation
import com.obtafen.sdk.utils.bytes2Int

/**
 * 笔电量信息管理
 */
class HandleCMD80(p: PenPresentation) : HandleCMDBase(p) {
    override fun handle(data: ByteArray) {
        if(data[1] == Command.CMD_80.value) {
            val payload = getPayload(data) ?: return
            // Payload byte 0 becomes the state as an Int, byte 1 the battery argument and byte 2
            // the count argument.
            penPresentation.reportCMD_80(payload[1], payload[2], bytes2Int(payload[0]))
        } else {
            if(nextHandler != null)nextHandler!!.handle(data)
        }
    }
}
