package com.obtafen.sdk.bean

import java.util.Calendar

/**
 * 离线笔记头（设备 0xA2 帧的负载）：[年-2000, 月(1-12), 日, 时, 分, 秒]，与 getCalendarBytes 同序。
 * timeStamp 为该时刻的毫秒数（13 位），用作离线笔记文件名。
 */
class SyncHeader(val payload: ByteArray) {

    val timeStamp: Long = Calendar.getInstance().run {
        clear()
        set(2000 + at(0), at(1) - 1, at(2).coerceAtLeast(1), at(3), at(4), at(5))
        timeInMillis
    }

    private fun at(i: Int): Int = if (i < payload.size) payload[i].toInt() and 0xFF else 0

    override fun toString(): String = "SyncHeader(timeStamp=$timeStamp, payload=${payload.contentToString()})"
}
