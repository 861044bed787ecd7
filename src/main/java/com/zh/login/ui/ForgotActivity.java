/*
 * Runs the forgot-password screen, where the user asks for a reset SMS code and then goes on to
 * set a new password. A get-code tap first checks the phone number with the server. Only if that
 * answer's data flag is true does it request the code, and a successful send starts a label
 * countdown. isStart and the codeRequests counter block further sends until the countdown ends and
 * no request is pending. The next button acts only while a text watcher on both fields reports
 * both non-empty. It then opens the set-password route for result 101 and finishes this screen
 * when that result carries an Intent.
 */
package com.zh.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zh.common.base.BaseObserver_mvc;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;
import com.zh.common.utils.SpUtil;
import com.zh.common.utils.ToastUtils;
import com.zh.login.R;
import com.zh.login.R2;
import com.zh.login.net.RequestManager;
import com.zh.login.net.request.SendMsgVerifyCodeBody;
import com.zh.login.net.response.CheckMobileBean;
import com.zh.login.net.response.SendMsgVerifyCodeBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@Route(path = "/login/for_got")
public class ForgotActivity extends BaseActivity {
    @BindView(R2.id.etPhone)
    EditText etPhone;
    @BindView(R2.id.etCode)
    EditText etCode;
    @BindView(R2.id.tvCodeGet)
    TextView tvCodeGet;
    @BindView(R2.id.tvNext)
    TextView tvNext;

    /**
     * Kept so the countdown can be disposed both before a restart and in onDestroy.
     */
    private Disposable countDown;
    /**
     * The label shows time minus the tick. Ticks run 0 to 59, so tick 0 shows "59s", tick 58 shows
     * "1s", and tick 59 gives 0, which restores the get-code text.
     */
    private int time = 59;
    /**
     * True from a successful send until the last countdown tick, and cleared again if the send
     * fails.
     */
    private boolean isStart = false;
    /**
     * Get-code requests (the mobile check, then the code send) not yet answered; while one is
     * pending a tap sends no second code.
     */
    private int codeRequests = 0;
    /**
     * Mirrors whether both fields are non-empty, as set by the watcher in etContentHas.
     */
    private boolean isClick = false;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_forgot;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Prefills the phone field with the stored mobile value when one exists.
        if (!TextUtils.isEmpty(SpUtil.getStringSF("mobile"))) {
            etPhone.setText(SpUtil.getStringSF("mobile"));
        }
    }

    @Override
    protected void initData() {
        // Both fields get the same watcher, and it reads both fields, so editing either one
        // re-evaluates the next button.
        etContentHas(etPhone);
        etContentHas(etCode);
    }

    @OnClick({R2.id.tvCodeGet, R2.id.tvNext})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tvCodeGet) {
            // A tap is ignored while a countdown runs or any get-code request is still pending.
            if (!isStart && codeRequests == 0) {
                checkMobile();
            }
        } else if (id == R.id.tvNext) {
            // Taps on the greyed-out button do nothing, so an empty field never reaches the toasts
            // below.
            if (!isClick) {
                return;
            }
            String phone = etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showMessage(getString(R.string.login_phone_input));
                return;
            }
            // Counts characters of the trimmed text, not digits, so any 11 characters pass.
            if (phone.length() != 11) {
                ToastUtils.showMessage(getString(R.string.login_phone_true));
                return;
            }
            String code = etCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showMessage(getString(R.string.register_code_input));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("phone", phone);
            bundle.putString("code", code);
            // Request code 101 is the one onActivityResult matches before finishing.
            startActivityForResult("/login/set_password", bundle, 101);
        }
    }

    private void startCountDown() {
        // A countdown still running (two sends answered) is stopped, so one timer writes the label.
        if (countDown != null) countDown.dispose();
        // interval(0, 1s) emits tick 0 at once and then one tick a second, and take(60) ends the
        // stream after tick 59.
        countDown = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // Ticks that arrive once the bound view is gone are skipped.
                    if (tvCodeGet == null) {
                        return;
                    }
                    if ((time - aLong) <= 0) {
                        isStart = false;
                        tvCodeGet.setText(getString(R.string.register_get_code));
                    } else {
                        tvCodeGet.setText(time - aLong + "s");
                    }
                });

    }

    private void checkMobile() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showMessage(getString(R.string.login_phone_input));
            return;
        }
        if (phone.length() != 11) {
            ToastUtils.showMessage(getString(R.string.login_phone_true));
            return;
        }

        // Counted before the call and uncounted in onError or onComplete. The send step counts
        // itself from inside onNext, so the sequence runs 0, 1, 2, then 1 when the check completes
        // and 0 when the send ends, and the counter never reaches 0 in between.
        codeRequests++;
        RequestManager.getInstance().checkMobile(phone, new BaseObserver_mvc<CheckMobileBean>(this) {
            @Override
            public void onError(ApiException e) {
                codeRequests--;
                ToastUtils.showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {
                // Also reached offline, where the request is dropped unanswered.
                super.onComplete();
                codeRequests--;
            }

            @Override
            public void onNext(CheckMobileBean checkMobileBean) {
                // A null answer, null data or a false flag shows the register_success_un message,
                // and no code is sent.
                if (checkMobileBean != null && checkMobileBean.getData() != null && checkMobileBean.getData().isBussData()) {
                    sendMsgVerifyCode();
                } else {
                    ToastUtils.showMessage(getString(R.string.register_success_un));
                }
            }
        });
    }

    private void sendMsgVerifyCode() {
        String phone = etPhone.getText().toString().trim();
        SendMsgVerifyCodeBody body = new SendMsgVerifyCodeBody();
        body.setAccount(phone);
        body.setVerifyCodeType("USER_RESETPWD");
        // Counted before the check request's onComplete lowers the counter, so get-code stays
        // blocked across the handover between the two requests.
        codeRequests++;
        RequestManager.getInstance().sendMsgVerifyCode(body, new BaseObserver_mvc<SendMsgVerifyCodeBean>(this) {
            @Override
            public void onError(ApiException e) {
                codeRequests--;
                isStart = false;
                ToastUtils.showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {
                super.onComplete();
                codeRequests--;
            }

            @Override
            public void onNext(SendMsgVerifyCodeBean sendMsgVerifyCodeBean) {
                // Only a non-null answer starts the countdown and sets isStart. An empty answer
                // leaves get-code usable again once the request completes.
                if (sendMsgVerifyCodeBean != null) {
                    ToastUtils.showMessage(getString(R.string.register_get_code_success));
                    startCountDown();
                    isStart = true;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that carries no Intent leaves this screen open, whatever its request code.
        if (data == null) {
            return;
        }
        if (requestCode == 101) {
            finish();
        }
    }

    private void etContentHas(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads both fields rather than s, so one watcher body serves either field.
                if (TextUtils.isEmpty(etPhone.getText().toString())
                        || TextUtils.isEmpty(etCode.getText().toString())) {
                    tvNext.setBackgroundResource(R.drawable.btn_r5_yellow_light_sel);
                    tvNext.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_999));
                    isClick = false;
                } else {
                    tvNext.setBackgroundResource(R.drawable.btn_r5_yellow_sel);
                    tvNext.setTextColor(ContextCompat.getColor(getContext(), R.color.color_1a));
                    isClick = true;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks once the screen is destroyed.
        if (countDown != null && !countDown.isDisposed()) {
            countDown.dispose();
            countDown = null;
        }
    }
}
