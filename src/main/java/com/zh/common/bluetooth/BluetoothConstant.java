package com.zh.common.bluetooth;

/**
 * fun: 蓝牙常量
 */

public interface BluetoothConstant {

    /**
     * 搜索关键字
     */
    String UUID = "6e400001-b5a3-f393-e0a9-e50e24dcca9e";

}
