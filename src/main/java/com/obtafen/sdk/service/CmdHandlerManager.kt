/*
 * Links packet handlers into a singly linked chain and feeds each incoming packet to its head,
 * where each handler in this package either consumes the packet or passes it on through
 * nextHandler.
 */
package com.obtafen.sdk.service

import com.obtafen.sdk.base.HandleCMDBase

internal class CmdHandlerManager(private val handler: HandleCMDBase?) {

    //职责链式管理器，拼装所有协议类handler
    class Builder {

        private var header : HandleCMDBase? = null
        private var tail : HandleCMDBase? = null

        /**
         * Appends at the tail, so the chain runs in the order handlers were added and the first
         * one added becomes the head.
         */
        fun addHandler(h : HandleCMDBase): Builder {
            if (header == null) {
                header = h
                tail = h
            } else {
                tail?.nextHandler = h
                tail = h
            }
            return this
        }

        fun build(): CmdHandlerManager {
            return CmdHandlerManager(header)
        }

    }

    /**
     * If no handler was added the head is null and the packet is silently dropped.
     */
    fun handle(data: ByteArray) {
        if (handler != null) {
            handler.handle(data)
        }
    }
}
