/*
 * Sets the title from the page index passed in the intent, fetches the site text record, then
 * fills the body with the variant for that index and the stored language, rendered from HTML. The
 * index field links the two steps: initView sets it and the network callback reads it.
 */
package com.zh.mine.appsetting;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zh.common.base.BaseConstant;
import com.zh.common.base.BaseObserver_mvc;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;
import com.zh.common.utils.SpUtil;
import com.zh.common.utils.ToastUtils;
import com.zh.mine.R;
import com.zh.mine.net.RequestManager;
import com.zh.mine.net.response.WebInfoBean;

/**
 * Shows the help text, the privacy policy or the user agreement, picked by WEB_INFO_INDEX
 * (BaseConstant: help 1, privacy 2, agreement 0), in the language the language dialog stored.
 */
@Route(path = "/mine/webshow")
public class WebShowActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvContent)
    TextView tvContent;

    /**
     * One of the BaseConstant WEB_INFO_ values; any value other than privacy or agreement is
     * treated as help text.
     */
    private int index;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_mine_web_show;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing extra falls back to the help text page.
        index = getIntent().getIntExtra(BaseConstant.WEB_INFO_INDEX, BaseConstant.WEB_INFO_HELP_TEXT);
        if (index == BaseConstant.WEB_INFO_PRIVACYPOLICY) {
            tvTitle.setText(R.string.mine_web_privacy);
        } else if (index == BaseConstant.WEB_INFO_USERAGREEMENT) {
            tvTitle.setText(R.string.mine_web_agreement);
        } else {
            tvTitle.setText(R.string.mine_web_help);
        }
    }

    @Override
    protected void initData() {
        // The site settings are one record (id 1), as the agreement dialog reads them.
        RequestManager.getInstance().getWebInfo(1L, new BaseObserver_mvc<WebInfoBean>(this) {
            @Override
            public void onError(ApiException e) {
                // Network and API failures only show the exception's message; the body stays
                // empty.
                ToastUtils.showMessage(e.getMessage());
            }

            @Override
            public void onNext(WebInfoBean webInfoBean) {
                // Any missing level of the response leaves the body empty without a message; the
                // title is already set.
                if (webInfoBean == null || webInfoBean.getData() == null || webInfoBean.getData().getBussData() == null) {
                    return;
                }
                WebInfoBean.DataBean.BussDataBean bussData = webInfoBean.getData().getBussData();
                // Only an exact stored value of "en" picks the English fields; a missing value or
                // any other code uses the default ones, so "en" with the privacy index reads
                // getPrivacyPolicyEn.
                boolean english = TextUtils.equals(SpUtil.getStringSF("language"), "en");
                String content;
                if (index == BaseConstant.WEB_INFO_PRIVACYPOLICY) {
                    content = english ? bussData.getPrivacyPolicyEn() : bussData.getPrivacyPolicy();
                } else if (index == BaseConstant.WEB_INFO_USERAGREEMENT) {
                    content = english ? bussData.getUserAgreementEn() : bussData.getUserAgreement();
                } else {
                    // Help text has one variant, so it is shown whatever the language.
                    content = bussData.getHelpText();
                }
                // Null or empty content clears the body instead of being parsed.
                tvContent.setText(TextUtils.isEmpty(content) ? "" : Html.fromHtml(content));
            }
        });
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }
}
