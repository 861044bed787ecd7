package com.obtafen.sdk.base

import com.obtafen.sdk.service.PenPresentation

/**
 * @Description: 命令处理基类
 */
abstract class HandleCMDBase(protected val penPresentation: PenPresentation) {

    /**
     * 下一个处理模块，在abstract class作为中转枢纽
     */
    var nextHandler: HandleCMDBase? = null

    /**
     * 处理ble传入的数据
     * @param data 传入数据
     */
    abstract fun handle(data: ByteArray)

    /**
     * 获取命令的payload段
     * @param data 命令
     */
    protected fun getPayload(data: ByteArray): ByteArray? =
        if (data.size > 3) data.copyOfRange(3, data.size) else null
}
