/*
 * Help and feedback menu: the back icon closes it, the feedback row opens the /mine/feedback
 * screen, and the help row opens the /mine/webshow route with a bundle naming which text to show.
 * Only the title is set up, and no data is loaded.
 */
package com.zh.mine.appsetting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zh.common.base.BaseConstant;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.mine.R;

/**
 * 帮助与反馈
 */
@Route(path = "/mine/helpandfeedback")
public class HelpAndFeedBackActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivOperation)
    ImageView ivOperation;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvServicePhone)
    TextView tvServicePhone;
    @BindView(R.id.tvOperation)
    TextView tvOperation;
    @BindView(R.id.rlayFeedBack)
    RelativeLayout rlayFeedBack;
    @BindView(R.id.rlayHelp)
    RelativeLayout rlayHelp;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_help_and_feed_back;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText(getText(R.string.app_setting_help_feedback));
    }

    @Override
    protected void initData() {

    }

    /**
     * Only these three views get click handling; the service phone text and the top-bar action are
     * bound but have no listener.
     */
    @OnClick({R.id.ivBack, R.id.rlayFeedBack, R.id.rlayHelp})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.rlayFeedBack) {

            //点击意见反馈
            startActivity("/mine/feedback");
        } else if (id == R.id.rlayHelp) {
            //点击帮助
            Bundle bundle=new Bundle();
            // WEB_INFO_INDEX carries BaseConstant.WEB_INFO_HELP_TEXT so the receiving screen can
            // pick the help content; the key must match what that screen reads.
            bundle.putInt("WEB_INFO_INDEX",BaseConstant.WEB_INFO_HELP_TEXT);
            startActivity("/mine/webshow",bundle);
        }
    }

    private void sendFeedback() {

    }


}
