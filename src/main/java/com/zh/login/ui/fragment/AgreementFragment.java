/*
 * Consent row embedded in the login form: a checkbox image plus a sentence in which the
 * user-agreement and privacy-policy words are tappable links. The image and both links open
 * UserAgreementDialogActivity for a result. onActivityResult then sets isChoice and the checkbox
 * image from the agree or disagree code, so the box is ticked only by agreeing in that dialog. The
 * host calls setTagText once the view exists, reads isChoice before submitting, and uses
 * getTvAgreement in its warning text.
 */
package com.zh.login.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.zh.common.base.mvp.BaseFragment;
import com.zh.login.R;
import com.zh.login.R2;
import com.zh.login.ui.UserAgreementDialogActivity;

public class AgreementFragment extends BaseFragment {
    @BindView(R2.id.ivAgreement)
    ImageView ivAgreement;
    @BindView(R2.id.tvAgreement)
    TextView tvAgreement;

    /**
     * Only results that come back with this request code change the choice.
     */
    private static final int REQUEST_CODE_AGREE = 10;
    /**
     * Stays false until the dialog returns the agree code; a disagree result resets it to false.
     */
    private boolean isChoice = false;

    /**
     * Formats the template with str, then builds the link spans. This order matters because
     * onClickAgreement searches the text that setText has just put in tvAgreement.
     */
    public void setTagText(String str) {
        tvAgreement.setText(String.format(getString(R.string.login_agreement), str));
        onClickAgreement();
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.layout_agreement;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    @OnClick(R2.id.ivAgreement)
    public void onViewClicked() {
        // Tapping the checkbox does not toggle it directly; the box changes only through the
        // dialog's result.
        showUserAgreementDialog();
    }

    private void showUserAgreementDialog() {
        Intent intent = new Intent(getContext(), UserAgreementDialogActivity.class);
        startActivityForResult(intent, REQUEST_CODE_AGREE);
    }

    public boolean isChoice() {
        return isChoice;
    }

    public String getTvAgreement() {
        return tvAgreement.getText().toString();
    }

    /**
     * Both spans open the same dialog, which always starts on the user-agreement tab.
     * updateDrawState gives each link the mainColor text colour, no underline and a transparent
     * background.
     */
    private void onClickAgreement() {
        //创建的对象
        ClickableSpan clickSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showUserAgreementDialog();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.bgColor = Color.TRANSPARENT;//设置背景颜色透明
                ds.setColor(ContextCompat.getColor(getContext(), R.color.mainColor));
                ds.setUnderlineText(false);
            }


        };
        //创建的对象
        ClickableSpan clickSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showUserAgreementDialog();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.bgColor = Color.TRANSPARENT;//设置背景颜色透明
                ds.setColor(ContextCompat.getColor(getContext(), R.color.mainColor));
                ds.setUnderlineText(false);
            }
        };
        SpannableStringBuilder ssb = null;

        String agreementStr = tvAgreement.getText().toString();//协议文字整体
        ssb = new SpannableStringBuilder(agreementStr);

        String agreementUser = getString(R.string.login_agreement_user);//用户协议字样
        ssb.setSpan(clickSpan1, agreementStr.indexOf(agreementUser), agreementStr.indexOf(agreementUser) + agreementUser.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//两个字符串相同部分的截取设置颜色

        String agreementPrivacy = getString(R.string.login_agreement_policy);//隐私协议字样
        // Same rule for the privacy-policy word. The two words are searched independently, so each
        // span covers that word's first occurrence.
        ssb.setSpan(clickSpan2, agreementStr.indexOf(agreementPrivacy), agreementStr.indexOf(agreementPrivacy) + agreementPrivacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//两个字符串相同部分的截取设置颜色

        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance()); //使可点击部分能够响应点击事件

        //设置文字
        tvAgreement.setText(ssb);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and any result code besides the two dialog codes, leave isChoice
        // and the image unchanged.
        switch (requestCode) {
            case REQUEST_CODE_AGREE:
                switch (resultCode) {
                    case UserAgreementDialogActivity.RESULT_CODE_AGREE:
                        isChoice = true;
                        ivAgreement.setImageResource(isChoice ? R.mipmap.choose : R.mipmap.choose_01);
                        break;
                    case UserAgreementDialogActivity.RESULT_CODE_DISAGREE:
                        isChoice = false;
                        ivAgreement.setImageResource(isChoice ? R.mipmap.choose : R.mipmap.choose_01);
                        break;
                }
                break;
        }
    }
}
