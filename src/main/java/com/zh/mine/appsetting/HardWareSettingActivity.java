/*
 * Only inflates its layout; unlike its siblings it extends AppCompatActivity directly, with no
 * route or view binding.
 */
package com.zh.mine.appsetting;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zh.mine.R;

public class HardWareSettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hard_ware_setting);
    }
}
