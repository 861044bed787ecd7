/*
 * Lists the states a pen device reports, from power-off and standby through active, low-power,
 * upgrade and sync modes; declaration order sets each ordinal, so inserting a constant shifts
 * later ones.
 */
package com.obtafen.sdk.bean

/**
 * @Description: 设备状态
 */
enum class BleDeviceModel {

    /**
     * 关机中
     */
    DEVICE_POWER_OFF,

    /**
     * 待机
     */
    DEVICE_STANDBY,

    /**
     * 开始按键初始化
     */
    DEVICE_INIT_BTN,

    /**
     * 断开连接
     */
    DEVICE_OFFLINE,

    /**
     * 正常更新模式
     */
    DEVICE_ACTIVE,

    /**
     * 低功耗模式
     */
    DEVICE_LOW_POWER_ACTIVE,

    /**
     * 升级模式
     */
    DEVICE_OTA_MODE,

    DEVICE_OTA_WAIT_SWITCH,

    /**
     * 关机（尝试中）
     */
    DEVICE_TRYING_POWER_OFF,

    DEVICE_FINISHED_PRODUCT_TEST,

    /**
     * 同步模式
     */
    DEVICE_SYNC_MODE
}
