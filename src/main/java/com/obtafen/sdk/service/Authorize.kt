package com.obtafen.sdk.service

/**
 * Tracks the authorization handshake with the pen, from not started through in progress to done.
 */
enum class Authorize{
    UNAUTHORIZED,//未授权
    AUTHORIZING,//正在授权
    AUTHORIZED//已授权
}
