/*
 * Reports CMD_C0 packets as MAC text, and other packets pass to the next handler.
 */
package com.obtafen.sdk.service.handler

import com.obtafen.sdk.base.HandleCMDBase
import com.obtafen.sdk.service.Command
import com.obtafen.sdk.service.PenPresentation

/**
 * mac地址
 */
class HandleCMDC0(p: PenPresentation) : HandleCMDBase(p) {
    override fun handle(data: ByteArray) {
        if(data[1] == Command.CMD_C0.value) {
            // The whole raw packet is formatted with contentToString, including its leading bytes,
            // so bytes 1 and 2 become "[1, 2]".
            penPresentation.reportCMD_C0(data.contentToString())
        } else {
            if(nextHandler != null)nextHandler!!.handle(data)
        }
    }
}
