/*
 * Checks the two entries in order, then builds a RegisterBody from the routed phone and code plus
 * the new password and sends it with forgetPassword. Only a non-null reply shows the success
 * message, sets RESULT_OK and closes the screen, while an error only shows its message.
 */
package com.zh.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.zh.common.base.BaseObserver_mvc;
import com.zh.common.base.bean.CustomBean;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;
import com.zh.common.utils.ToastUtils;
import com.zh.login.R;
import com.zh.login.R2;
import com.zh.login.net.RequestManager;
import com.zh.login.net.request.RegisterBody;
import com.zh.login.util.CheckPhone;

/**
 * Second step of the forgotten password: takes the new password twice and resets it with the
 * phone and SMS code from ForgotActivity, which finishes when this screen returns a result.
 */
@Route(path = "/login/set_password")
public class SetPasswordActivity extends BaseActivity {

    @Autowired(name = "phone")
    String phone;

    @Autowired(name = "code")
    String code;

    @BindView(R2.id.etPassword)
    EditText etPassword;
    @BindView(R2.id.etPasswordConfirm)
    EditText etPasswordConfirm;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_set_password;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    @OnClick({R2.id.tvConfirm})
    public void onViewClicked(View view) {
        // Both entries are trimmed, so '  abc123 ' counts as the six-character 'abc123'.
        String password = etPassword.getText().toString().trim();
        String passwordConfirm = etPasswordConfirm.getText().toString().trim();
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordConfirm)) {
            ToastUtils.showMessage(getString(R.string.login_password_input));
            return;
        }
        // This is checked before the rule, so 'abc12' typed twice passes here and then fails the
        // rule, while 'abc123' and 'abc124' get the mismatch message.
        if (!password.equals(passwordConfirm)) {
            ToastUtils.showMessage(getString(R.string.register_password_two_diff));
            return;
        }
        // Only password is tested, which is enough because it equals passwordConfirm at this
        // point.
        if (!CheckPhone.isValidPassword(password)) {
            ToastUtils.showMessage(getString(R.string.register_password));
            return;
        }
        RegisterBody body = new RegisterBody();
        body.setMobile(phone);
        body.setValidCode(code);
        body.setPassword(password);
        body.setConfirmPassword(passwordConfirm);
        RequestManager.getInstance().forgetPassword(body, new BaseObserver_mvc<CustomBean>(this) {
            @Override
            public void onError(ApiException e) {
                ToastUtils.showMessage(e.getMessage());
            }

            @Override
            public void onNext(CustomBean customBean) {
                // A null reply leaves the screen open and shows no message.
                if (customBean == null) {
                    return;
                }
                ToastUtils.showMessage(getString(R.string.set_password_success));
                // The result carries no extras, only RESULT_OK.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });
    }
}
