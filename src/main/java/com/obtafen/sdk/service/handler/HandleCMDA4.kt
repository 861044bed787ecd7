/*
 * Forwards the payload of a CMD_A4 page dot-data request to reportCMDA4, and other packets move on
 * to the next handler.
 */
package com.obtafen.sdk.service.handler

import com.obtafen.sdk.base.HandleCMDBase
import com.obtafen.sdk.service.Command
import com.obtafen.sdk.service.PenPresentation

/**
 * 一页点阵数据请求
 */
class HandleCMDA4(p: PenPresentation) : HandleCMDBase(p) {
    override fun handle(data: ByteArray) {
        if(data[1] == Command.CMD_A4.value) {
            // A null payload is dropped and not forwarded.
            val payload = getPayload(data) ?: return
            penPresentation.reportCMDA4(payload)
        } else {
            if(nextHandler != null)nextHandler!!.handle(data)
        }
    }
}
