/*
 * Reminder settings screen for a usage-time limit in hours and minutes and a battery level.
 * initData fills the three fields from stored preferences. On confirm, checkSetting validates each
 * non-empty field, and only if all checks pass does setDeviceSetting convert the values and write
 * them back before the screen closes. Empty fields are allowed and are saved as 0.
 */
package com.zh.mine.appsetting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zh.common.base.BaseApplication;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.utils.SPUtils;
import com.zh.common.utils.SpUtil;
import com.zh.common.utils.TextUtil;
import com.zh.common.utils.ToastUtils;
import com.zh.common.view.EditTextAutoResize;
import com.zh.mine.R;

/**
 * 硬件设置
 */
@Route(path = "/mine/hardwaretip")
public class HardWareTipActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvOperation)
    TextView tvOperation;
    @BindView(R.id.ivOperation)
    ImageView ivOperation;
    @BindView(R.id.edtHour)
    EditTextAutoResize edtHour;
    @BindView(R.id.edtMinute)
    EditTextAutoResize edtMinute;
    @BindView(R.id.edtBattery)
    EditTextAutoResize edtBattery;


    @Override
    protected int setLayoutResID() {
        return R.layout.activity_hard_ware_tip;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.app_setting_hardware_tip);
        tvOperation.setText(R.string.confirm);
    }

    @Override
    protected void initData() {
        // 设置初始的
        String strMinute = SpUtil.getStringSF("MINUTE");
        String strHour = SpUtil.getStringSF("HOUR");
        // Battery is stored as an int under USE_BATTERY with a default of 0, so a first visit
        // shows 0 in the field.
        int battery = (int) SPUtils.get(BaseApplication.getIns(), "USE_BATTERY", 0);
        edtMinute.setText(strMinute);
        edtHour.setText(strHour);
        edtBattery.setText(String.valueOf(battery));
    }


    @OnClick({R.id.ivBack, R.id.tvOperation})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ivBack) {
            //返回
            finish();
        } else if (id == R.id.tvOperation) {
            //进行相关设置 -- 要先判断是否设置正确
            if (checkSetting()) {
                setDeviceSetting();
                ToastUtils.showMessage(getResources().getString(R.string.setting_success));
                finish();
            }
        }
    }

    /**
     * 判断是否设置正确
     */
    private boolean checkSetting() {
        String strMinute = edtMinute.getText().toString();
        String strHour = edtHour.getText().toString();
        String strBattery = edtBattery.getText().toString();

        // Every check is skipped for an empty field, so blank input always passes and is later
        // saved as 0. Hour gets only a numeric check, with no upper bound.
        if (!TextUtils.isEmpty(strHour) && !TextUtil.isNumeric(strHour)) {
            ToastUtils.showMessage(getString(R.string.hardware_tip_no_other_str));
            return false;
        }
        if (!TextUtils.isEmpty(strMinute) && !TextUtil.isNumeric(strMinute)) {
            ToastUtils.showMessage(getString(R.string.hardware_tip_no_other_str));
            return false;
        }
        // Minute must also pass TextUtil.isLess60; a failure shows the over-59 message.
        if (!TextUtils.isEmpty(strMinute) && !TextUtil.isLess60(strMinute)) {
            ToastUtils.showMessage(getString(R.string.hardware_tip_more_59));
            return false;
        }
        // Battery is checked against TextUtil.isBetween before the numeric check below, so for
        // non-numeric text the message shown depends on what isBetween returns for it.
        if (!TextUtils.isEmpty(strBattery) && !TextUtil.isBetween(strBattery)) {
            ToastUtils.showMessage(getResources().getString(R.string.hardware_tip_battery_between));
            return false;
        }

        if (!TextUtils.isEmpty(strBattery) && !TextUtil.isNumeric(strBattery)) {
            ToastUtils.showMessage(getString(R.string.hardware_tip_no_other_str));
            return false;
        }
        return true;
    }

    /**
     * 保存提醒时长和电量设置
     */
    private void setDeviceSetting() {

        // These zeros stand in for any field left empty.
        long useHour = 0;
        long useMinute = 0;
        int useBattery = 0;
        if (!TextUtils.isEmpty(edtHour.getText().toString())) {
            useHour = Long.valueOf(edtHour.getText().toString());
        }

        if (!TextUtils.isEmpty(edtMinute.getText().toString())) {
            useMinute = Long.valueOf(edtMinute.getText().toString());
        }

        if (!TextUtils.isEmpty(edtBattery.getText().toString())) {
            useBattery = Integer.valueOf(edtBattery.getText().toString());
        }
        // Hours and minutes are folded into one millisecond count under USE_ALARM. For example, 1
        // h 30 min gives 3,600,000 + 30 × 60,000 = 5,400,000.
        long useTime = useHour * 3600000L + useMinute * 60000L;
        SPUtils.put(BaseApplication.getIns(), "USE_ALARM", useTime);
        SPUtils.put(BaseApplication.getIns(), "USE_BATTERY", useBattery);
        //保存到本地，下次设置的时候需要用到
        SpUtil.setStringSF("MINUTE", String.valueOf(useMinute));
        SpUtil.setStringSF("HOUR", String.valueOf(useHour));

    }
}
