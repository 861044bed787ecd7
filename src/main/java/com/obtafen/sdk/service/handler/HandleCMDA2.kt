/*
 * Parses CMD_A2 packets into a SyncHeader that describes the offline note range and reports it,
 * while other packets pass down the chain.
 */
package com.obtafen.sdk.service.handler

import com.obtafen.sdk.base.HandleCMDBase
import com.obtafen.sdk.bean.SyncHeader
import com.obtafen.sdk.service.Command
import com.obtafen.sdk.service.PenPresentation

/**
 * 笔记范围
 */
class HandleCMDA2(p: PenPresentation) : HandleCMDBase(p) {
    override fun handle(data: ByteArray) {
        if (data[1] == Command.CMD_A2.value) {
            val payload = getPayload(data)
            // Among the handlers here that call getPayload, only this one reports a missing
            // payload as a sync error instead of dropping it.
            if (null != payload) {
                penPresentation.reportOffLineNoteHeader(SyncHeader(payload))
            } else {
                penPresentation.reportSyncError("OffLineHeader parse error!")
            }
        } else {
            if(nextHandler != null) nextHandler!!.handle(data)
        }
    }
}
