/*
 * Lets the user replace the stored phone number. The old number is read from preferences under
 * "mobile", SMS codes can be requested for the old and the new number, and confirming sends the
 * new number, its code and the old number to the server. Both code buttons share one countdown
 * flag and one disposable, so at most one countdown label ticks at a time. A successful update
 * writes the new number back under "mobile" and closes the screen, and onDestroy stops any running
 * countdown.
 */
package com.zh.mine.update;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zh.common.base.BaseObserver_mvc;
import com.zh.common.base.bean.CustomBean;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;
import com.zh.common.utils.SpUtil;
import com.zh.common.utils.ToastUtils;
import com.zh.mine.R;
import com.zh.mine.R2;
import com.zh.mine.net.RequestManager;
import com.zh.mine.net.request.SendSmsVerifyCodeBody;
import com.zh.mine.net.request.UpdatePhoneBody;
import com.zh.mine.net.response.RespSendSmsVerifyCodeBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@Route(path = "/mine/update_phone")
public class UpdatePhoneActivity extends BaseActivity {
    @BindView(R2.id.tvTitle)
    TextView tvTitle;
    @BindView(R2.id.edtPhoneNew)
    EditText edtPhoneNew;
    @BindView(R2.id.edtAuthCode)
    EditText edtAuthCode;
    @BindView(R2.id.edtAuthCodeNew)
    EditText edtAuthCodeNew;
    @BindView(R2.id.tvGetAuthCode)//旧手机号获取验证码
            TextView tvGetAuthCode;
    @BindView(R2.id.tvGetAuthCodeNew)//新手机号获取验证码
            TextView tvGetAuthCodeNew;
    //修改手机号提示
    @BindView(R2.id.tvUpdatePhoneTip)
    TextView tvUpdatePhoneTip;
    @BindView(R2.id.tvOldPhone)
    TextView tvOldPhone;
    //时间
    private int time = 59;
    //是否开始倒计时
    private boolean isStart = false;
    /**
     * Holds the single running countdown; startCountDown disposes the previous one before
     * replacing it, and onDestroy disposes it last.
     */
    private Disposable countDown;
    /**
     * Old number loaded in initData; when nothing is stored it stays empty and the old-number code
     * button does nothing.
     */
    private String mobile;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_update_phone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText(getString(R.string.mine_update_phone_title));
    }

    @Override
    protected void initData() {
        mobile = SpUtil.getStringSF("mobile");
        // Without a stored number, the tip and the old-number label keep their layout text.
        if (!TextUtils.isEmpty(mobile)) {
            // The tip text from the layout is used as a format pattern, and its placeholder
            // receives "+86 " followed by the stored number.
            String format = tvUpdatePhoneTip.getText().toString();
            tvUpdatePhoneTip.setText(String.format(format, "+86 " + mobile));
            tvOldPhone.setText("+86 " + mobile);
        }
    }

    /**
     * One handler serves all four clicks, chosen by view id.
     */
    @OnClick({R2.id.ivBack, R2.id.tvGetAuthCode, R2.id.tvGetAuthCodeNew, R2.id.btnConfirm})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.ivBack) {
            finish();
        } else if (i == R.id.tvGetAuthCode) {
            // Returns without a message when no old number is stored, unlike the new-number
            // branch, which shows a toast.
            if (TextUtils.isEmpty(mobile)) return;
            // isStart gates only the countdown; the SMS request below is sent on every tap, even
            // while a countdown runs.
            if (!isStart) {
                startCountDown(tvGetAuthCode);
                isStart = true;
            }
            doSendSmsCode(tvGetAuthCode, mobile);
        } else if (i == R.id.tvGetAuthCodeNew) {
            String newMobile = edtPhoneNew.getText().toString();
            if (TextUtils.isEmpty(newMobile)) {
                ToastUtils.showMessage(getString(R.string.update_phone_new_phone_input));
                return;
            }
            // Shares isStart with the old-number button, so a countdown already running on the
            // other label blocks a new one here, though the code is still requested.
            if (!isStart) {
                startCountDown(tvGetAuthCodeNew);
                isStart = true;
            }
            doSendSmsCode(tvGetAuthCodeNew, newMobile);
        } else if (i == R.id.btnConfirm) {
            String authCode = edtAuthCode.getText().toString();
            String newMobile = edtPhoneNew.getText().toString();
            String authCodeNew = edtAuthCodeNew.getText().toString();
            // Checks run in the order old code, new number, new code, and the first empty field
            // stops with a toast; both code checks show the same message.
            if (TextUtils.isEmpty(authCode)) {
                ToastUtils.showMessage(getString(R.string.update_phone_auth_code_input));
                return;
            }
            if (TextUtils.isEmpty(newMobile)) {
                ToastUtils.showMessage(getString(R.string.update_phone_new_phone_input));
                return;
            }
            if (TextUtils.isEmpty(authCodeNew)) {
                ToastUtils.showMessage(getString(R.string.update_phone_auth_code_input));
                return;
            }
            // The request carries the new number, the code sent to it and the stored old number.
            UpdatePhoneBody body = new UpdatePhoneBody();
            body.setMobile(newMobile);
            body.setValidCode(authCodeNew);
            body.setOldMobile(mobile);//原来手机号
            RequestManager.getInstance().updateMobile(body, new BaseObserver_mvc<CustomBean>(this) {
                @Override
                public void onError(ApiException e) {
                    ToastUtils.showMessage(e.getMessage());
                }

                @Override
                public void onNext(CustomBean customBean) {
                    // Only a response with non-null data counts as success; otherwise the screen
                    // stays open with no message.
                    if (customBean != null && customBean.getData() != null) {
                        // Writing the new number back under "mobile" keeps the stored old number
                        // current for the next visit to this screen.
                        SpUtil.setStringSF("mobile", newMobile);
                        ToastUtils.showMessage(getString(R.string.mine_update_phone_success));
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Requests an SMS code for the given number; the label is passed along so that a successful
     * response can start the countdown on the same button.
     */
    private void doSendSmsCode(TextView tvAuthCode, String phone) {
        SendSmsVerifyCodeBody sendSmsVerifyCodeBody = new SendSmsVerifyCodeBody();
        sendSmsVerifyCodeBody.setAccount(phone);
        // Both the old and the new number use this same code type.
        sendSmsVerifyCodeBody.setVerifyCodeType("USER_BINDED_ACCOUNT");
        RequestManager.getInstance().sendMsgVerifyCode(sendSmsVerifyCodeBody, new BaseObserver_mvc<RespSendSmsVerifyCodeBean>(this) {
            @Override
            public void onError(ApiException e) {
                // Clears the flag so a later tap can start a countdown again. A countdown already
                // on screen keeps running until then.
                isStart = false;
                ToastUtils.showMessage(e.getMessage());
            }

            @Override
            public void onNext(RespSendSmsVerifyCodeBean customBean) {
                // The tap already started the countdown; one starts here only if none runs, so
                // two timers never write the same label.
                if (customBean != null && customBean.getData() != null && !isStart) {
                    startCountDown(tvAuthCode);//开始倒计时
                    isStart = true;
                }
            }
        });
    }

    /**
     * 倒计时
     */
    private void startCountDown(TextView tvCode) {
        // With time = 59, the ticks run 0..59 over about 59 seconds. The label shows 59s down to
        // 1s, then at tick 59 the label resets and isStart is cleared. A countdown still running
        // (a failed send cleared isStart) is stopped and gives its label back, so one timer runs.
        if (countDown != null) countDown.dispose();
        // Ticks are delivered on the main thread so the subscriber can change the label; disposing
        // it, here on the next call or in onDestroy, restores the get-code text.
        countDown = Observable.interval(0, 1, TimeUnit.SECONDS)//每隔一秒发送一个数据
                .take(time + 1)//最多能够发送几个数据
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> tvCode.setText(getString(R.string.update_phone_get_auth_code)))
                .subscribe(aLong -> {
                    if (tvCode == null) return;
                    if (time - aLong <= 0) {
                        isStart = false;
                        tvCode.setText(getString(R.string.update_phone_get_auth_code));//获取验证码
                    } else {
                        tvCode.setText((time - aLong) + "s");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposal also runs the doOnDispose action, which puts the get-code text back on the
        // label.
        if (countDown != null && !countDown.isDisposed()) {
            countDown.dispose();
            countDown = null;
        }
    }
}
