/*
 * Searches locally stored notes by keyword, keeps a tag list of past keywords, and lets the user
 * open, rename, share or soft-delete each result. A search starts from the keyboard's search
 * action or a history tag. handlerSearch saves the keyword to the history table and rebuilds the
 * tags, then doSearchWithKeyWord refills mList from FileInfoDbEngine.queryByNick and refreshUI
 * switches between the history view and the results view. mList is shared with the adapter and
 * with every item click handler, whose positions index into it. Renaming and deleting both end by
 * rerunning the search with the field's current text so the list is reloaded.
 */
package com.zh.home.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zh.base.db.engine.FileInfoDbEngine;
import com.zh.base.db.engine.SearchInfoDbEngine;
import com.zh.base.db.table.FileInfo;
import com.zh.base.db.table.SearchInfo;
import com.zh.common.base.BaseObserver_mvc;
import com.zh.common.base.bean.CustomBean;
import com.zh.common.base.bean.ReqNodeBody;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;
import com.zh.common.utils.DateUtils;
import com.zh.common.utils.ScreenUtils;
import com.zh.common.utils.SpUtil;
import com.zh.common.utils.ToastUtils;
import com.zh.common.utils.helper.ShareHelper;
import com.zh.common.view.dialog.CustomDialog;
import com.zh.common.view.dialog.ShareDialog;
import com.zh.home.R;
import com.zh.home.adapter.HomeNoteChildAdapter;
import com.zh.home.net.RequestManager;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * 搜索页面
 */
@Route(path = "/home/search")
public class SearchActivity extends BaseActivity implements TextView.OnEditorActionListener {

