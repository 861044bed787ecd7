package com.zh.common.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.obtafen.sdk.service.PenService;

import java.util.List;

public class DrawingPadHelpManger implements BluetoothMethod {
    private static DrawingPadHelpManger drawingPadHelpManger;

    /**
     * Created lazily on the first call; all callers share this one instance.
     */
    public static DrawingPadHelpManger getInstance() {
        if (drawingPadHelpManger == null) {
            drawingPadHelpManger = new DrawingPadHelpManger();
        }
        return drawingPadHelpManger;
    }

    /**
     * fun: 连接sdk蓝牙服务
     *
     * @param context
     */
    @Override
    public void connectDeviceService(Context context, ServiceConnection bindCallback) {
        // bindCallback receives the bound PenService; the same instance is needed to disconnect.
        PenService.Companion.connectPenService(context, bindCallback);
    }

    /**
     * fun: 断开sdk蓝牙服务
     *
     * @param context
     */
    @Override
    public void disConnectDeviceService(Context context, ServiceConnection serviceConnection) {
        PenService.Companion.disconnectPenService(context, serviceConnection);
    }

    /**
     * fun: 连接手写板
     *
     * @param penService
     * @param scanResult
     */
    @Override
    public void connectDevice(PenService penService, ScanResult scanResult) {
        penService.connectPen(scanResult);
    }

    /**
     * fun: 断开手写板
     *
     * @param penService
     */
    @Override
    public void disConnectDevice(PenService penService) {
        penService.disconnectPen();
    }

    /**
     * fun: 重新连接手写板
     */
    @Override
    public void reConnectDevice() {

    }

    /**
     * fun: 实时传输笔迹
     */
    @Override
    public void transferDrawingData() {

    }

    /**
     * fun: 搜索蓝牙设备
     *
     * @param bluetoothAdapter
     * @param scanFilterList
     * @param scanSettings
     * @param scanCallback
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void scanDevice(BluetoothAdapter bluetoothAdapter, List<ScanFilter> scanFilterList, ScanSettings scanSettings, ScanCallback scanCallback) {
        // With a null adapter, or no LE scanner while Bluetooth is off, no scan starts and the
        // callback never fires.
        if (bluetoothAdapter != null) {
            BluetoothLeScanner mBLEScanner = bluetoothAdapter.getBluetoothLeScanner();
            if (mBLEScanner != null) {
                mBLEScanner.startScan(scanFilterList, scanSettings, scanCallback);
            }
        }
    }

    /**
     * fun: 停止搜索蓝牙设备
     *
     * @param bluetoothAdapter
     * @param scanCallback
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void stopScanDevice(BluetoothAdapter bluetoothAdapter, ScanCallback scanCallback) {
        // Android matches the scan to stop by its callback, so this must be the instance given to
        // scanDevice.
        if ((bluetoothAdapter != null) && (scanCallback != null)) {
            BluetoothLeScanner mBLEScanner = bluetoothAdapter.getBluetoothLeScanner();
            // While Bluetooth is off there is no scanner, and no scan left to stop.
            if (mBLEScanner != null) {
                mBLEScanner.stopScan(scanCallback);
            }
        }
    }

    /**
     * fun: 清除画图数据
     */
    @Override
    public void clearDrawingData() {

    }

    @Override
    public void clearNotes() {

    }

    /**
     * fun: 保存图片
     */
    @Override
    public void saveDrawingData() {

    }


    /**
     * fun: 同步离线数据
     * @param penService
     */
    @Override
    public void syncOfflineNotes(PenService penService) {
        // Offline notes are synced through the PenService passed in, so it must already be bound.
        penService.syncOffLineNotes();
    }
}
