/*
 * Screen that binds a phone number to an account identified by its launch extras, using an SMS
 * verification code. A tap on tvCodeGet validates the number and asks the server for a code;
 * isSending blocks repeat sends during the round trip, and a successful reply starts a per-second
 * countdown on tvCodeGet and sets isStart until the countdown ends. tvComplete validates phone and
 * code, then sends the bind with the injected extras. When the reply carries a non-empty session
 * id, it is saved to preferences and the screen either returns a result or opens the main route,
 * depending on jumpType.
 */
package com.zh.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.zh.common.base.BaseConstant;
import com.zh.common.base.BaseObserver_mvc;
import com.zh.common.base.bean.CustomStrBean;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;
import com.zh.common.utils.SpUtil;
import com.zh.common.utils.TextUtil;
import com.zh.common.utils.ToastUtils;
import com.zh.login.R;
import com.zh.login.R2;
import com.zh.login.net.RequestManager;
import com.zh.login.net.request.SendMsgVerifyCodeBody;
import com.zh.login.net.request.ThirdBindBody;
import com.zh.login.net.response.SendMsgVerifyCodeBean;
import com.zh.login.util.PasswordVisibleStatus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@Route(path = "/login/binding_phone")
public class BindingPhoneActivity extends BaseActivity {

    @Autowired(name = "THIRD_BIND_STATE")
    String accountType;

    /**
     * Compared with BaseConstant.JUMP_BINDING after a successful bind; stays 0 when the extra is
     * absent.
     */
    @Autowired(name = "THIRD_BIND_TYPE")
    int jumpType=0;

    /**
     * Sent as the bind account, together with accountType, which is also echoed back in the result
     * Intent.
     */
    @Autowired(name = "OPEN_ID")
    String account;

    @Autowired(name = "OPEN_NAME")
    String nickName;

    @Autowired(name = "USER_ICON_URL")
    String userIcon;

    /**
     * Read only in thirdBind; a platform may give none.
     */
    @Autowired(name = "USER_GENDER")
    String userGender;

    @BindView(R2.id.tvPhoneCode)
    TextView tvPhoneCode;
    @BindView(R2.id.etPhone)
    EditText etPhone;
    @BindView(R2.id.etCode)
    EditText etCode;
    @BindView(R2.id.tvCodeGet)
    TextView tvCodeGet;
    @BindView(R2.id.etPassword)
    EditText etPassword;
    @BindView(R2.id.ivPasswordLook)
    ImageView ivPasswordLook;
    /**
     * Flipped on each tap of ivPasswordLook; the password starts hidden.
     */
    private boolean isLookStatus = false;

    /**
     * Holds the running countdown so it can be replaced by a new one or disposed in onDestroy.
     */
    private Disposable countDown;
    /**
     * Countdown length in seconds: take(time + 1) emits ticks 0 to 59, so the label shows 59s down
     * to 1s and then the reset text.
     */
    private int time = 59;
    /**
     * True from a successful send until the countdown's last tick, or until a send error.
     */
    private boolean isStart = false;
    /**
     * Set while the code send is unanswered, so a second tap does not send a second code.
     */
    private boolean isSending = false;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_binding_phone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    @OnClick({R2.id.tvCodeGet, R2.id.ivPasswordLook, R2.id.tvComplete})
    public void onViewClicked(View view) {
        int id = view.getId();
        // A code is requested only while no countdown runs and no send is pending; the countdown
        // starts once the server accepts the send.
        if (id == R.id.tvCodeGet) {
            if (!isStart && !isSending) {
                sendMsgVerifyCode();
            }
        } else if (id == R.id.ivPasswordLook) {
            isLookStatus = !isLookStatus;
            lookLoginPassword(etPassword, ivPasswordLook, isLookStatus);
        } else if (id == R.id.tvComplete) {
            checkInput();
        }
    }

    /**
     * Applies the visibility state to the field and swaps the icon, eye when shown and close_eye
     * when hidden.
     */
    private void lookLoginPassword(EditText editText, ImageView imageView, boolean isLookStatus) {
        PasswordVisibleStatus.setStatus(editText, isLookStatus);
        imageView.setImageResource(isLookStatus ? R.mipmap.eye : R.mipmap.close_eye);
    }

    private void startCountDown() {
        // A countdown still running (two sends answered) is stopped, so one timer writes the label.
        if (countDown != null) countDown.dispose();
        // interval(0, ...) fires the first tick at once, so the label reads 59s immediately; ticks
        // are observed on the main thread because they write to a view.
        countDown = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(time + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        aLong -> {
                            // tvCodeGet becomes null once the view binding is unbound, so ticks
                            // arriving after that are ignored.
                            if (tvCodeGet == null) {
                                return;
                            }
                            // On the last tick (aLong 59, time - aLong 0), isStart is cleared and
                            // the label resets, which lets the next tap send again.
                            if (((time - aLong) <= 0)) {
                                isStart = false;
                                tvCodeGet.setText(getString(R.string.register_get_code));
                            } else
                                tvCodeGet.setText((time - aLong) + "s");
                        }
                );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops ticks that would otherwise keep writing to this screen's views after it
        // is destroyed.
        if (countDown != null && !countDown.isDisposed()) {
            countDown.dispose();
            countDown = null;
        }
    }

