package com.zh.home.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zh.base.db.engine.FileInfoDbEngine;
import com.zh.base.db.table.FileInfo;
import com.zh.common.base.BaseObserver_mvc;
import com.zh.common.base.bean.CustomBean;
import com.zh.common.base.bean.NodeUpdateBody;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;
import com.zh.common.utils.ToastUtils;
import com.zh.home.R;
import com.zh.home.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 重命名: edits the name (fileNick) of the note passed as FILE_INFO, saves it in the note's row and,
 * for a note already on the server, sends it with userUpdateSpace; then returns RESULT_OK. A rename
 * the server did not take leaves the row at fileState "0", so the next sync sends it again.
 */
@Route(path = "/home/rename")
public class RenameActivity extends BaseActivity {

    private EditText etRename;
    private FileInfo mFileInfo;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_home_rename;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mFileInfo = getIntent().getParcelableExtra("FILE_INFO");
        etRename = findViewById(R.id.etRename);
        findViewById(R.id.tvRenameCancel).setOnClickListener(v -> finish());
        findViewById(R.id.tvRenameSave).setOnClickListener(this::onSave);
    }

    @Override
    protected void initData() {
        if (mFileInfo == null) {
            finish();
            return;
        }
        etRename.setText(mFileInfo.getFileNick());
        etRename.setSelection(etRename.getText().length());
    }

    private void onSave(View view) {
        String name = etRename.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showMessage(getString(R.string.home_rename_empty));
            return;
        }
        mFileInfo.setFileNick(name);
        if (mFileInfo.getId() == null) {
            // Not on the server yet: the whole row is uploaded later by the sync.
            saveAndReturn();
            return;
        }
        List<NodeUpdateBody> list = new ArrayList<>();
        NodeUpdateBody body = new NodeUpdateBody();
        body.setId(mFileInfo.getId());
        body.setFileNick(name);
        list.add(body);
        RequestManager.getInstance().userUpdateSpace(list, new BaseObserver_mvc<CustomBean>(this) {
            @Override
            public void onNext(CustomBean customBean) {
                if (customBean == null || customBean.getData() == null) {
                    mFileInfo.setFileState("0");
                }
                saveAndReturn();
            }

            @Override
            public void onError(ApiException e) {
                mFileInfo.setFileState("0");
                saveAndReturn();
            }
        });
    }

    private void saveAndReturn() {
        FileInfoDbEngine.getInstance(getApplicationContext()).updateFileInfo(mFileInfo);
        setResult(RESULT_OK);
        finish();
    }
}
