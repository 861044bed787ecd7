/*
 * Drives the registration screen: it validates the phone, code and two password fields, asks the
 * server whether the phone is already taken before having it text a code, runs a 59-second resend
 * countdown on the code button, and submits the registration. Every bound click arrives in
 * onViewClicked, which dispatches by view id. The flags isStart and codeRequests are shared by the
 * click handler, the network callbacks and the countdown, so a new code request starts only when
 * no countdown is running and no request is pending. The host learns of the "have an account" link
 * and of a successful registration through the same OnStatusChangeListener callback.
 */
package com.zh.login.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zh.common.base.BaseObserver_mvc;
import com.zh.common.base.mvp.BaseFragment;
import com.zh.common.exception.ApiException;
import com.zh.common.utils.ToastUtils;
import com.zh.config.UserBean;
import com.zh.login.R;
import com.zh.login.R2;
import com.zh.login.net.RequestManager;
import com.zh.login.net.request.RegisterBody;
import com.zh.login.net.request.SendMsgVerifyCodeBody;
import com.zh.login.net.response.CheckMobileBean;
import com.zh.login.net.response.SendMsgVerifyCodeBean;
import com.zh.login.util.CheckPhone;
import com.zh.login.util.PasswordVisibleStatus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 注册页面
 */
public class RegisterFragment extends BaseFragment {

    @BindView(R2.id.tvNoAccountOrRegister)
    TextView tvNoAccountOrRegister;
    @BindView(R2.id.etPhoneRegister)
    EditText etPhoneRegister;
    @BindView(R2.id.etCodeRegister)
    EditText etCodeRegister;
    @BindView(R2.id.tvCodeGet)
    TextView tvCodeGet;
    @BindView(R2.id.etPasswordRegister)
    EditText etPasswordRegister;
    @BindView(R2.id.ivPasswordLookRegister)
    ImageView ivPasswordLookRegister;
    @BindView(R2.id.etPasswordConfirmRegister)
    EditText etPasswordConfirmRegister;
    @BindView(R2.id.ivPasswordLookConfirmRegister)
    ImageView ivPasswordLookConfirmRegister;
    @BindView(R2.id.rlRegisterView)
    RelativeLayout rlRegisterView;
    @BindView(R2.id.tvPhoneCodeRegister)
    TextView tvPhoneCodeRegister;

    /**
     * Start value of the countdown label; it is never decremented, and each tick shows this value
     * minus the tick index instead.
     */
    private int time = 59;// 倒计时 总时间
    /**
     * Set true by a successful send and by every countdown tick above zero; cleared by the last
     * tick or by a send error.
     */
    private boolean isStart = false;//判断点击获取验证码是否倒计时都完毕
    private int codeRequests = 0;// get-code requests (mobile check, code send) not yet answered
    private boolean isRegisterLookStatus = false;//注册账号密码查看状态
    private boolean isRegisterConfirmLookStatus = false;//注册账号确认密码查看状态
    /**
     * Subscription of the running countdown, kept so that a new countdown or onDestroyView can
     * dispose of it.
     */
    private Disposable countDown;
    /**
     * Set through setListener and possibly null, so each call site checks it first.
     */
    private OnStatusChangeListener listener;
    /**
     * Child fragment holding the agreement checkbox; register() refuses to submit until its
     * isChoice() returns true.
     */
    private AgreementFragment agreementRegister;

    @Override
    protected int setLayoutResID() {
        return R.layout.layout_register_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getChildFragmentManager();
        // Looked up among this fragment's child fragments by its id in the inflated layout and
        // used right away, so the layout has to contain it.
        agreementRegister = (AgreementFragment) fragmentManager.findFragmentById(R.id.agreementRegister);
        agreementRegister.setTagText(getString(R.string.register_in));

    }

    @Override
    protected void initData() {
        tvNoAccountOrRegister.setText(getString(R.string.register_has_account));
    }

