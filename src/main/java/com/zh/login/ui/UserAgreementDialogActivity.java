/*
 * Shows the user agreement and privacy policy in one dialog-styled screen and reports the user's
 * choice back through the activity result. The user-agreement tab is preselected, and the texts
 * for both documents are fetched in one request and cached in mWebInfoBean. bindData renders from
 * that cache, choosing the document by mType and the text language by a stored preference. Tapping
 * a tab changes mType and re-renders without a new request, while agree or disagree sets result
 * code 16 or 17 and closes the screen.
 */
package com.zh.login.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zh.common.base.BaseConstant;
import com.zh.common.base.BaseObserver_mvc;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;
import com.zh.common.utils.LogUtils;
import com.zh.common.utils.SpUtil;
import com.zh.login.R;
import com.zh.login.R2;
import com.zh.login.net.RequestManager;
import com.zh.login.net.response.WebInfoBean;

@Route(path = "/login/user_agreement")
public class UserAgreementDialogActivity extends BaseActivity {
    /**
     * Result codes that the caller matches in onActivityResult. A Back press leaves the default
     * RESULT_CANCELED (0), which matches neither code, so the caller treats it as no decision.
     */
    public static final int RESULT_CODE_AGREE = 16;
    public static final int RESULT_CODE_DISAGREE = 17;

    @BindView(R2.id.tv_content)
    TextView tvContent;
    @BindView(R2.id.tv_agreement_user)
    TextView tvAgreementUser;
    @BindView(R2.id.tv_agreement_policy)
    TextView tvAgreementPolicy;
    @BindView(R2.id.mScrollView)
    ScrollView mScrollView;

    /**
     * bindData compares this with the two category constants to pick the document; any other value
     * renders nothing.
     */
    private int mType = -1;//0用户协议 2隐私协议
    /**
     * Cached response, filled only by a successful network callback. While it is null, bindData
     * returns early, so tab taps before the data arrives only change the tab colours.
     */
    private WebInfoBean.DataBean.BussDataBean mWebInfoBean = null;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_user_agreement_dialog;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Preselects the user-agreement tab so that the first response renders that document.
        switchMenu(BaseConstant.WEB_INFO_USERAGREEMENT, R.color.white, R.color.color_ec);
    }

    /**
     * Records the selected category and highlights the tabs. Both call sites pass white for the
     * active tab and color_ec for the other. It does not render text, so callers follow it with
     * bindData.
     */
    private void switchMenu(int category, int colorUser, int colorPolicy) {
        mType = category;
        tvAgreementUser.setBackgroundColor(getResources().getColor(colorUser));
        tvAgreementPolicy.setBackgroundColor(getResources().getColor(colorPolicy));
    }

    @Override
    protected void initData() {
        getWebInfo();
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        super.onAttachedToWindow();
        // Centers the window's decor view so the activity sits in the middle of the screen like a
        // dialog. The changed params take effect only once they are pushed back through
        // updateViewLayout.
        View decorView = getWindow().getDecorView();
        //布局参数
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) decorView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        //刷新布局参数
        getWindowManager().updateViewLayout(decorView, layoutParams);
    }
    /*
    * 网络协议数据
    * */
    private void getWebInfo() {
        // On error only a log entry is written, so the content area stays empty and the agree and
        // disagree buttons still work.
        RequestManager.getInstance().getWebInfo(1L, new BaseObserver_mvc<WebInfoBean>(this) {
            @Override
            public void onError(ApiException e) {
                LogUtils.e("获取webInfo数据异常", e.getMessage());
            }

            @Override
            public void onNext(WebInfoBean webInfoBean) {
                // Each level of the response may be null and is checked in turn. The innermost
                // bean is kept so that later tab switches can re-render without another request.
                if (webInfoBean == null) return;
                if (webInfoBean.getData() == null) return;
                if (webInfoBean.getData().getBussData() == null) return;
                mWebInfoBean = webInfoBean.getData().getBussData();
                bindData(mWebInfoBean);
            }
        });
    }

    private void bindData(WebInfoBean.DataBean.BussDataBean bussData) {
        // Scrolls to the top first, so switching tabs shows the new document from its beginning;
        // this happens even when nothing is cached yet.
        mScrollView.smoothScrollTo(0,0);
        if (mWebInfoBean==null)return;
        String userAgreement = bussData.getUserAgreement();
        String privacyPolicy = bussData.getPrivacyPolicy();
       String privacyPolicyEn = bussData.getPrivacyPolicyEn();
        String userAgreementEn = bussData.getUserAgreementEn();
        // Only "en" selects the English fields. "zh", a missing value or any other language falls
        // back to the Chinese text.
        String language = SpUtil.getStringSF("language");
        //0用户协议 2隐私协议
        if (mType == BaseConstant.WEB_INFO_USERAGREEMENT) {
            if (TextUtils.equals(language,"zh")){
                tvContent.setText(Html.fromHtml(userAgreement));
            }else if (TextUtils.equals(language,"en")){
                tvContent.setText(Html.fromHtml(userAgreementEn));
            }else {
                tvContent.setText(Html.fromHtml(userAgreement));
            }

        } else if (mType == BaseConstant.WEB_INFO_PRIVACYPOLICY) {
            if (TextUtils.equals(language,"zh")){
                tvContent.setText(Html.fromHtml(privacyPolicy));
            }else if (TextUtils.equals(language,"en")){
                tvContent.setText(Html.fromHtml(privacyPolicyEn));
            }else {
                tvContent.setText(Html.fromHtml(privacyPolicy));
            }

        }
    }

    /**
     * Tab taps switch the selection and re-render from the cache. Agree and disagree set their
     * result code before finish(), so the caller receives that code.
     */
    @OnClick({R2.id.tv_agreement_user, R2.id.tv_agreement_policy, R2.id.tv_disagree, R2.id.tv_agree})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.tv_agreement_user) {
            switchMenu(BaseConstant.WEB_INFO_USERAGREEMENT, R.color.white, R.color.color_ec);
            bindData(mWebInfoBean);
        } else if (i == R.id.tv_agreement_policy) {
            switchMenu(BaseConstant.WEB_INFO_PRIVACYPOLICY, R.color.color_ec, R.color.white);
            bindData(mWebInfoBean);
        } else if (i == R.id.tv_disagree) {
            setResult(RESULT_CODE_DISAGREE);
            finish();
        } else if (i == R.id.tv_agree) {
            setResult(RESULT_CODE_AGREE);
            finish();
        }
    }
}
