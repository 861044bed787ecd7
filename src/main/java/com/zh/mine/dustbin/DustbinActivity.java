/*
 * Shows the dustbin screen: a list of FileInfo rows read from the local database, with a selection
 * mode for permanently deleting or restoring rows. getData refills mList in place, and
 * DustbinAdapter holds that same list, so each notifyDataSetChanged redraws the current rows. The
 * selection state lives on the FileInfo objects themselves (isChoice), which the adapter's row
 * icons and setChoiceAll write and the activity's delete and restore paths read. Deleting sends
 * the ids to the server and then removes the rows from the local database. Restoring only updates
 * the local rows and drops them from the list.
 */
package com.zh.mine.dustbin;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zh.base.db.engine.FileInfoDbEngine;
import com.zh.base.db.table.FileInfo;
import com.zh.common.base.BaseObserver_mvc;
import com.zh.common.base.bean.CustomBean;
import com.zh.common.base.bean.NodeUpdateBody;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;
import com.zh.common.utils.ToastUtils;
import com.zh.mine.R;
import com.zh.mine.R2;
import com.zh.mine.net.RequestManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registered with ARouter under this path, so other modules can open the screen by path rather
 * than by class.
 */
@Route(path = "/mine/dustbin")
public class DustbinActivity extends BaseActivity {