    /**
     * The annotation uses R2 ids, the constant copies ButterKnife needs in a library module, while
     * the body compares against R ids, which hold the same values at run time.
     */
    @OnClick({R2.id.tvNoAccountOrRegister, R2.id.tvCodeGet, R2.id.ivPasswordLookRegister, R2.id.ivPasswordLookConfirmRegister, R2.id.tvRegister})
    public void onViewClicked(View view) {
        int id = view.getId();
        //已有账户登录
        if (id == R.id.tvNoAccountOrRegister) {
            // Both this link and a successful registration call isClickStatus; its boolean result
            // is not used here.
            if (listener != null) {
                listener.isClickStatus();
            }
        }
        //获取验证码
        else if (id == R.id.tvCodeGet) {
            // While isStart is true a countdown is running, so a second request is ignored until
            // the last tick clears the flag; so is one while the check or the send is pending.
            if (!isStart && codeRequests == 0) {
                checkMobile();
            }
        }
        //查看账户登录密码
        else if (id == R.id.ivPasswordLookRegister) {
            // Each tap flips the flag, then lookLoginPassword applies it to the field and icon;
            // the confirm field below keeps its own flag, so the two toggle independently.
            if (isRegisterLookStatus) {
                isRegisterLookStatus = false;
            } else {
                isRegisterLookStatus = true;
            }
            lookLoginPassword(etPasswordRegister, ivPasswordLookRegister, isRegisterLookStatus);
        }
        //查看注册账户确认密码
        else if (id == R.id.ivPasswordLookConfirmRegister) {
            if (isRegisterConfirmLookStatus) {
                isRegisterConfirmLookStatus = false;
            } else {
                isRegisterConfirmLookStatus = true;
            }
            lookLoginPassword(etPasswordConfirmRegister, ivPasswordLookConfirmRegister, isRegisterConfirmLookStatus);
        }
        //注册
        else if (id == R.id.tvRegister) {
            register();
        }
    }

    /**
     * 点击事件查看密码
     */
    private void lookLoginPassword(EditText etPassword, ImageView ivPasswordLook, boolean isLookStatus) {
        PasswordVisibleStatus.setStatus(etPassword, isLookStatus);
        // An open eye shows while the text is visible (flag true), a closed eye while it is
        // hidden.
        ivPasswordLook.setImageResource(isLookStatus ? R.mipmap.eye : R.mipmap.close_eye);
    }

