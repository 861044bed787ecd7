package com.obtafen.sdk.service

/**
 * 笔的协议命令字枚举
 */
enum class Command(val value: Byte, var extra: Byte? = null) {
    /**
     * Frame header byte rather than a command.
     */
    CMD_HEAD_ID(0xAA.toByte()),
    CMD_NEXT_PAGE(0x11.toByte()),
    CMD_A0(0xA0.toByte()),//授权请求
    CMD_A1(0xA1.toByte()),//授权密码校验
    CMD_A2(0xA2.toByte()),//断点续传所需页面信息
    CMD_A3(0xA3.toByte()),//页面所有笔迹/符号打点数据接收请求
    CMD_A4(0xA4.toByte()),//一页点阵数据请求
    CMD_A5(0xA5.toByte()),//一次符号或笔迹打点数据接收完成(一页中的1块)
    CMD_A6(0xA6.toByte()),//离线数据接收完成
    CMD_80(0x80.toByte()),//已连接笔电量信息管理
    CMD_84(0x84.toByte()),//笔版本号
    CMD_85(0x85.toByte()),//时间设置
    CMD_86(0x86.toByte()),//低电量报警
    CMD_87(0x87.toByte()),//休眠时间
    CMD_88(0x88.toByte()),//命令通知
    /**
     * Request for the pen's MAC address.
     */
    CMD_C0(0xC0.toByte());//get mac address

}
