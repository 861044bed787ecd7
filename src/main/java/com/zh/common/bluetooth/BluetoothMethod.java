/*
 * Operations for a Bluetooth drawing pad: binding to and unbinding from the SDK's PenService with
 * a ServiceConnection, LE scanning for pads, connecting to a ScanResult, and actions on drawing
 * data and notes. Connect, disconnect and offline-note sync take a PenService as an argument, so
 * callers need one in hand. A scan needs a BluetoothAdapter and a ScanCallback, and stopScanDevice
 * must be given that same callback to end it.
 */
package com.zh.common.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.ServiceConnection;

import com.obtafen.sdk.service.PenService;

import java.util.List;

public interface BluetoothMethod {
    void connectDeviceService(Context context, ServiceConnection bindCallback);

    void disConnectDeviceService(Context context, ServiceConnection bindCallback);

    /**
     * Connects to the pad found by a scan.
     */
    void connectDevice(PenService penService, ScanResult scanResult);

    void disConnectDevice(PenService penService);

    void reConnectDevice();

    void scanDevice(BluetoothAdapter bluetoothAdapter, List<ScanFilter> scanFilters, ScanSettings scanSettings, ScanCallback scanCallback);

    void stopScanDevice(BluetoothAdapter bluetoothAdapter, ScanCallback scanCallback);

    void transferDrawingData();

    void clearDrawingData();

    void clearNotes();

    void saveDrawingData();

    void syncOfflineNotes(PenService penService);
}
