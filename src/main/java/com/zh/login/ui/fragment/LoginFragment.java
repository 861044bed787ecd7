/*
 * Password login form with a phone field, a password field with a show/hide toggle, the embedded
 * AgreementFragment consent row, and buttons for register, forgot password and social login.
 * loginPassword validates the input locally and requires the consent box to be ticked before
 * posting the credentials. When a session id comes back, it stores isLogin, sessionId, mobile and
 * password in shared preferences and finishes the host activity; WelcomeActivity later reads these
 * values for its silent login. The host handles the register and social-login buttons through the
 * two listener interfaces.
 */
package com.zh.login.ui.fragment;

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

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zh.common.base.BaseObserver_mvc;
import com.zh.common.base.mvp.BaseFragment;
import com.zh.common.exception.ApiException;
import com.zh.common.utils.SpUtil;
import com.zh.common.utils.ToastUtils;
import com.zh.common.view.dialog.LoadingDialog;
import com.zh.config.UserBean;
import com.zh.login.R;
import com.zh.login.R2;
import com.zh.login.net.RequestManager;
import com.zh.login.net.request.LoginBody;
import com.zh.login.util.AccountType;
import com.zh.login.util.CheckPhone;
import com.zh.login.util.PasswordVisibleStatus;

import java.util.Map;

public class LoginFragment extends BaseFragment {
    @BindView(R2.id.etPhoneLogin)
    EditText etPhoneLogin;
    @BindView(R2.id.etPasswordLogin)
    EditText etPasswordLogin;
    @BindView(R2.id.ivPasswordLookLogin)
    ImageView ivPasswordLookLogin;
    @BindView(R2.id.rlLoginView)
    RelativeLayout rlLoginView;
    @BindView(R2.id.tvNoAccountOrRegister)
    TextView tvNoAccountOrRegister;
    @BindView(R2.id.tvPhoneCodeLogin)
    TextView tvPhoneCodeLogin;

    /**
     * Child fragment found in initView; loginPassword queries it for consent and for the warning
     * text.
     */
    private AgreementFragment agreementLogin;

    private OnStatusChangeListener listener;
    private OnThirdLoginListener onThirdLoginListener;
    /**
     * Whether the password is currently shown; flipped on each eye tap and passed to
     * lookLoginPassword.
     */
    private boolean isLoginLookStatus = false;
    private UMShareAPI mShareAPI;
    private LoadingDialog loadingDialog;