    /**
     * Sends the trimmed phone number once it passes the same checks as checkInput.
     */
    private void sendMsgVerifyCode() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showMessage(getResources().getString(R.string.binding_phone_not_null));
            return;
        }
        // A number failing either check returns before isSending is set, so the next tap can try
        // again at once.
        if (!TextUtil.isChinaMobileFormat(phone)) {
            ToastUtils.showMessage(getResources().getString(R.string.binding_phone_format_wrong));
            return;
        }
        SendMsgVerifyCodeBody sendMsgVerifyCodeBody = new SendMsgVerifyCodeBody();
        sendMsgVerifyCodeBody.setAccount(phone);
        sendMsgVerifyCodeBody.setVerifyCodeType(SendMsgVerifyCodeBody.USER_BINDED_ACCOUNT);
        // Set before the request goes out, so onViewClicked ignores further code taps during the
        // round trip.
        isSending = true;
        RequestManager.getInstance().sendMsgVerifyCode(sendMsgVerifyCodeBody, new BaseObserver_mvc<SendMsgVerifyCodeBean>(this) {
            @Override
            public void onError(ApiException e) {
                // Clears the flags so the next tap can start a countdown again.
                isSending = false;
                isStart = false;
                ToastUtils.showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {
                // Also reached offline, where the request is dropped unanswered.
                super.onComplete();
                isSending = false;
            }

            @Override
            public void onNext(SendMsgVerifyCodeBean sendMsgVerifyCodeBean) {
                // A null reply starts no countdown and leaves isStart false, so sends stay open.
                if (sendMsgVerifyCodeBean != null) {
                    ToastUtils.showMessage(getString(R.string.register_get_code_success));
                    startCountDown();
                    isStart = true;

                }
            }

        });
    }

    private void checkInput() {
        // Checks run in order: phone empty, phone format, code empty. The first failure shows its
        // message and stops.
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            ToastUtils.showMessage(getResources().getString(R.string.binding_phone_not_null));
            return;
        }
        if (!TextUtil.isChinaMobileFormat(etPhone.getText().toString())) {
            ToastUtils.showMessage(getResources().getString(R.string.binding_phone_format_wrong));
            return;
        }
        if (TextUtils.isEmpty(etCode.getText().toString())) {
            ToastUtils.showMessage(getResources().getString(R.string.binding_verification_code_not_null));
            return;
        }
        thirdBind();
    }

    /**
     * Builds the bind request from the trimmed phone and code plus the launch extras, then handles
     * the server reply.
     */
    private void thirdBind() {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        ThirdBindBody thirdBindBody = new ThirdBindBody();
        thirdBindBody.setAccount(account);
        thirdBindBody.setAccountType(accountType);
        thirdBindBody.setMobile(phone);
        thirdBindBody.setValidCode(code);
        thirdBindBody.setNickName(nickName);
        // Sex is 1 only for that exact gender string; a null or any other value gives 0.
        thirdBindBody.setSex("男".equals(userGender)?1:0);
        thirdBindBody.setAvatarKey(userIcon);
        RequestManager.getInstance().thirdBind(thirdBindBody, new BaseObserver_mvc<CustomStrBean>(this) {
            @Override
            public void onError(ApiException e) {
                ToastUtils.showMessage(e.getMessage());
            }

            @Override
            public void onNext(CustomStrBean customStrBean) {
                // Each missing level of the reply (body, data, session id) ends the callback
                // silently, with no message and no state change.
                if (customStrBean == null) {
                    return;
                }

                CustomStrBean.DataBean dataBean = customStrBean.getData();
                if (dataBean == null) {
                    return;
                }

                String sessionId = dataBean.getBussData();
                if (TextUtils.isEmpty(sessionId)) {
                    return;
                }

                // Login flag and session id are written only after a non-empty session id arrives.
                SpUtil.setBooleanSF("isLogin", true);
                SpUtil.setStringSF("sessionId", sessionId);

                // JUMP_BINDING callers get RESULT_OK with the account type back; any other
                // jumpType opens the main route. Both paths finish this screen.
                if (jumpType==BaseConstant.JUMP_BINDING){
                    Intent intent = new Intent();
                    intent.putExtra("THIRD_BIND_STATE",accountType);
                    setResult(RESULT_OK,intent);
                    finish();
                    return;
                }
                startActivity("/app/main");
                finish();


            }

        });
    }
}
