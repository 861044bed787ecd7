/*
 * Reports the first payload byte of CMD_88 packets as a command notice, and other packets go down
 * the chain.
 */
package com.obtafen.sdk.service.handler

import com.obtafen.sdk.base.HandleCMDBase
import com.obtafen.sdk.service.Command
import com.obtafen.sdk.service.PenPresentation

/**
 * 命令通知
 */
class HandleCMD88(p: PenPresentation) : HandleCMDBase(p) {
    override fun handle(data: ByteArray) {
        if(data[1] == Command.CMD_88.value) {
            // A null payload drops the packet silently.
            val payload = getPayload(data) ?: return
            penPresentation.reportCommand(payload[0])
        } else {
            if(nextHandler != null) nextHandler!!.handle(data)
        }
    }
}
