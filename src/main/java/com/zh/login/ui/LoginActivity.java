/*
 * Hosts the login and register fragments declared in the layout and shows one at a time. Each
 * fragment's listener flips between them. The login fragment reports a chosen social platform
 * through onLoginListener, and the screen fetches that platform's profile with UMShareAPI. The
 * returned openid goes to a bind check. A bound account is logged in directly and stores the
 * session; an unbound one opens the binding-phone screen with the profile in a bundle.
 * onActivityResult forwards results to UMShareAPI so the platform authorization can finish.
 */
package com.zh.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.githang.statusbar.StatusBarCompat;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zh.common.base.BaseObserver_mvc;
import com.zh.common.base.bean.CustomBean;
import com.zh.common.base.bean.CustomStrBean;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;
import com.zh.common.utils.LogUtils;
import com.zh.common.utils.SpUtil;
import com.zh.common.utils.ToastUtils;
import com.zh.common.view.dialog.LoadingDialog;
import com.zh.login.R;
import com.zh.login.R2;
import com.zh.login.net.RequestManager;
import com.zh.login.net.request.ThirdLoginBody;
import com.zh.login.ui.fragment.LoginFragment;
import com.zh.login.ui.fragment.RegisterFragment;

import java.util.Map;

@Route(path = "/login/login")
public class LoginActivity extends BaseActivity implements LoginFragment.OnThirdLoginListener {
    private FragmentManager fragmentManager;
    /**
     * Reassigned to a fresh transaction at each switch, since a committed transaction cannot be
     * committed again.
     */
    private FragmentTransaction transaction;
    /**
     * Starts true to match the first transaction, which shows the login fragment.
     */
    private boolean isLoginStatus = true;
    private LoadingDialog loadingDialog;
    private UMShareAPI mShareAPI;

    private LoginFragment loginFragment;
    private RegisterFragment registerFragment;

    private LoginFragment.OnStatusChangeListener listener;

    public interface OnStatusChangeListener {
        boolean isClickStatus();
    }


