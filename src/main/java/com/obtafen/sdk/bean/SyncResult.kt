package com.obtafen.sdk.bean

/**
 * 同步结果
 */
data class SyncResult(val remain: Int, val msg: String? = null)
