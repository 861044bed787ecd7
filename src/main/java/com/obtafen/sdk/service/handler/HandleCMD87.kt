/*
 * Answers a CMD_87 packet by sending CMD_85 with the first three getCalendarBytes values, and
 * HandleCMD85 later checks the pen's reply.
 */
package com.obtafen.sdk.service.handler

import com.obtafen.sdk.base.HandleCMDBase
import com.obtafen.sdk.service.Command
import com.obtafen.sdk.service.PenPresentation
import com.obtafen.sdk.service.PenService
import com.obtafen.sdk.utils.getCalendarBytes

/**
 * 休眠时间
 */
class HandleCMD87(p: PenPresentation) : HandleCMDBase(p) {
    override fun handle(data: ByteArray) {
        // Assumes the presentation is a PenService, because any other implementation makes the
        // cast throw ClassCastException.
        if(data[1] == Command.CMD_87.value) {
            (penPresentation as PenService).execCmd(Command.CMD_85, getCalendarBytes().copyOf(3))
        } else {
            if(nextHandler != null)nextHandler!!.handle(data)
        }
    }
}
