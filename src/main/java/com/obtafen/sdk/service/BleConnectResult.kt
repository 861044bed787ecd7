package com.obtafen.sdk.service

import android.bluetooth.BluetoothDevice

/**
 * result: 是否连接上
 * msg:    连接结果描述
 */
class BleConnectResult constructor(val result : Boolean = false, var device: BluetoothDevice?=null, var msg : String? = null)
