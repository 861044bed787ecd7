/*
 * Turns 0x83 packets into a sync error report and passes any other packet to the next handler.
 */
package com.obtafen.sdk.service.handler

import com.obtafen.sdk.base.HandleCMDBase
import com.obtafen.sdk.service.PenPresentation
import com.obtafen.sdk.utils.bytes2Int

/**
 * 同步异常处理
 */
class HandleCMD83(p: PenPresentation) : HandleCMDBase(p) {
    override fun handle(data: ByteArray) {
        if(data[1] == 0x83.toByte()) {
            val payload = getPayload(data) ?: return
            // The whole payload is read as one integer, so a value of 4 reports low battery and
            // any other value reports a board data error.
            if (bytes2Int(*payload) == 4) penPresentation.reportSyncError("低电量")
            else penPresentation.reportSyncError("板子数据错误")
        } else {
            if(nextHandler != null)nextHandler!!.handle(data)
        }
    }
}
