/*
 * Reads the profile from the intent extra in initData and fills in the avatar, the nickname field
 * and the mobile. If the extra is missing, the views keep the values from the layout. Saving sends
 * only the trimmed nickname through RequestManager.userSave. A reply that carries data shows a
 * success toast and closes the screen; an error shows its message as a toast and keeps the screen
 * open.
 */
package com.zh.mine.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zh.common.base.BaseObserver_mvc;
import com.zh.common.base.bean.CustomBean;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;
import com.zh.common.utils.GlideManager;
import com.zh.common.utils.ToastUtils;
import com.zh.mine.R;
import com.zh.mine.net.RequestManager;
import com.zh.mine.net.request.UserSaveBody;
import com.zh.mine.net.response.UserMsgBean;

/**
 * 个人资料: shows the profile the Mine tab hands over as "dataBean" and saves a new nickname.
 */
@Route(path = "/mine/person_data")
public class PersonDataActivity extends BaseActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivHeader)
    ImageView ivHeader;
    @BindView(R.id.edtNickName)
    EditText edtNickName;
    @BindView(R.id.tvMobile)
    TextView tvMobile;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_mine_person_data;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.mine_person_data);
    }

    @Override
    protected void initData() {
        // The cast needs the extra to be a UserMsgBean.DataBean.BussDataBean. Any other
        // Serializable stored under this key throws ClassCastException.
        UserMsgBean.DataBean.BussDataBean dataBean =
                (UserMsgBean.DataBean.BussDataBean) getIntent().getSerializableExtra("dataBean");
        // With no extra, nothing is filled in, and the save button still works with whatever the
        // user types.
        if (dataBean == null) {
            return;
        }
        // An empty or null avatar url skips loading, and ivHeader keeps the layout's own image.
        if (!TextUtils.isEmpty(dataBean.getAvatarUrl())) {
            GlideManager.loadAvatarUrl(dataBean.getAvatarUrl(), ivHeader, R.mipmap.head_oprtrait);
        }
        edtNickName.setText(dataBean.getNickName());
        tvMobile.setText(dataBean.getMobile());
    }

    @OnClick({R.id.ivBack, R.id.tvOperation})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.tvOperation) {
            UserSaveBody body = new UserSaveBody();
            // Trimmed before sending, so "  abc " is sent as "abc" and an all-space entry is sent
            // as an empty string.
            body.setNickName(edtNickName.getText().toString().trim());
            RequestManager.getInstance().userSave(body, new BaseObserver_mvc<CustomBean>(this, true) {
                @Override
                public void onError(ApiException e) {
                    ToastUtils.showMessage(e.getMessage());
                }

                @Override
                public void onNext(CustomBean customBean) {
                    // A reply without data is ignored silently: there is no toast and the screen
                    // stays open.
                    if (customBean == null || customBean.getData() == null) {
                        return;
                    }
                    ToastUtils.showMessage(getString(R.string.setting_success));
                    finish();
                }
            });
        }
    }
}