    /**
     * Callbacks for a platform user-info request. The loading dialog is shown at start and
     * dismissed on every outcome with a toast for success, error or cancel; the returned data map
     * is not kept.
     */
    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            showLoading();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            ToastUtils.showMessage("成功了");
            dismissLoading();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtils.showMessage("失败：" + t.getMessage());
            dismissLoading();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtils.showMessage("取消了");
            dismissLoading();
        }
    };

    @Override
    protected int setLayoutResID() {
        return R.layout.layout_login_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The agreement fragment is looked up in the child manager, so the layout must declare it
        // with the id agreementLogin. setTagText touches its TextView, so that view must already
        // exist.
        FragmentManager fm = getChildFragmentManager();
        agreementLogin = (AgreementFragment) fm.findFragmentById(R.id.agreementLogin);
        agreementLogin.setTagText(getString(R.string.login_in));
        //获取loadingDailog启动数据
        getLoadingDialog();
    }

    @Override
    protected void initData() {
        tvNoAccountOrRegister.setText(getString(R.string.login_no_account));
        mShareAPI = UMShareAPI.get(getContext());
        // Prefills the phone field with the mobile saved by an earlier successful login.
        if (!TextUtils.isEmpty(SpUtil.getStringSF("mobile"))) etPhoneLogin.setText(SpUtil.getStringSF("mobile"));
    }

    @OnClick({R2.id.tvNoAccountOrRegister, R2.id.ivPasswordLookLogin, R2.id.tvForgotLogin, R2.id.tvLogin,
            R2.id.tvWechat, R2.id.tvQQ, R2.id.tvFacebook, R2.id.tvTwitter})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.tvNoAccountOrRegister) {
            // Switching to the register view is left to the host; nothing happens if no listener
            // is set.
            if (listener != null) listener.isClickStatus();
        } else if (i == R.id.ivPasswordLookLogin) {
            isLoginLookStatus = !isLoginLookStatus;
            lookLoginPassword(etPasswordLogin, ivPasswordLookLogin, isLoginLookStatus);
        } else if (i == R.id.tvForgotLogin) {
            startActivity("/login/for_got");
        } else if (i == R.id.tvLogin) {
            loginPassword();
        } else if (i == R.id.tvWechat) {
            // Only the WEIXIN option checks that the app is installed before delegating; the other
            // platforms go straight to the host listener.
            if (!mShareAPI.isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                ToastUtils.showMessage(getString(R.string.login_install_wx));
                return;
            }
            onThirdLoginListener.onLoginListener(SHARE_MEDIA.WEIXIN);
        } else if (i == R.id.tvQQ) {
            onThirdLoginListener.onLoginListener(SHARE_MEDIA.QQ);

        } else if (i == R.id.tvFacebook) {
            onThirdLoginListener.onLoginListener(SHARE_MEDIA.FACEBOOK);

        } else if (i == R.id.tvTwitter) {
            onThirdLoginListener.onLoginListener(SHARE_MEDIA.TWITTER);

        }
    }

    /**
     * 密码显示隐藏切换方法
     *
     * @param etPassword
     * @param ivPasswordSee
     */
    private void lookLoginPassword(EditText etPassword, ImageView ivPasswordSee, boolean isLookStatus) {
        // PasswordVisibleStatus switches how the field displays its text. The icon is eye while
        // the password is visible and close_eye while it is hidden.
        PasswordVisibleStatus.setStatus(etPassword, isLookStatus);
        ivPasswordSee.setImageResource(isLookStatus ? R.mipmap.eye : R.mipmap.close_eye);
    }

    /*
     * 密码登录
     * */
    private void loginPassword() {
        String phones = etPhoneLogin.getText().toString().trim();
        String passwords = etPasswordLogin.getText().toString().trim();

        // The checks run in order and stop at the first failure with a toast: empty phone, phone
        // not exactly 11 characters, empty password, password rejected by
        // CheckPhone.isValidPassword, and consent not ticked. The length check applies after trim,
        // so "138 0000 0000" keeps its inner spaces, counts 13 characters and is rejected.
        if (TextUtils.isEmpty(phones)) {
            ToastUtils.showMessage(getString(R.string.login_phone_input));
            return;
        } else if (phones.length() != 11) {
            ToastUtils.showMessage(getString(R.string.login_phone_true));
            return;
        }
        /*
        密码规则非空校验
        */
        if (TextUtils.isEmpty(passwords)) {
            ToastUtils.showMessage(getString(R.string.login_password_input));
            return;
        } else if (!CheckPhone.isValidPassword(passwords)) {
            ToastUtils.showMessage(getString(R.string.register_password));
            return;
        } else if (!agreementLogin.isChoice()) {
            // The warning appends the consent sentence from the agreement row to the prompt text.
            ToastUtils.showMessage(getString(R.string.login_agree) + agreementLogin.getTvAgreement());
            return;
        }
        LoginBody body = new LoginBody();
        body.setMobile(phones);
        body.setPassword(passwords);
        // The phone number is sent both as mobile and as account, with the MOBILE account type.
        body.setAccount(phones);
        body.setAccountType(AccountType.MOBILE.toString());
        RequestManager.getInstance().loginPassword(body, new BaseObserver_mvc<UserBean>(this) {
            @Override
            public void onError(ApiException e) {
                ToastUtils.showMessage(e.getMessage());
            }

            @Override
            public void onNext(UserBean userBean) {
                // Credentials are saved only when a session id comes back, and they are stored as
                // the trimmed values typed here. A null session id leaves the form open with no
                // message.
                if (userBean != null) {
                    if (userBean.getData().getBussData() != null) {
                        ToastUtils.showMessage(getString(R.string.login_success));
                        SpUtil.setBooleanSF("isLogin", true);
                        SpUtil.setStringSF("sessionId", userBean.getData().getBussData());
                        SpUtil.setStringSF("mobile", phones);
                        SpUtil.setStringSF("password", passwords);

                        // Finishing the host activity returns to whatever screen launched the
                        // login.
                        getActivity().finish();
                    }
                }
            }
        });
    }

    /**
     * Starts the platform user-info request; its results arrive in umAuthListener.
     */
    private void thirdLogin(SHARE_MEDIA media) {
        mShareAPI.getPlatformInfo(getActivity(), media, umAuthListener);
    }

    //------------------Loading dialog-----------------------

    public LoadingDialog getLoadingDialog() {
        // Creates the dialog on first use and reuses it afterwards. initView calls this so that
        // the instance exists before any auth callback.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        return loadingDialog;
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        // Does nothing when the dialog was never created or is already hidden, so every auth
        // outcome can call it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    //-------------------------------------------------------

    public void setOnThirdLoginListener(OnThirdLoginListener onThirdLoginListener) {
        this.onThirdLoginListener = onThirdLoginListener;
    }

    public void setListener(OnStatusChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host to run the social login for the chosen platform.
     */
    public interface OnThirdLoginListener {
        void onLoginListener(SHARE_MEDIA media);
    }

    /**
     * Implemented by the host to react to the register link.
     */
    public interface OnStatusChangeListener {
        boolean isClickStatus();
    }
}
