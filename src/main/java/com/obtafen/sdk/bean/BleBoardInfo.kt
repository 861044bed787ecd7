/*
 * Holds the state of one connected board, where setting offLineCount keeps offLineNoteCount equal
 * to its unsigned value.
 */
package com.obtafen.sdk.bean

/**
 * 已连接手写板的信息：名称、类型、电量、离线笔记数、版本与 mac。
 */
class BleBoardInfo(val name: String?, val bleType: BleBoardType) {

    var battery: Int = 0

    /**
     * 0x80 帧上报的离线笔记数，写入时同步到 offLineNoteCount（按无符号读取）
     */
    var offLineCount: Byte = 0
        set(value) {
            field = value
            // Example: 0x90 is -112 as a Byte, and -112 and 0xFF gives 144.
            offLineNoteCount = value.toInt() and 0xFF
        }

    var offLineNoteCount: Int = 0

    var versionInfo: ByteArray? = null

    var mac: String? = null

    override fun toString(): String =
        "BleBoardInfo(name=$name, bleType=$bleType, battery=$battery, offLineNoteCount=$offLineNoteCount, mac=$mac)"
}
