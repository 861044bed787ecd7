/*
 * Packs the current local date and time into bytes and converts between bytes, hex text and
 * unsigned integers.
 */
package com.obtafen.sdk.utils

import java.util.Calendar

fun getCalendarBytes(): ByteArray = Calendar.getInstance().let {
    // Five bytes: year minus 2000, one-based month, day, hour and minute, so the year 2024 is
    // stored as 24.
    byteArrayOf(
            (it.get(Calendar.YEAR) - 2000).toByte(),
            (it.get(Calendar.MONTH) + 1).toByte(),
            it.get(Calendar.DAY_OF_MONTH).toByte(),
            it.get(Calendar.HOUR_OF_DAY).toByte(),
            it.get(Calendar.MINUTE).toByte()
    )
}

/**
 * Digits are not zero-padded and the list form is kept, so bytes 0x01 and 0xFF give "[1, ff]".
 */
fun ByteArray.toHexString(): String = map {
    Integer.toHexString(it.toInt() and 0xFF)
}.toString()

fun Byte.toHexString(): String = Integer.toHexString(this.toInt() and 0xFF).run {
    if (length > 1) this else "0$this"
}

/**
 * Big-endian: h is the high byte, so 0x01 and 0x02 give 258.
 */
fun byte2Int(h: Byte, l: Byte): Int = h.toInt().and(0xFF).shl(8).or(l.toInt().and(0xFF))

/**
 * 按小端序将字节转为 Int，超过 4 字节时返回 -1
 */
fun bytes2Int(vararg bs: Byte): Int {
    if (bs.size > 4) {
        return -1
    }
    var result = 0
    for (i in bs.indices) {
        // Little-endian: bytes 0x01 and 0x02 give 0x0201, which is 513.
        result = result.or((bs[i].toInt() and 0xFF) shl (8 * i))
    }
    return result
}
