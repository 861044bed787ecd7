/*
 * Consumes CMD_86 packets without reporting anything, so they stop the chain, and every other
 * packet goes to the next handler.
 */
package com.obtafen.sdk.service.handler

import com.obtafen.sdk.base.HandleCMDBase
import com.obtafen.sdk.service.Command
import com.obtafen.sdk.service.PenPresentation

/**
 * 低电量报警命令
 */
class HandleCMD86(p: PenPresentation) : HandleCMDBase(p) {
    override fun handle(data: ByteArray) {
        if(data[1] == Command.CMD_86.value) {
        } else {
            if(nextHandler != null)nextHandler!!.handle(data)
        }
    }
}
