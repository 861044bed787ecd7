/*
 * Reports the CMD_84 payload bytes unchanged as the pen version, and packets with another command
 * byte pass on.
 */
package com.obtafen.sdk.service.handler

import com.obtafen.sdk.base.HandleCMDBase
import com.obtafen.sdk.service.Command
import com.obtafen.sdk.service.PenPresentation

/**
 * 版本号协议
 */
class HandleCMD84(p: PenPresentation) : HandleCMDBase(p) {
    override fun handle(data: ByteArray) {
        if(data[1] == Command.CMD_84.value) {
            // If no payload can be extracted, the packet is dropped and neither reported nor
            // forwarded.
            val payload = getPayload(data) ?: return
            penPresentation.reportCMD_84(payload)
        } else {
            if(nextHandler != null)nextHandler!!.handle(data)
        }
    }
}