    /**
     * 发送验证码倒计时
     */
    @SuppressLint("SetTextI18n")
    private void startCountDown() {
        // A countdown still running (two sends answered) is stopped, so one timer writes the label.
        if (countDown != null) countDown.dispose();
        // interval(0, 1s) ticks at once and then every second, and take(60) stops it after indices
        // 0 to 59: tick 0 shows 59s, tick 58 shows 1s, and tick 59 gives 59 - 59 = 0, which clears
        // isStart and restores the get-code text; ticks are delivered on the main thread because
        // they change the view.
        countDown = Observable.interval(0, 1, TimeUnit.SECONDS).take(60)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // The bound views are nulled when bindings are cleared, so a tick delivered
                    // after that stops here instead of touching a released view.
                    if (tvCodeGet == null) {
                        return;
                    }
                    if (time - aLong <= 0) {
                        isStart = false;
                        tvCodeGet.setText(getString(R.string.register_get_code));
                    } else {
                        tvCodeGet.setText(time - aLong + "s");
                        isStart = true;
                    }
                });
    }

    /**
     * 注册
     */
    private void register() {
        // All four inputs are trimmed, so outer spaces are neither counted nor sent; the checks
        // run in this order, and the first one that fails shows its message and returns.
        String phone = etPhoneRegister.getText().toString().trim();
        String registerCode = etCodeRegister.getText().toString().trim();
        String password = etPasswordRegister.getText().toString().trim();
        String passwordConfirm = etPasswordConfirmRegister.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showMessage(getString(R.string.login_phone_input));
            return;
        }
        // The length counts every character left after trimming, so a 10-digit number fails here,
        // and so does an 11-digit one with an inner space.
        if (phone.length() != 11) {
            ToastUtils.showMessage(getString(R.string.login_phone_true));
            return;
        }
        if (TextUtils.isEmpty(registerCode)) {
            ToastUtils.showMessage(getString(R.string.register_code_input));
            return;
        }
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordConfirm)) {
            ToastUtils.showMessage(getString(R.string.login_password_input));
            return;
        }
        if (!password.equals(passwordConfirm)) {
            ToastUtils.showMessage(getString(R.string.register_password_two_diff));
            return;
        }
        // Both passwords go through the same CheckPhone.isValidPassword check that this class applies
        // to the password fields; they are already known to be equal at this point.
        if (!(CheckPhone.isValidPassword(password) && CheckPhone.isValidPassword(passwordConfirm))) {
            ToastUtils.showMessage(getString(R.string.register_password));
            return;
        }
        if (!agreementRegister.isChoice()) {
            // The message names the agreement by appending the text returned by getTvAgreement().
            ToastUtils.showMessage(getString(R.string.login_agree) + agreementRegister.getTvAgreement());
            return;
        }
        RegisterBody registerBody = new RegisterBody();
        registerBody.setMobile(phone);
        registerBody.setValidCode(registerCode);
        registerBody.setPassword(password);
        registerBody.setConfirmPassword(passwordConfirm);
        // An error shows the server's message; a non-null result shows success and hands control
        // back to the listener, while a null result does nothing.
        RequestManager.getInstance().register(registerBody, new BaseObserver_mvc<UserBean>(this) {
            @Override
            public void onError(ApiException e) {
                ToastUtils.showMessage(e.getMessage());
            }

            @Override
            public void onNext(UserBean userBean) {
                if (userBean != null) {
                    ToastUtils.showMessage(getString(R.string.register_success));
                    if (listener != null) {
                        listener.isClickStatus();
                    }
                }
            }
        });
    }

    /**
     * 检验手机号是否已被注册
     */
    private void checkMobile() {
        String phone = etPhoneRegister.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showMessage(getString(R.string.login_phone_input));
            return;
        }
        // Repeats the empty and 11-character checks of register(); a failing phone returns before
        // codeRequests is raised, so the button stays usable.
        if (phone.length() != 11) {
            ToastUtils.showMessage(getString(R.string.login_phone_true));
            return;
        }
        // Raised before the call and lowered in onError or onComplete; while it is above zero,
        // onViewClicked ignores further get-code taps.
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
                // Only a response whose data reports isBussData() as false moves on to sending the
                // code; a null body, null data or a true flag shows the register_successed message
                // instead.
                if (checkMobileBean != null && checkMobileBean.getData() != null && !checkMobileBean.getData().isBussData()) {
                    // sendMsgVerifyCode raises codeRequests before this request's onComplete
                    // lowers it, so the count goes 1, 2, 1 and never reaches zero between the
                    // check and the send.
                    sendMsgVerifyCode();
                } else {
                    ToastUtils.showMessage(getString(R.string.register_successed));
                }
            }
        });
    }

    /**
     * 发送短信验证码
     */
    private void sendMsgVerifyCode() {
        // The phone is read from the field again rather than passed on from checkMobile, so it is
        // whatever the field holds when the check answers.
        String phone = etPhoneRegister.getText().toString().trim();
        SendMsgVerifyCodeBody body = new SendMsgVerifyCodeBody();
        body.setAccount(phone);
        body.setVerifyCodeType("USER_REIGTER");
        codeRequests++;
        RequestManager.getInstance().sendMsgVerifyCode(body, new BaseObserver_mvc<SendMsgVerifyCodeBean>(this) {
            @Override
            public void onError(ApiException e) {
                codeRequests--;
                // Clearing isStart lets a failed send leave the button tappable again once
                // codeRequests is back to zero.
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
                if (sendMsgVerifyCodeBean != null) {
                    ToastUtils.showMessage(getString(R.string.register_get_code_success));
                    startCountDown();//开始计时
                    // isStart is set here as well as by the first tick, so a tap that arrives
                    // before that tick is already ignored.
                    isStart = true;
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing here stops the ticks once the view is gone; a later startCountDown builds a
        // fresh subscription.
        if (countDown != null && !countDown.isDisposed()) {
            countDown.dispose();
            countDown = null;
        }
    }


    //监听Activity状态返回
    public interface OnStatusChangeListener {
        //登录点击点击状态
        boolean isClickStatus();
    }

    /**
     * 设置监听
     */
    public void setListener(OnStatusChangeListener listener) {
        // Only the latest listener is kept; passing null turns off both callbacks.
        this.listener = listener;
    }
}
