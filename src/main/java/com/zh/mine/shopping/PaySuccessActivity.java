/*
 * Screen at route "/mine/pay_success" that shows activity_pay_success and sets up no views or
 * data. Its only action is btnBack, which opens "/app/main" and then finishes this screen.
 */
package com.zh.mine.shopping;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.mine.R;
import com.zh.mine.R2;

@Route(path = "/mine/pay_success")
public class PaySuccessActivity extends BaseActivity {

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }


    @OnClick(R2.id.btnBack)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btnBack) {
            startActivity("/app/main");
            finish();
        }
    }
}
