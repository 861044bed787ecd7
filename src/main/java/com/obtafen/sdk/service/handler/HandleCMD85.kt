/*
 * Checks the pen's reply to a time-set command against the current date and reports whether it
 * matches.
 */
package com.obtafen.sdk.service.handler

import com.obtafen.sdk.base.HandleCMDBase
import com.obtafen.sdk.service.Command
import com.obtafen.sdk.service.PenPresentation
import com.obtafen.sdk.utils.getCalendarBytes

/**
 * 笔内部时间设置命令
 */
class HandleCMD85(p: PenPresentation) : HandleCMDBase(p) {
    override fun handle(data: ByteArray) {
        if(data[1] == Command.CMD_85.value) {
            // A matching reply is exactly 6 bytes long, with 0x03 at index 2 and three date bytes
            // at indexes 3 to 5.
            if (data[2] == 0x03.toByte() && data.size == 6) {
                val origin = getCalendarBytes().copyOf(3)
                // Each reply byte must equal the matching getCalendarBytes value plus 9, wrapped
                // to a byte, so a value of 5 must come back as 14.
                if (data[3] == (origin[0] + 0x9).toByte() && data[4] == (origin[1] + 0x9).toByte() && data[5] == (origin[2] + 0x9).toByte()) {   //设置日期
                    penPresentation.reportCMD_85(true)
                    return
                }
            }
            // Any CMD_85 packet that fails the size or byte checks reports false.
            penPresentation.reportCMD_85(false)
        } else {
            if(nextHandler != null)nextHandler!!.handle(data)
        }
    }
}