    /**
     * Fields are package-visible so SearchActivity_ViewBinding can assign them directly; they stay
     * null until that binding runs.
     */
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    @BindView(R.id.rlaySearchFrame)
    RelativeLayout rlaySearchFrame;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.rlayTitle)
    RelativeLayout rlayTitle;
    @BindView(R.id.ivDelete)
    ImageView ivDelete;
    @BindView(R.id.rlaySearchHistory)
    RelativeLayout rlaySearchHistory;
    @BindView(R.id.tvSearchResult)
    TextView tvSearchResult;
    @BindView(R.id.flowlayout)
    TagFlowLayout flowlayout;
    @BindView(R.id.tvNotContent)
    TextView tvNotContent;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    InputMethodManager manager;

    /**
     * 笔记适配器
     */
    private HomeNoteChildAdapter noteAdapter;

    /**
     * Backs the tag flow layout, and tag click positions index into it; initHistoryTag replaces
     * its contents only when the history query returns rows.
     */
    private ArrayList<SearchInfo> tagList = new ArrayList<>();
    /**
     * The adapter holds this same list instance, so it is only changed in place (clear/addAll) and
     * each change is followed by notifyDataSetChanged.
     */
    private List<FileInfo> mList = new ArrayList<>();
    private FileInfoDbEngine mFileInfoDbEngine = null;
    private ShareHelper mShareHelper = null;

    /**
     * Sent both as the request code and inside the bundle; onActivityResult reruns the search only
     * for this code.
     */
    private static final int REQUEST_CODE_RENAME = 1;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mShareHelper = new ShareHelper(this);

        if (mFileInfoDbEngine == null) {
            mFileInfoDbEngine = FileInfoDbEngine.getInstance(getContext().getApplicationContext());
        }

        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opens the keyboard as soon as the screen is built so the user can type right away.
        KeyboardUtils.showSoftInput(edtSearch);

        initRecyclerView();

        edtSearch.setOnEditorActionListener(this);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field drops the results and shows history again; tvNotContent is
                // hidden after refreshUI because refreshUI makes it visible whenever mList is
                // empty.
                if (editable.length() <= 0) {
                    mList.clear();
                    noteAdapter.notifyDataSetChanged();
                    refreshUI();
                    tvNotContent.setVisibility(View.GONE);
                }
            }
        });

        autoFocusable();
    }

    private void autoFocusable() {
        edtSearch.setFocusable(true);
        edtSearch.setFocusableInTouchMode(true);
        edtSearch.requestFocus();
    }

    private void initRecyclerView() {
        // The preference picks the layout: a single-column list with no padding, or a 2-column
        // grid with 8dp (converted to px) of padding on the left and right.
        boolean isGrid = SpUtil.getBooleanSF("layout_grid");
        if (!isGrid) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setPadding(0, 0, 0, 0);
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.setPadding(ScreenUtils.dip2px(this, 8), 0, ScreenUtils.dip2px(this, 8), 0);
        }

        // The adapter receives mList itself, not a copy, which is why later code mutates mList
        // rather than replacing it.
        noteAdapter = new HomeNoteChildAdapter(mList);
        recyclerView.setAdapter(noteAdapter);

        //事件监听
        noteAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int i = view.getId();
            if (i == R.id.llItem) {
                //笔记详情
                FileInfo fileInfo = mList.get(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("FILE_INFO", fileInfo);
                startActivity("/palette/drawing", bundle);

            } else if (i == R.id.ivVolume) {

            } else if (i == R.id.editAction) {
                FileInfo fileInfo = mList.get(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("FILE_INFO", fileInfo);
                bundle.putInt("NOTES_RENAME_KEY", REQUEST_CODE_RENAME);
                // When the rename screen returns RESULT_OK, onActivityResult reruns the search so
                // the new name appears.
                startActivityForResult("/home/rename", bundle, REQUEST_CODE_RENAME);

            } else if (i == R.id.shareAction) {
                doShare(position);

            } else if (i == R.id.deleteAction) {
                // Deletion happens only after the user confirms; cancel just closes the dialog.
                CustomDialog customDialog = new CustomDialog.Builder(getContext())
                        .setTitle(getString(R.string.tips))
                        .setMessage(getString(R.string.delete_note))
                        .setPositiveButton(getString(R.string.confirm), (dialog, which) -> {
                            doSoftDelete(position);
                            dialog.dismiss();
                        })
                        .setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                        .create();
                customDialog.show();
            }
        });
    }

    /**
     * The dialog reports the chosen target. A note without a video path that has child records,
     * found by using its uuid as parentId, is shared together with those children. Every other
     * note is shared alone.
     */
    private void doShare(int position) {
        FileInfo fileInfo = mList.get(position);
        if (fileInfo != null) {
            ShareDialog dialog = new ShareDialog(getContext(), R.style.CustomDialog, fileInfo);
            dialog.setOnThirdShareListener(new ShareDialog.OnThirdShareListener() {
                @Override
                public void onResult(int type, SHARE_MEDIA media) {
                    // Rebuilds the helper if it is null, because initView creates it only once.
                    if (mShareHelper == null) {
                        mShareHelper = new ShareHelper(SearchActivity.this);
                    }
                    if (TextUtils.isEmpty(fileInfo.getVideoPath())) {
                        String parentId = fileInfo.getUuid();
                        List<FileInfo> subList = mFileInfoDbEngine.queryByParentId(parentId);
                        if (subList != null && subList.size() > 0) {//有子节点
                            mShareHelper.shareNodes(type, media, subList, fileInfo);
                        } else {
                            mShareHelper.share(type, media, fileInfo);
                        }
                    } else {
                        mShareHelper.share(type, media, fileInfo);
                    }
                }

                @Override
                public void onGenerateVideo() {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("FILE_INFO", fileInfo);
                    startActivity("/home/generate_video", bundle);
                }
            });
            dialog.show();
        }

    }

    /**
     * A record with no server id is marked deleted locally at once. Otherwise the server is sent
     * status "y", fileState "1" and the size, which defaults to 0 when null. The local update then
     * runs on a reply that carries data, or on an error, but not on a reply with null data.
     */
    private void doSoftDelete(int position) {
        FileInfo fileInfo = mList.get(position);
        if (fileInfo.getId() == null) {
            updateStatus(fileInfo);
        } else {
            List<ReqNodeBody> list = new ArrayList<>();
            ReqNodeBody reqBody = new ReqNodeBody();
            reqBody.setId(fileInfo.getId());
            reqBody.setFileSize(fileInfo.getFileSize() == null ? 0 : fileInfo.getFileSize());
            reqBody.setStatus("y");
            reqBody.setFileState("1");
            list.add(reqBody);
            RequestManager.getInstance().updateSpaceInfo(list, new BaseObserver_mvc<CustomBean>(this) {
                @Override
                public void onNext(CustomBean customBean) {
                    if (null != customBean && null != customBean.getData()) {
                        updateStatus(fileInfo);
                    }
                }

                @Override
                public void onError(ApiException e) {
                    updateStatus(fileInfo);
                }
            });
        }
    }

    /**
     * Persists status "y" and fileState "0", then reruns the search to reload mList. If the field
     * is empty, doSearchWithKeyWord only shows a toast and mList keeps the deleted item.
     */
    private void updateStatus(FileInfo file) {
        file.setStatus("y");//状态 y 删除
        file.setFileState("0");
        mFileInfoDbEngine.updateFileInfo(file);

        doSearchWithKeyWord(edtSearch.getText().toString());

        ToastUtils.showMessage(getResources().getString(R.string.delete_success));
    }

    @Override
    protected void initData() {
        // Builds the history tags from the database when the screen first loads.
        initHistoryTag();
    }

    @OnClick({R.id.tvCancel, R.id.ivDelete, R.id.ivClearSearch})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.tvCancel) {
            finish();
        } else if (i == R.id.ivDelete) {//删除历史
            showDeleteHistoryDialog();
        } else if (i == R.id.ivClearSearch) {
            // Clears the field and the results. tvNotContent is hidden last because refreshUI
            // shows it for an empty list.
            edtSearch.setText("");
            mList.clear();
            refreshUI();
            tvNotContent.setVisibility(View.GONE);
        }
    }

    private void initHistoryTag() {
        // tagList is left untouched when the query returns nothing, so callers that need it
        // emptied clear it first.
        List<SearchInfo> list = SearchInfoDbEngine.getInstance(getApplicationContext()).queryTopEight();
        if (list != null && list.size() > 0) {
            tagList.clear();
            tagList.addAll(list);
        }
        // The clear-history icon is disabled and greyed when there are no tags, and enabled and
        // tinted otherwise.
        if (tagList.isEmpty()) {
            ivDelete.setEnabled(false);
            ivDelete.setColorFilter(getResources().getColor(R.color.color_b3));
        } else {
            ivDelete.setEnabled(true);
            ivDelete.setColorFilter(getResources().getColor(R.color.color_c218));
        }

        // 流式布局设置
        final LayoutInflater mInflater = LayoutInflater.from(this);
        // A new adapter is set on each call, so the layout redraws from the current tagList.
        flowlayout.setAdapter(new TagAdapter<SearchInfo>(tagList) {
            @Override
            public View getView(FlowLayout parent, int position, SearchInfo searchInfo) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_tag, flowlayout, false);
                String searchKey = searchInfo.getSearchKey();
                // Only the display is shortened: "abcdefghij" shows as "abcdefgh...", while a
                // click still uses the full key.
                if (!TextUtils.isEmpty(searchKey) && searchKey.length() > 8) {
                    tv.setText(searchKey.substring(0, 8) + "...");
                } else {
                    tv.setText(searchKey);
                }
                return tv;
            }
        });

        flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Puts the full keyword in the field with the cursor at the end, then searches.
                // This bypasses handlerSearch, so the history is not updated and the keyboard
                // stays as it is.
                SearchInfo tag = tagList.get(position);
                String searchWord = tag.getSearchKey();
                edtSearch.setText(searchWord);
                edtSearch.setSelection(edtSearch.getText().toString().length());
                doSearchWithKeyWord(searchWord);
                return true;
            }
        });
    }

    private void showDeleteHistoryDialog() {
        CustomDialog customDialog = new CustomDialog.Builder(getContext())
                .setTitle(getString(R.string.tips))
                .setMessage(getString(R.string.delteHistory))
                .setPositiveButton(getString(R.string.confirm), (dialog, which) -> {
                    // tagList is cleared before initHistoryTag because that method keeps the old
                    // contents when the emptied table returns no rows.
                    SearchInfoDbEngine.getInstance(getApplicationContext()).deleteAll();
                    tagList.clear();
                    initHistoryTag();
                    dialog.dismiss();
                })
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                .create();
        customDialog.show();
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the search action starts a search, but returning true consumes every editor action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            handlerSearch();
        }
        return true;
    }

    private void handlerSearch() {
        KeyboardUtils.hideSoftInput(edtSearch);

        String keyWord = edtSearch.getText().toString();
        // An empty keyword does nothing at all: no history entry, no search, and no toast.
        if (!TextUtils.isEmpty(keyWord)) {
            SearchInfo searchInfo = new SearchInfo();
            searchInfo.setUuid(keyWord); // one history entry per keyword: a repeated search moves it to the front
            searchInfo.setSearchKey(keyWord);
            searchInfo.setTimeStamp(DateUtils.getTimeStep());
            // When the replace succeeds, the entry is appended and initHistoryTag then reloads
            // tagList from the table, which replaces it when rows exist.
            boolean replaceSuc = SearchInfoDbEngine.getInstance(getApplicationContext()).replace(searchInfo);
            if (replaceSuc) {
                tagList.add(searchInfo);
                initHistoryTag();
            }
            // The search runs whether or not saving the history entry succeeded.
            doSearchWithKeyWord(keyWord);
        }
    }

    private void doSearchWithKeyWord(String keyWord) {
        // An empty keyword shows a prompt and leaves mList and the UI as they were.
        if (TextUtils.isEmpty(keyWord)) {
            ToastUtils.showMessage(getResources().getString(R.string.home_search_keyword));
            return;
        }
        List<FileInfo> items = mFileInfoDbEngine.queryByNick(keyWord);
        // With no matches, mList ends up empty and tvSearchResult keeps its old text, but
        // refreshUI hides it.
        mList.clear();
        if (null != items && items.size() > 0) {
            mList.addAll(items);
            int size = items.size();
            // The count and keyword fill the format string, for example 3 and "abc".
            tvSearchResult.setText(String.format(getString(R.string.search_result_text), size, keyWord));
        }
        noteAdapter.notifyDataSetChanged();
        refreshUI();
    }

    private void refreshUI() {
        // When there are results, the result header is shown and the history and empty message are
        // hidden; when there are none, the reverse happens.
        if (mList != null && mList.size() > 0) {
            //有搜索结果
            rlaySearchHistory.setVisibility(View.GONE);
            flowlayout.setVisibility(View.GONE);
            tvNotContent.setVisibility(View.GONE);
            tvSearchResult.setVisibility(View.VISIBLE);
        } else {
            rlaySearchHistory.setVisibility(View.VISIBLE);
            flowlayout.setVisibility(View.VISIBLE);
            tvNotContent.setVisibility(View.VISIBLE);
            tvSearchResult.setVisibility(View.GONE);
        }
    }

    @NotNull
    private String getUUID() {
        // Returns a random UUID with the dashes removed, which leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK, such as a cancelled rename, leave the list as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_RENAME) {
                doSearchWithKeyWord(edtSearch.getText().toString());
            }
        }
    }
}
