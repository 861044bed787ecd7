/*
 * Screen reachable through the ARouter route "/home/dd" that only inflates its layout and does no
 * setup of its own.
 */
package com.zh.home.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.home.R;

@Route(path = "/home/dd")
public class MainmActivity extends BaseActivity {


    @Override
    protected int setLayoutResID() {
        return R.layout.activity_mainm;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }
}