    @BindView(R2.id.ivBack)
    ImageView ivBack;
    @BindView(R2.id.tvTitle)
    TextView tvTitle;
    @BindView(R2.id.tvOperation)
    TextView tvOperation;
    @BindView(R2.id.ivOperation)
    ImageView ivOperation;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.tvChoiceAll)
    TextView tvChoiceAll;
    @BindView(R2.id.btnDelete)
    Button btnDelete;
    @BindView(R2.id.btnRecover)
    Button btnRecover;
    @BindView(R2.id.rlayOperation)
    RelativeLayout rlayOperation;
    @BindView(R2.id.rlvRuish)
    RecyclerView rlvRuish;
    @BindView(R2.id.rlayChocice)
    RelativeLayout rlayChocice;
    @BindView(R2.id.ivChoiceAll)
    ImageView ivChoiceAll;

    /**
     * Handed to DustbinAdapter by reference and never reassigned; it is only cleared and refilled,
     * so the adapter always sees the current rows.
     */
    private List<FileInfo> mList = new ArrayList<>();

    private DustbinAdapter dustbinAdapter = null;
    /**
     * True while selection mode is on; only the tvOperation branch of onViewClicked changes it.
     */
    private
    boolean isOperation = false;
    /**
     * Only choiceAll flips this; toggling single rows in the adapter leaves it unchanged.
     */
    private boolean isChoiceAll = false;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_dustbin;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvOperation.setText(R.string.mine_dustin_operation);
        tvTitle.setText(R.string.mine_bin);
        // The adapter is created before getData fills mList, so the first load is followed by
        // notifyDataSetChanged.
        initRecyclerView();
        getData();
    }

    private void getData() {
        // A null or empty result leaves mList empty after the clear below.
        List<FileInfo> fileInfos = FileInfoDbEngine.getInstance(getApplicationContext()).queryByStatus();
        // Clearing first keeps repeated refreshes from appending duplicate rows.
        mList.clear();
        if (fileInfos != null && fileInfos.size() > 0) {
            mList.addAll(fileInfos);
        }
        if (dustbinAdapter != null) {
            dustbinAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        // Refresh only reloads from the local database; load-more finishes at once because one
        // query returns all rows.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh();
                // getData is synchronous, so the list is already refilled when this handler
                // returns.
                getData();
            }
        });
    }

    @OnClick({R2.id.ivBack, R2.id.tvOperation, R2.id.btnDelete, R2.id.btnRecover,
            R2.id.rlayOperation, R2.id.rlayChocice})
    public void onViewClicked(View view) {
        // An if-else chain is used instead of a switch because R ids in a library module are not
        // compile-time constants, which is also why the annotations use R2.
        int i = view.getId();
        if (i == R.id.ivBack) {
            finish();
        } else if (i == R.id.tvOperation) {
            // Toggles selection mode. While it is on, the back icon is hidden and the operation
            // bar is shown; leaving the mode reverses both. Leaving does not clear existing
            // isChoice flags or isChoiceAll.
            if (isOperation) {
                isOperation = false;
                ivBack.setVisibility(View.VISIBLE);
                tvOperation.setText(R.string.mine_dustin_operation);
                rlayOperation.setVisibility(View.GONE);
                if (dustbinAdapter != null) {
                    dustbinAdapter.showChoice(false);
                    dustbinAdapter.notifyDataSetChanged();
                }
            } else {
                isOperation = true;
                ivBack.setVisibility(View.GONE);
                tvOperation.setText(R.string.cancel);
                rlayOperation.setVisibility(View.VISIBLE);
                if (dustbinAdapter != null) {
                    dustbinAdapter.showChoice(true);
                    dustbinAdapter.notifyDataSetChanged();
                }
            }
        } else if (i == R.id.rlayChocice) {
            //全选、取消全选
            choiceAll();

        } else if (i == R.id.btnDelete) {
            // Deletion goes ahead only when at least one row is flagged; otherwise only a toast is
            // shown.
            if (choiceToDelete()) {
                deleteChoice();
            } else {
                ToastUtils.showMessage(getString(R.string.mine_dustbin_delete_tip));
            }
        } else if (i == R.id.btnRecover) {
            doRecover();
        }
    }

    /***
     * 还原
     */
    private void doRecover() {
        // Restore sets each selected row's status to "n" and writes it back through notifyUI; no
        // server request is made.
        notifyUI("n");
    }

    /**
     * Flips between select-all and clear-all. The label, the icon and every row's flag all follow
     * isChoiceAll.
     */
    private void choiceAll() {
        // With no adapter yet, nothing changes, including the label and icon.
        if (dustbinAdapter != null) {
            if (isChoiceAll) {
                //取消全选
                tvChoiceAll.setText(getResources().getString(R.string.dustbin_choice_all));
                isChoiceAll = false;
                // Writes the flag onto every FileInfo; the notifyDataSetChanged below redraws
                // their icons.
                dustbinAdapter.setChoiceAll(false);
                ivChoiceAll.setImageResource(R.mipmap.select_normal);
            } else {
                //全选
                tvChoiceAll.setText(getResources().getString(R.string.dustbin_cancel_all));
                isChoiceAll = true;
                dustbinAdapter.setChoiceAll(true);
                ivChoiceAll.setImageResource(R.mipmap.select);
            }
            dustbinAdapter.notifyDataSetChanged();
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rlvRuish.setLayoutManager(layoutManager);
        // The adapter gets mList itself, so changes made here are visible to it after a notify.
        dustbinAdapter = new DustbinAdapter(mList, this);
        rlvRuish.setAdapter(dustbinAdapter);
    }

    /***
     * 彻底删除
     */
    private void deleteChoice() {
        // selectList collects every selected row for local deletion, while haveIdList holds only
        // rows with a non-null id. For example, three selected rows with one null id give
        // selectList 3 entries and haveIdList 2, yet all 3 are deleted locally.
        List<FileInfo> selectList = new ArrayList<>();
        List<NodeUpdateBody> haveIdList = new ArrayList<>();
        NodeUpdateBody body;

        Iterator<FileInfo> iterator = mList.iterator();
        while (iterator.hasNext()) {
            FileInfo next = iterator.next();
            if (next.isChoice()) {
                selectList.add(next);
                // A body is built for each selected row but kept only when the row has an id.
                body = new NodeUpdateBody();
                if (next.getId() != null) {
                    body.setId(next.getId());
                    haveIdList.add(body);
                }
            }
        }
        // The request is sent even when haveIdList is empty, i.e. when no selected row has an id.
        RequestManager.getInstance().deletesBatch(haveIdList, new BaseObserver_mvc<CustomBean>(this) {
            @Override
            public void onError(ApiException error) {
                // On a failed request the selected rows are still deleted locally, the success
                // toast is shown and the list is reloaded.
                FileInfoDbEngine.getInstance(getApplicationContext()).deleteByKeys(selectList);
                ToastUtils.showMessage(getString(R.string.batch_delete_success));
                getData();
            }

            @Override
            public void onNext(CustomBean customBean) {
                // Local deletion happens only when data is present and isBussData is true;
                // otherwise the rows stay in the list, still selected.
                if (customBean != null && customBean.getData() != null) {
                    if (customBean.getData().isBussData()) {
                        FileInfoDbEngine.getInstance(getApplicationContext()).deleteByKeys(selectList);
                        ToastUtils.showMessage(getString(R.string.batch_delete_success));
                        getData();
                    }
                }
            }
        });
    }

    private void notifyUI(String status) {
        // Uses iterator.remove so rows can be dropped while looping without a
        // ConcurrentModificationException.
        Iterator<FileInfo> iterator = mList.iterator();
        while (iterator.hasNext()) {
            FileInfo next = iterator.next();
            if (next.isChoice()) {
                next.setStatus(status);
                next.setFileState("0");
                // Each selected row is written to the database one by one before it leaves the
                // list.
                FileInfoDbEngine.getInstance(getApplicationContext()).updateFileInfo(next);
                iterator.remove();
            }
        }
        if (dustbinAdapter != null) {
            dustbinAdapter.notifyDataSetChanged();
        }
    }

    /***
     * 是否有选择
     */
    private boolean choiceToDelete() {
        // Returns at the first flagged row; an empty list gives false.
        for (FileInfo bean : mList) {
            if (bean.isChoice()) {
                return true;
            }
        }
        return false;
    }
}
