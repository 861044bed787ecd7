/*
 * Reads the stored language once in initView to label the language row, then routes each click by
 * view id. Back closes the screen, and three rows open fixed route paths. The language row opens
 * LanguageDialog, whose callback relabels the row. Account binding opens the binding screen only
 * when the stored isLogin flag is true, and the login screen otherwise.
 */
package com.zh.mine.appsetting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.utils.SpUtil;
import com.zh.mine.R;
import com.zh.mine.widget.LanguageDialog;

/**
 * 应用设置: the entry to pen settings, the usage reminder, the language, help and feedback, and
 * account binding.
 */
@Route(path = "/mine/app_info")
public class AppInfoActivity extends BaseActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvLanguage)
    TextView tvLanguage;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_mine_app_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The language label below shows English only for exactly "en"; any other stored value, or
        // none, gives the Chinese label.
        tvTitle.setText(R.string.mine_app_info_title);
        // "language" is what LanguageDialog stores and the agreement screens read.
        tvLanguage.setText(TextUtils.equals(SpUtil.getStringSF("language"), "en")
                ? R.string.app_setting_english : R.string.app_setting_chinese);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.ivBack, R.id.rlayPenSetting, R.id.rlayHardwareTip, R.id.rlayLanguage, R.id.rlayHelpFeedBack, R.id.rlayAccountBinding})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.rlayPenSetting) {
            startActivity("/mine/setting");
        } else if (id == R.id.rlayHardwareTip) {
            startActivity("/mine/hardwaretip");
        } else if (id == R.id.rlayLanguage) {
            // The dialog passes back the text to show, and only the label is updated here; the
            // stored value is not read again.
            new LanguageDialog(this, R.style.CustomDialog, language -> tvLanguage.setText(language)).show();
        } else if (id == R.id.rlayHelpFeedBack) {
            startActivity("/mine/helpandfeedback");
        } else if (id == R.id.rlayAccountBinding) {
            startActivity(SpUtil.getBooleanSF("isLogin") ? "/mine/account_binding" : "/login/login");
        }
    }
}