    @Override
    protected int setLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarCompat.setStatusBarColor(getWindow(), ContextCompat.getColor(getContext(), R.color.mainColor), false);
        fragmentManager = getSupportFragmentManager();
        loginFragment = (LoginFragment) fragmentManager.findFragmentById(R.id.loginView);
        registerFragment = (RegisterFragment) fragmentManager.findFragmentById(R.id.registerView);
        transaction = fragmentManager.beginTransaction();
        // Both fragments come from the layout, so switching only hides one and shows the other,
        // without re-adding them.
        transaction.hide(registerFragment).show(loginFragment).commit();
        loginFragment.setOnThirdLoginListener(this);
    }

    @Override
    protected void initData() {
        mShareAPI = UMShareAPI.get(this);
        // Either fragment's listener calls the same toggle, so each switch flips to the other
        // fragment. The lambdas always return false.
        loginFragment.setListener(() -> {
            changeLoginOrRegister();
            return false;
        });
        registerFragment.setListener(() -> {
            changeLoginOrRegister();
            return false;
        });
    }

    @OnClick({R2.id.closeAction})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.closeAction) {
            super.onBackPressed();
        }
    }

    // 登录注册状态切换
    private void changeLoginOrRegister() {
        // The flag is flipped first, and the fragment matching the new value is then shown.
        isLoginStatus = !isLoginStatus;
        if (isLoginStatus) {
            transaction = fragmentManager.beginTransaction();
            transaction.hide(registerFragment).show(loginFragment).commit();
        } else {
            transaction = fragmentManager.beginTransaction();
            transaction.hide(loginFragment).show(registerFragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        if (loginFragment != null) {
            transaction.remove(loginFragment);
        }
        if (registerFragment != null) {
            transaction.remove(registerFragment);
        }
        transaction = null;
        fragmentManager = null;
    }

    private void thirdLogin(SHARE_MEDIA name) {
        // The profile comes back through umAuthListener, which drives the loading dialog and the
        // bind check.
        mShareAPI.getPlatformInfo(this, name, umAuthListener);
    }

    UMAuthListener umAuthListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         *
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            showLoading();
        }

        /**
         * @desc 授权成功的回调
         *
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Map.get returns null for absent keys, so any of these may be null when passed on.
            String openId = data.get("openid");
            String name = data.get("name");
            String gender = data.get("gender");
            String iconurl = data.get("iconurl");

            checkLogin(openId, name, platform, gender, iconurl);

            // checkLogin only starts the request, so this dismiss runs before the bind check
            // answers.
            dismissLoading();

        }

        /**
         * @desc 授权失败的回调
         *
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtils.showMessage("失败：" + t.getMessage());
            dismissLoading();
        }

        /**
         * @desc 授权取消的回调
         *
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtils.showMessage("取消了");
            dismissLoading();
        }
    };

    /**
     * Creates the dialog lazily, the same way showLoading does, so both share one instance.
     */
    public LoadingDialog getLoadingDialog() {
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
        // Safe to call when nothing was shown, since it only dismisses an existing, showing
        // dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void onLoginListener(SHARE_MEDIA name) {
        thirdLogin(name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI must receive the activity result to complete a platform authorization started
        // here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The bind check decides between direct login and the binding-phone screen, based on the
     * answer's data flag.
     */
    private void checkLogin(String openId, String name, SHARE_MEDIA platform, String gender, String userIcon) {
        ThirdLoginBody body = new ThirdLoginBody();
        body.setAccount(openId);
        String accountType = toAccountType(platform);
        body.setAccountType(accountType);
        RequestManager.getInstance().checkBind(body, new BaseObserver_mvc<CustomBean>(this, true) {
            @Override
            public void onError(ApiException e) {
                LogUtils.e(TAG, "");
                ToastUtils.showMessage(e.getMessage());
            }

            @Override
            public void onNext(CustomBean customBean) {
                if (customBean == null) {
                    return;
                }
                CustomBean.DataBean bean = customBean.getData();
                if (bean == null) {
                    return;
                }
                // A true flag logs in with the platform account at once; otherwise the profile
                // fields go in a bundle to the binding-phone route.
                if (bean.isBussData()) {
                    thirdLogin(openId, platform, gender, userIcon, name);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("OPEN_ID", openId);
                    bundle.putString("OPEN_NAME", name);
                    bundle.putString("USER_ICON_URL", userIcon);
                    bundle.putString("USER_GENDER", gender);
                    String accountType = toAccountType(platform);
                    // THIRD_BIND_STATE carries the same account type string that the bind check
                    // sent.
                    bundle.putString("THIRD_BIND_STATE", accountType);
                    startActivity("/login/binding_phone", bundle);
                }
            }
        });

    }

    /**
     * This overload logs in on the server with the platform account. The one-argument thirdLogin
     * only starts the platform authorization.
     */
    private void thirdLogin(String openId, SHARE_MEDIA platform, String gender, String iconurl, String name) {
        ThirdLoginBody body = new ThirdLoginBody();
        body.setAccount(openId);
        String accountType = toAccountType(platform);
        body.setAccountType(accountType);
        RequestManager.getInstance().thirdLogin(body, new BaseObserver_mvc<CustomStrBean>(this, true) {
            @Override
            public void onError(ApiException e) {
                ToastUtils.showMessage(e.getMessage());
            }

            @Override
            public void onNext(CustomStrBean customBean) {
                // The server's bussData string is what is stored as the session id, so an answer
                // without it does nothing.
                if (customBean == null || customBean.getData() == null || customBean.getData().getBussData() == null) {
                    return;
                }
                ToastUtils.showMessage(getString(R.string.login_success));
                // Login state and session id are stored before finish(), so the screens that
                // follow see the user as logged in.
                SpUtil.setBooleanSF("isLogin", true);
                SpUtil.setStringSF("sessionId", customBean.getData().getBussData());
                finish();
            }
        });
    }

    private String toAccountType(SHARE_MEDIA platform) {
        // Any platform not listed maps to an empty account type, and that empty string is still
        // sent to the server.
        String accountType = "";
        switch (platform) {
            case QQ:
                accountType = "QQ";
                break;
            case WEIXIN:
                accountType = "WEIXIN";
                break;
            case TWITTER:
                accountType = "TWITTER";
                break;
            case FACEBOOK:
                accountType = "FACEBOOK";
                break;
            default:break;
        }
        return accountType;
    }
}
