/*
 * Loads the stored row for the MAC passed in, fills the name box with its current name, and on
 * save writes the trimmed name back in a transaction before returning both values with RESULT_OK.
 * The row found in initData is the one updated on save, so a missing MAC or unknown board still
 * returns the typed name but writes nothing.
 */
package com.zh.mine.hardwaresettig;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zh.base.db.engine.DeviceInfoDbEngine;
import com.zh.base.db.table.DeviceInfo;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.utils.ToastUtils;
import com.zh.mine.R;

/**
 * Renames a board: opened for a result with deviceMac, stores the new name on the board's row
 * and hands deviceMac and deviceName back.
 */
@Route(path = "/mine/update_device_name")
public class UpdateDeviceNameActivity extends BaseActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.edtDeviceName)
    EditText edtDeviceName;

    private String deviceMac;
    private DeviceInfo deviceInfo;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_mine_update_device_name;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.mine_device_name);
    }

    @Override
    protected void initData() {
        deviceMac = getIntent().getStringExtra("deviceMac");
        // A null or empty MAC skips the database lookup and leaves the box empty.
        deviceInfo = TextUtils.isEmpty(deviceMac) ? null : DeviceInfoDbEngine.getInstance(this).findByMac(deviceMac);
        if (deviceInfo != null) {
            edtDeviceName.setText(deviceInfo.getDeviceName());
        }
    }

    @OnClick({R.id.ivBack, R.id.tvOperation})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ivBack) {
            // Finishing without setResult hands the caller RESULT_CANCELED.
            finish();
        } else if (id == R.id.tvOperation) {
            String name = edtDeviceName.getText().toString().trim();
            // Trimming first means a name of only spaces is rejected, while "  Desk 2 " is saved
            // as "Desk 2".
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showMessage(getString(R.string.mine_device_name_empty));
                return;
            }
            if (deviceInfo != null) {
                deviceInfo.setDeviceName(name);
                DeviceInfoDbEngine.getInstance(this).updateInTx(deviceInfo);
            }
            Intent intent = new Intent();
            // deviceMac may be null here if the screen was opened without one.
            intent.putExtra("deviceMac", deviceMac);
            intent.putExtra("deviceName", name);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
