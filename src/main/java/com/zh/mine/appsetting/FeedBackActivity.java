/*
 * Feedback screen at route /mine/feedback: the top-bar action submits the typed text, the content
 * area opens the keyboard, and the back icon closes the screen. onViewClicked lets a submission
 * through only when the stored login flag is set and the text is not blank. feedBack then sends a
 * FeedBackBody through RequestManager, and the screen closes itself only when the server reply
 * carries data.
 */
package com.zh.mine.appsetting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.zh.mine.net.RequestManager;
import com.zh.mine.net.request.FeedBackBody;

/**
 * 设置--帮助与反馈--意见反馈（用户反馈页面）
 */
@Route(path = "/mine/feedback")
public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivOperation)
    ImageView ivOperation;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvOperation)
    TextView tvOperation;
    @BindView(R.id.edtContent)
    EditText edtContent;
    @BindView(R.id.rlayContent)
    RelativeLayout rlayContent;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The shared top bar's text action serves as the submit button, so its label is set here.
        tvOperation.setText(getString(R.string.common_commit));
        tvTitle.setText(R.string.feedback_feedback);
    }

    @Override
    protected void initData() {

    }

    /**
     * Click targets are attached by the ButterKnife binding, and any id added here needs a
     * matching branch below.
     */
    @OnClick({ R.id.ivBack, R.id.tvOperation,R.id.rlayContent})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ivBack) {
            //返回
            finish();
        } else if (id == R.id.tvOperation) {
            //提交意见反馈
            boolean isLogin = SpUtil.getBooleanSF("isLogin");
            // Users without the stored login flag are sent to the login route and nothing is
            // submitted; the screen stays open with their text.
            if (!isLogin) {
                startActivity("/login/login");
                return;
            }

            // Whitespace alone counts as empty.
            String strContent = edtContent.getText().toString().trim();
            //判断是否填写内容
            if (TextUtils.isEmpty(strContent)) {
                ToastUtils.showMessage(getResources().getString(R.string.feedback_tip));
                return;
            }
            //   提交反馈
          feedBack();
        } else if (id == R.id.rlayContent) {
                // Tapping anywhere in the content area toggles the soft keyboard and moves focus
                // into the edit field, so the larger box acts as one touch target.
                showSoftKeyBoard();
                edtContent.setFocusable(true);
                edtContent.setFocusableInTouchMode(true);
                edtContent.requestFocus();
        }
    }
    /**
     * 显示键盘
     */
    private void showSoftKeyBoard(){
        //自动弹出键盘
        InputMethodManager inputMethodManager = (InputMethodManager) FeedBackActivity.this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown, so a
        // second tap on the content area closes it again.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    private void feedBack(){
        // Reads the field again without trimming, so surrounding whitespace is sent as typed; only
        // the check in onViewClicked trims.
        String strContent = edtContent.getText().toString();
        FeedBackBody feedBackBody = new FeedBackBody();
        feedBackBody.setInfo(strContent);
        RequestManager.getInstance().feedBack(feedBackBody, new BaseObserver_mvc<CustomBean>(this,true) {
            @Override
            public void onError(ApiException e) {
                ToastUtils.showMessage(e.getMessage());
            }

            @Override
            public void onNext(CustomBean data) {
                // A reply whose body or data is null shows nothing and leaves the screen open;
                // only a non-null data payload counts as success.
                if (data!=null&&data.getData()!=null){
                    ToastUtils.showMessage(getString(R.string.confirm_success));
                    finish();
                }


            }
        });
    }
}
