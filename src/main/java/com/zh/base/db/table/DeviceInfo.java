/*
 * A persistent greenDAO entity for a Bluetooth device, keyed by a string uuid and holding a name,
 * a MAC address, a state flag and a connect time. The two @Transient fields, a BLE ScanResult and
 * a selection flag, are not stored. Instances built by either constructor start with null and
 * false for them, and the values are lost when a device is reloaded from the table.
 */
package com.zh.base.db.table;

import android.bluetooth.le.ScanResult;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * Comments: 已连接过的手写板 实体类
 */
@Entity
public class DeviceInfo {

    @Id
    private String uuid; //唯一key
    private String deviceName; //设备名称
    private String deviceMac; //设备mac地址
    private String state; //y:已连接过  n:已解除
    private long timeStamp; //连接时间
    @Transient
    private ScanResult scanResult; //扫描结果，不入库
    /**
     * Also not a column; it starts false and changes only through setChoice.
     */
    @Transient
    private boolean isChoice;

    /**
     * Takes only the five stored fields, in column order; the transient fields keep their defaults
     * of null and false.
     */
    public DeviceInfo(String uuid, String deviceName, String deviceMac, String state, long timeStamp) {
        this.uuid = uuid;
        this.deviceName = deviceName;
        this.deviceMac = deviceMac;
        this.state = state;
        this.timeStamp = timeStamp;
    }
    public DeviceInfo() {
    }
    public String getUuid() {
        return this.uuid;
    }
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    public String getDeviceName() {
        return this.deviceName;
    }
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
    public String getDeviceMac() {
        return this.deviceMac;
    }
    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }
    public String getState() {
        return this.state;
    }
    public void setState(String state) {
        this.state = state;
    }
    public long getTimeStamp() {
        return this.timeStamp;
    }
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
    public ScanResult getScanResult() {
        return scanResult;
    }

    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }
}
