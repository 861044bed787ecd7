/*
 * Marks one chunk of offline sync as finished by reporting the first payload byte, which
 * PenPresentation documents as the finished page's packageNumber.
 */
package com.obtafen.sdk.service.handler

import com.obtafen.sdk.base.HandleCMDBase
import com.obtafen.sdk.service.Command
import com.obtafen.sdk.service.PenPresentation

/**
 * 一次符号或笔迹打点数据接收完成(一页中的1块)
 */
class HandleCMDA5(p: PenPresentation) : HandleCMDBase(p) {
    override fun handle(data: ByteArray) {
        if(data[1] == Command.CMD_A5.value) {
            // A null payload drops the packet without reporting it.
            val payload = getPayload(data) ?: return
            penPresentation.reportChunkFinished(payload[0])
        } else {
            if(nextHandler != null)nextHandler!!.handle(data)
        }
    }
}
