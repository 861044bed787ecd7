/*
 * Splash screen that fades in the background image over two seconds and then routes to the main
 * screen. At the same time it fetches settings and stores a non-empty watermark image URL in
 * shared preferences. When the fade ends and a stored isLogin flag is true, it silently logs in
 * with the saved mobile and password to refresh sessionId. Whether that login succeeds or fails,
 * doNext then opens /app/main and closes this screen. The settings request does not gate
 * navigation, so the watermark may be stored before or after leaving.
 */
package com.zh.login.ui;

import android.animation.Animator;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zh.common.base.BaseObserver_mvc;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;
import com.zh.common.utils.SpUtil;
import com.zh.common.utils.ToastUtils;
import com.zh.config.UserBean;
import com.zh.login.R;
import com.zh.login.R2;
import com.zh.login.net.RequestManager;
import com.zh.login.net.request.LoginBody;
import com.zh.login.net.response.SettingBean;

@Route(path = "/login/welcome_page")
public class WelcomeActivity extends BaseActivity {
    @BindView(R2.id.ivBg)
    ImageView ivBg;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getWatermarkImage();
    }

    @Override
    protected void initData() {
        // Alpha starts at 0 so that the 2000 ms animation to 1 is visible. Navigation is driven
        // only from the listener's end callback.
        ivBg.setAlpha(0f);
        ivBg.animate().alpha(1f).setDuration(2000).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (SpUtil.getBooleanSF("isLogin")){
                    goLogin();
                }else {
                    doNext();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    private void getWatermarkImage() {
        // A failed request shows a toast but does not block the fade or navigation. An empty URL
        // leaves any previously stored value untouched.
        RequestManager.getInstance().getSettingInfo(1L, new BaseObserver_mvc<SettingBean>(this) {
            @Override
            public void onError(ApiException e) {
                ToastUtils.showMessage(e.getMessage());
            }

            @Override
            public void onNext(SettingBean settingBean) {
                if (settingBean == null)return;
                if (settingBean.getData() == null)return;
                if (settingBean.getData().getBussData() == null)return;
                SettingBean.DataBean data = settingBean.getData();
                SettingBean.DataBean.BussDataBean bussData = data.getBussData();
                String waterMarkImgUrl = bussData.getWaterMarkImgUrl();
                if (!TextUtils.isEmpty(waterMarkImgUrl)){
                    SpUtil.setStringSF("WATER_MARK_IMGURL",waterMarkImgUrl);
                }
            }
        });

    }

    private void goLogin(){
        // Replays the credentials saved by LoginFragment after a successful password login. Only
        // mobile and password are set here.
        LoginBody body = new LoginBody();
        body.setMobile(SpUtil.getStringSF("mobile"));
        body.setPassword(SpUtil.getStringSF("password"));
        RequestManager.getInstance().loginPassword(body, new BaseObserver_mvc<UserBean>(this) {
            @Override
            public void onError(ApiException e) {
                // A failed silent login still continues to the main screen, so the user is not
                // held on the splash.
                doNext();
            }

            @Override
            public void onNext(UserBean userBean) {
                // sessionId is overwritten only when the response has data; doNext runs either
                // way.
                if (userBean != null && userBean.getData() != null){
                    SpUtil.setStringSF("sessionId",userBean.getData().getBussData());
                }
                doNext();
            }
        });
    }
    /**
     * Finishing after navigation removes the splash from the back stack, so Back does not return
     * to it.
     */
    private void doNext(){
        startActivity("/app/main");
        finish();
    }
}
