/*
 * Consumes packets with command byte 0x81 and reports their payload as raw pen dot data, while
 * other packets go down the chain.
 */
package com.obtafen.sdk.service.handler

import com.obtafen.sdk.base.HandleCMDBase
import com.obtafen.sdk.service.PenPresentation

/**
 * 一页点阵数据
 */
class HandleCMD81(p: PenPresentation) : HandleCMDBase(p) {
    override fun handle(data: ByteArray) {
        if(data[1] == 0x81.toByte()) {
            // A null payload drops the packet without reporting or forwarding it.
            val payload = getPayload(data) ?: return
            penPresentation.reportPenData(payload)
        } else {
            if(nextHandler != null)nextHandler!!.handle(data)
        }
    }
}
