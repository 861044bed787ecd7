/*
 * Fragment base that listens for Bluetooth broadcasts only while resumed. onResume registers a
 * receiver with a fresh filter, and onPause unregisters it and drops the reference. The inner
 * receiver turns an ACL connect into getBlueState(true), and an ACL disconnect or the adapter
 * switching off into getBlueState(false). Subclasses override the empty getBlueState hook to
 * react.
 */
package com.zh.common.base.mvp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

public abstract class BaseBlueFragment extends BaseFragment {

    /**
     * The field is null while paused, and non-null means registered; this guards
     * unregisterBluetoothReceiver against unregistering twice.
     */
    private BluetoothStateBroadcastReceive mReceive;

    @Override
    public void onResume() {
        super.onResume();
        // Because it is paired with onPause, a change that happens while paused is not delivered
        // to this fragment.
        registerBluetoothReceiver();

    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterBluetoothReceiver();
    }

    private void registerBluetoothReceiver() {
        if (mReceive == null) {
            mReceive = new BluetoothStateBroadcastReceive();
        }
        // 设置广播信息过滤
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);// 蓝牙开启关闭状态
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);// 设备已经连接
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);// 设备已经断开
        intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");// 蓝牙关闭
        intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");// 蓝牙开启

        // 注册广播 (the two made-up actions make the filter not system-only, so API 33+ needs a flag)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(mReceive, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(mReceive, intentFilter);
        }
    }

    private void unregisterBluetoothReceiver() {
        if (mReceive != null) {
            getContext().unregisterReceiver(mReceive);
            // Clearing the field makes the next onResume create a new receiver instead of
            // registering the old one again.
            mReceive = null;
        }
    }

    final class BluetoothStateBroadcastReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    Log.i(TAG, "BluetoothStateBroadcastReceive: 已连接");
                    getBlueState(true);
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    Log.i(TAG, "BluetoothStateBroadcastReceive: 已断开");
                    getBlueState(false);
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra gives 0, which matches neither STATE_ON nor STATE_OFF, so
                    // nothing happens; the turning-on and turning-off states are also ignored.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        // Turning on only logs and does not call getBlueState.
                        case BluetoothAdapter.STATE_ON:// 蓝牙开启
                            Log.i(TAG, "BluetoothStateBroadcastReceive: 蓝牙已开启");
                            break;
                        case BluetoothAdapter.STATE_OFF: //蓝牙关闭
                            Log.i(TAG, "BluetoothStateBroadcastReceive: 蓝牙已关闭");
                            getBlueState(false);
                            break;
                    }

                    break;
            }
        }
    }

    /**
     * Empty by default, and it runs on the main thread from onReceive; true is passed only for an
     * ACL connect.
     */
    protected void getBlueState(boolean connected) {

    }
}
