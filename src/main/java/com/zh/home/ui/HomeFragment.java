/*
 * Shows the user's cloud notes on the home screen, grouped by date, and keeps a local note table
 * in step with the server. On resume the user id is resolved, then syncNodes pushes locally
 * created or changed rows, and a successful push starts a pull-to-refresh that downloads the
 * server list, writes it into the local table through insertOrReplaceDB and redraws from that
 * table. When a list or sync request fails, the screen falls back to rows read from the local
 * table. The contents of mList, the list shared with the adapter, are changed only by setGroupList
 * and queryNotifyAdapter, which the filter panel, the calendar date search and EventBus events
 * also call.
 */
package com.zh.home.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zh.base.db.engine.FileInfoDbEngine;
import com.zh.base.db.table.FileInfo;
import com.zh.common.base.BaseObserver_mvc;
import com.zh.common.base.bean.CustomBean;
import com.zh.common.base.bean.ReqNodeBody;
import com.zh.common.base.bean.SpaceInfoBean;
import com.zh.common.base.bean.UserSpaceSizeBean;
import com.zh.common.base.mvp.BaseBlueFragment;
import com.zh.common.cosmocalendar.model.Day;
import com.zh.common.cosmocalendar.view.CalendarView;
import com.zh.common.event.Event;
import com.zh.common.event.EventCode;
import com.zh.common.exception.ApiException;
import com.zh.common.utils.AnimationUtils;
import com.zh.common.utils.DateUtils;
import com.zh.common.utils.FileTools;
import com.zh.common.utils.SpUtil;
import com.zh.common.utils.ToastUtils;
import com.zh.common.utils.helper.ShareHelper;
import com.zh.common.view.dialog.CustomDialog;
import com.zh.common.view.dialog.ShareDialog;
import com.zh.common.view.list.ListBean;
import com.zh.common.view.list.ListItemType;
import com.zh.common.view.popupwindow.EasyMenuPopupWindow;
import com.zh.home.R;
import com.zh.home.R2;
import com.zh.home.adapter.HomeNoteAdapter;
import com.zh.home.fliter.adapter.ExPandableListViewAdapter;
import com.zh.home.fliter.bean.FliterLevelOne;
import com.zh.home.fliter.bean.FliterLevelTwo;
import com.zh.home.fliter.bean.GroupFileInfo;
import com.zh.home.net.RequestManager;
import com.zh.home.net.request.UserMsgBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Home screen fragment that owns the note list, the filter panel, the date-range calendar and the
 * layout popup. It registers itself on EventBus in initView and unregisters in onDestroy, so
 * events reach it only during that span.
 */
public class HomeFragment extends BaseBlueFragment {

    @BindView(R2.id.ivLayout)
    ImageView ivLayout;

    @BindView(R2.id.btnSearch)
    Button btnSearch;

    @BindView(R2.id.expandFliter)
    ExpandableListView expandFliter;
    @BindView(R2.id.llyFliter)
    LinearLayout llyFliter;
    @BindView(R2.id.rlTitle)
    RelativeLayout rlTitle;

    @BindView(R2.id.ivScreen)
    ImageView ivScreen;

    @BindView(R2.id.rlayCalender)
    RelativeLayout rlayCalender;
    @BindView(R2.id.calendar_view)
    CalendarView calendar_view;
    @BindView(R2.id.viewBg)
    View viewBg;

    @BindView(R2.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R2.id.tvEndtime)
    TextView tvEndtime;

    @BindView(R2.id.ivScreenTime)
    ImageView ivScreenTime;
    @BindView(R2.id.ivBluetooth)
    ImageView ivBluetooth;

    @BindView(R2.id.tvScreenTime)
    TextView tvScreenTime;
    @BindView(R2.id.rlayTimeSelect)
    RelativeLayout rlayTimeSelect;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R2.id.shadow)
    ImageView shadow;

    /**
     * Date groups shown by homeAdapter. The adapter receives this exact instance in initView, so
     * it must be cleared and refilled in place and never reassigned.
     */
    private List<GroupFileInfo> mList = new ArrayList<>();

    private HomeNoteAdapter homeAdapter;
    /**
     * Options of the four filter groups. Each is cleared and refilled by initFilterData, so
     * calling it again does not duplicate entries.
     */
    private ArrayList<FliterLevelTwo> listCreate = new ArrayList<>();
    private ArrayList<FliterLevelTwo> listSize = new ArrayList<>();
    private ArrayList<FliterLevelTwo> listName = new ArrayList<>();
    private ArrayList<FliterLevelTwo> listVoice = new ArrayList<>();

    /**
     * Top-level filter groups. Their index order (0 time, 1 size, 2 name, 3 type) is the key order
     * that doFilterList reads back from the adapter callback.
     */
    private ArrayList<FliterLevelOne> listLevel1 = new ArrayList<>();

    /**
     * Created once in initFilterData; later calls only refresh its data. doSearch also clears its
     * stored selections.
     */
    private ExPandableListViewAdapter mAdapter;

    /**
     * 文档筛选
     */
    private boolean isFilterVisible = false;
    /**
     * Local note table used for every query here; it is set in initView, so no method that touches
     * it may run before that.
     */
    private FileInfoDbEngine mFileInfoDbEngine = null;
    private View emptyView = null; // 空布局
    /**
     * Empty until read from preferences in initData or filled by getUserMsg. Its emptiness decides
     * whether refresh fetches the server list or first asks for user info.
     */
    private String userId;
    /**
     * Used space from the last size response; 0 means no figure is known yet, and
     * checkUserSpaceSize then reloads it from preferences.
     */
    private double mUserSpaceSize = 0;

    @Override
    protected int setLayoutResID() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The adapter is bound to mList before any data arrives, so later fills only need
        // notifyDataSetChanged.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        homeAdapter = new HomeNoteAdapter(mList);
        recyclerView.setAdapter(homeAdapter);

        // The filter data, click handlers and calendar mode are set up before any user interaction
        // can open those panels.
        initFilterData();
        initFliterClick();
        initCalendar();

        // The guard keeps a repeated initView from registering the same subscriber twice, which
        // EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mShareHelper = new ShareHelper(getActivity()); // 分享

        mFileInfoDbEngine = FileInfoDbEngine.getInstance(getContext().getApplicationContext());
    }

    @Override
    protected void initData() {
        // The user id comes from preferences first; an empty value makes the refresh listener and
        // onResume call getUserMsg instead.
        userId = SpUtil.getStringSF("userId");

        // The empty view is inflated once and reused across repeated initData calls.
        if (emptyView == null) {
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null);
        }
        homeAdapter.notifyDataSetChanged();
        homeAdapter.setEmptyView(emptyView);
        // Each callback receives a group index and a child index into mList; the handlers below
        // resolve them against the current mList.
        homeAdapter.setClickItemListener(new HomeNoteAdapter.OnClickItemListener() {
            @Override
            public void onItem(int parent, int childPosition) {
                doEdit(parent, childPosition);
            }

            @Override
            public void onVolume(int parent, int childPosition) {
            }

            @Override
            public void onEdit(int parent, int childPosition) {
                doRename(parent, childPosition);
            }

            @Override
            public void onShare(int parent, int childPosition) {
                doShare(parent, childPosition);
            }

            @Override
            public void onDelete(int parent, int childPosition) {
                // Deletion only happens after the user confirms; the dialog itself is dismissed in
                // both branches.
                new CustomDialog.Builder(getContext()).setTitle(getString(R.string.tips)).setMessage(getString(R.string.delete_note))
                        .setPositiveButton(getString(R.string.confirm), (dialog, which) -> {
                            doSoftDel(parent, childPosition);
                            dialog.dismiss();
                        }).setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                        .create().show();
            }
        });
        // Only pull-to-refresh is used; the server list is fetched whole, so load-more is turned
        // off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.autoRefresh();
        // With a known user the refresh re-downloads the note list and the quota; without one it
        // first fetches the user info, whose success path makes the same two calls.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            if (!TextUtils.isEmpty(userId)) {
                // 同步我的云空间笔记列表
                getSpaceInfo();

                // 同步当前用户云空间容量
                getSpaceSize();
            } else {
                // 获取用户信息
                getUserMsg();
            }
            // The refresh animation ends at once; the requests started above finish later and
            // redraw the list through their own callbacks.
            refreshLayout.finishRefresh();
        });

    }

    // 获取用户信息
    private void getUserMsg() {
        // Resolves the current user. On failure the local table is shown; on success the id is
        // stored, which lets later refreshes skip this call, and the note list and quota are
        // fetched.
        RequestManager.getInstance().userMsg(new BaseObserver_mvc<UserMsgBean>(HomeFragment.this) {
                    @Override
                    public void onError(ApiException e) {
                        // 查询本地表数据
                        getLocalSpaceInfo();
                    }

                    @Override
                    public void onNext(UserMsgBean userMsgBean) {
                        if (userMsgBean != null && userMsgBean.getData() != null && userMsgBean.getData().getBussData() != null) {
                            UserMsgBean.DataBean.BussDataBean dataBean = userMsgBean.getData().getBussData();
                            // The id and the mobile number are stored independently, so a response
                            // that carries only one of them still saves that one.
                            if (dataBean != null && !TextUtils.isEmpty(dataBean.getId())) {
                                SpUtil.setStringSF("userId", dataBean.getId());
                                userId = dataBean.getId();
                                // 我的云空间笔记列表
                                getSpaceInfo();
                                getSpaceSize();
                            }
                            if (dataBean != null && !TextUtils.isEmpty(dataBean.getMobile())) {
                                SpUtil.setStringSF("mobile", dataBean.getMobile());
                            }

                        }

                    }
                }
        );
    }

    // 当前用户云空间容量
    private void getSpaceSize() {

        // Fetches used and total cloud space and stores both in preferences for
        // checkUserSpaceSize. Failures are ignored, leaving the previously stored values in place.
        RequestManager.getInstance().userSpaceSize(new BaseObserver_mvc<UserSpaceSizeBean>(HomeFragment.this) {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onNext(UserSpaceSizeBean bean) {
                        if (bean == null || bean.getData() == null || bean.getData().getBussData() == null) {
                            return;
                        }

                        UserSpaceSizeBean.DataBean.BussDataBean bussData = bean.getData().getBussData();
                        if (bussData != null) {
                            String userSpaceSize = bussData.getUserSpaceSize();
                            String allSpaceSize = bussData.getAllSpaceSize();
                            // An empty used-size string leaves both mUserSpaceSize and the stored
                            // value unchanged.
                            if (!TextUtils.isEmpty(userSpaceSize)) {
                                // 用户已使用容量大小
                                mUserSpaceSize = Double.parseDouble(userSpaceSize);
                                SpUtil.setStringSF("userSpaceSize", userSpaceSize);
                            }
                            if (!TextUtils.isEmpty(allSpaceSize)) {
                                // 总容量大小
                                SpUtil.setStringSF("allSpaceSize", allSpaceSize);
                            } else {
                                // A missing total is stored as "200", the same default
                                // checkUserSpaceSize uses when nothing is stored.
                                SpUtil.setStringSF("allSpaceSize", "200");
                            }
                        }

                    }
                }
        );

    }

    @Override
    public void onResume() {
        // Runs on every return to the screen, so local edits made in other screens are pushed as
        // soon as the user comes back.
        super.onResume();

        // userId may still be empty if the first getUserMsg failed; it is retried here on each
        // resume.
        if (TextUtils.isEmpty(userId)) {
            getUserMsg();
        }

        // 蓝牙连接状态
        showBluetoothState();

        // 同步本地创建的节点
        syncNodes();

    }

    /**
     * Base-class callback for Bluetooth state changes; it sets the same two icons as
     * showBluetoothState.
     */
    @Override
    protected void getBlueState(boolean isState) {
        if (isState) {
            ivBluetooth.setImageResource(R.mipmap.bluetooth);
        } else {
            ivBluetooth.setImageResource(R.mipmap.bluetooth_gray);

        }

    }

    // 刷新云空间列表
    private void refreshSpaceInfo() {
        // autoRefresh starts the pull-to-refresh, whose listener from initData re-downloads the
        // note list. The null check covers calls arriving after the view is gone.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
            getSpaceSize();
        }
    }

    // 我的云空间笔记列表
    private void getSpaceInfo() {
        // Downloads the user's notes. A non-empty result is written to the local table and redrawn
        // by insertOrReplaceDB. An empty result redraws nothing, and an error shows the local
        // table instead.
        RequestManager.getInstance().spaceInfo(new BaseObserver_mvc<SpaceInfoBean>(HomeFragment.this) {
                    @Override
                    public void onError(ApiException e) {
                        // 查询本地表数据
                        getLocalSpaceInfo();
                    }

                    @Override
                    public void onNext(SpaceInfoBean spaceInfoBean) {
                        if (spaceInfoBean == null || spaceInfoBean.getData() == null) {
                            return;
                        }

                        List<SpaceInfoBean.DataBean.BussDataBean> bussData = spaceInfoBean.getData().getBussData();

                        if (bussData != null && bussData.size() > 0) {
                            // 本地DB插入数据
                            insertOrReplaceDB(bussData);
                        }

                    }
                }
        );

    }

    /**
     * 蓝牙连接状态
     */
    private void showBluetoothState() {
        // The icon is lit only when isOpen() and the stored connection flag are both true; either
        // one false gives the grey icon.
        boolean connected = SpUtil.getBooleanSF("CONNECT_BLUETOOTH_STATE");// 是否连接蓝牙

        if (isOpen() && connected) { // 蓝牙开启：已连接（已配对）
            ivBluetooth.setImageResource(R.mipmap.bluetooth);
        } else { // 蓝牙未开启：未连接（未配对）
            ivBluetooth.setImageResource(R.mipmap.bluetooth_gray);
        }
    }


    /**
     * 同步本地创建的节点
     */
    @SuppressLint("CheckResult")
    private void syncNodes() {
        // queryAll supplies both the rows to classify and the list to show if no sync is needed or
        // the sync fails.
        List<FileInfo> allList = mFileInfoDbEngine.queryAll();

        // fileState=0：本地待同步至服务端
        List<FileInfo> updateList = new ArrayList<>();// id已存在的、更新

        ArrayList<FileInfo> addList = new ArrayList<>(); // id为空的、添加
        if (allList != null && allList.size() > 0) {
            // Rows without a server id are new and go to addList whatever their fileState. Rows
            // with an id go to updateList only while fileState is "0".
            for (FileInfo fileInfo : allList) {
                if (fileInfo.getId() == null) {
                    addList.add(fileInfo);
                } else {
                    if (TextUtils.equals(fileInfo.getFileState(), "0") && fileInfo.getId() != null) {
                        updateList.add(fileInfo);
                    }
                }
            }
        }

        // Soft-deleted rows are not in queryAll; a delete the server has not taken yet is resent here.
        for (FileInfo fileInfo : mFileInfoDbEngine.queryByStatus()) {
            if (TextUtils.equals(fileInfo.getFileState(), "0") && fileInfo.getId() != null) {
                updateList.add(fileInfo);
            }
        }

        Log.i(TAG, "syncNodes: allList = " + JSON.toJSONString(allList));
        Log.i(TAG, "syncNodes: addList = " + JSON.toJSONString(addList));
        Log.i(TAG, "syncNodes: updateList = " + JSON.toJSONString(updateList));

        // Only one branch runs per call. When both lists are non-empty the additions are sent and
        // updateList is not sent in this call. A successful send redraws through refreshSpaceInfo
        // instead of setGroupList.
        if (addList.size() > 0) {
            syncAdd(userId, addList, allList);
        } else if (updateList.size() > 0) {
            syncUpdate(updateList, allList);
        } else {
            setGroupList(allList);
        }

    }

    /**
     * Pushes rows that already have a server id and are marked pending. Each body is sent with
     * fileState "1". Text, image and path fields are added only when non-empty, so blank local
     * values are never sent.
     */
    @SuppressLint("CheckResult")
    private void syncUpdate(List<FileInfo> updateList, List<FileInfo> allList) {
        Long uploadFileSize = 0L;
        List<ReqNodeBody> list = new ArrayList<>();
        for (FileInfo fileInfo : updateList) {
            ReqNodeBody body = new ReqNodeBody();
            body.setId(fileInfo.getId());
            body.setFileState("1");
            // A null local size is sent as 0.
            body.setFileSize(fileInfo.getFileSize() == null ? 0 : fileInfo.getFileSize()); // 文件大小
            body.setFileNick(fileInfo.getFileNick());
            body.setStatus(fileInfo.getStatus());
            body.setDrawBgType(fileInfo.getDrawBgType());

            if (!TextUtils.isEmpty(fileInfo.getPngImageSrc())) {
                body.setPngImageSrc(fileInfo.getPngImageSrc());
            }
            if (!TextUtils.isEmpty(fileInfo.getTxtContent())) {
                body.setTxtContent(fileInfo.getTxtContent());
            }
            if (!TextUtils.isEmpty(fileInfo.getFilePath())) {
                body.setFilePath(fileInfo.getFilePath());
            }

            list.add(body);

            // The upload total counts only positive sizes; for example rows sized 300, null and 0
            // give a total of 300.
            Long fileSize = fileInfo.getFileSize();
            // Null, negative or zero sizes are not counted toward the upload total.
            if (fileSize != null && fileSize > 0) {
                uploadFileSize += fileSize;
            }
        }
        // Only reached when updateList was empty, since each row adds one body.
        if (list.isEmpty()) {
            return;
        }

        // When the quota blocks the push, the local rows are still shown and nothing is sent.
        if (checkUserSpaceSize(uploadFileSize)) {
            setGroupList(allList);
            return;
        }
        // On success refreshSpaceInfo re-downloads the server list. Error and empty responses fall
        // back to the unchanged local rows.
        RequestManager.getInstance().updateSpaceInfo(list, new BaseObserver_mvc<CustomBean>(HomeFragment.this) {
            @Override
            public void onError(ApiException e) {
                setGroupList(allList);
            }

            @Override
            public void onNext(CustomBean customBean) {
                if (customBean == null || customBean.getData() == null) {
                    setGroupList(allList);
                    return;
                }

                refreshSpaceInfo();
            }
        });
    }

    /**
     * Returns true when the upload should be blocked, and in that case also shows the quota
     * dialog. The byte total is converted by formatFileSize with 2 decimals before being compared
     * with the free space: the stored total less the used space.
     */
    private boolean checkUserSpaceSize(Long uploadFileSize) {
        // formatFileSize turns the byte total into the unit used by the stored sizes, rounded to 2
        // decimals.
        double fileSize = FileTools.formatFileSize(uploadFileSize, 2);
        // The field is 0 until getSpaceSize succeeds in this fragment's lifetime, so the value
        // from preferences is used instead.
        if (mUserSpaceSize <= 0) {
            String stringSF = SpUtil.getStringSF("userSpaceSize");
            if (!TextUtils.isEmpty(stringSF)) {
                mUserSpaceSize = Double.parseDouble(stringSF);
            }
        }
        // A value of 0 means no figure is known, and the check then lets the upload through
        // instead of blocking it. Otherwise the upload must fit in the free space (total less used).
        String allSpaceSize = SpUtil.getStringSF("allSpaceSize");
        // Example: a stored total of "200" and 150 used leave 50 free. An upload that formats to
        // 60 exceeds it, so the dialog shows and true is returned; 40 would return false.
        double freeSpaceSize = (TextUtils.isEmpty(allSpaceSize) ? 200 : Double.parseDouble(allSpaceSize)) - mUserSpaceSize;
        if (mUserSpaceSize !=0  && fileSize > freeSpaceSize) {
            // 云空间容量不足
            showUserSpaceSizeDialog();
            return true;
        }
        return false;
    }

    /**
     * Built once on first use and reused, so repeated blocked uploads show the same dialog.
     */
    private CustomDialog mCustomDialog = null;

    private void showUserSpaceSizeDialog() {
        // Returns early while the dialog is already showing, so several syncs hitting the quota do
        // not stack dialogs.
        if (mCustomDialog != null && mCustomDialog.isShowing()) {
            return;
        }
        if (mCustomDialog == null) {
            mCustomDialog = new CustomDialog.Builder(getContext()).setTitle(getString(R.string.tips))
                    .setMessage(getString(R.string.home_cloud_space_storage_tip))
                    .setPositiveButton(getString(R.string.confirm), (dialog, which) -> {
                        // 跳转商品购买
                        startActivity("/mine/shopping_mall");
                        dialog.dismiss();
                    }).setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                        dialog.dismiss();
                    }).create();
        }
        mCustomDialog.show();
    }

    /**
     * Uploads notes that have no server id. Without a user id nothing can be attributed, so the
     * local table is shown instead.
     */
    private void syncAdd(String userId, ArrayList<FileInfo> addList, List<FileInfo> allList) {
        if (TextUtils.isEmpty(userId)) {
            // 查询本地表数据
            getLocalSpaceInfo();
            return;
        }
        if (addList == null || addList.isEmpty()) {
            return;
        }
        Long uploadFileSize = 0L;
        // The FileInfo objects are changed in memory only, not written to the table. They are the
        // same objects held in allList, so the fallback display already shows fileState "1" and
        // the filled-in user id.
        for (FileInfo fileInfo : addList) {
            fileInfo.setFileState("1");

            // An existing userId on a row is kept; only blank ones get the current user.
            if (!TextUtils.isEmpty(userId) && TextUtils.isEmpty(fileInfo.getUserId())) {
                fileInfo.setUserId(userId);
            }
            Long fileSize = fileInfo.getFileSize();
            if (fileSize != null && fileSize > 0) {
                uploadFileSize += fileSize;
            }
        }
        // The quota check runs after the in-memory changes, so a blocked upload still shows the
        // modified objects.
        if (checkUserSpaceSize(uploadFileSize)) {
            setGroupList(allList);
            return;
        }

        Log.i(TAG, "syncAdd: " + JSON.toJSONString(addList));

        // Only whether a session id exists is logged, never its value.
        String sessionId = SpUtil.getStringSF("sessionId");
        Log.i(TAG, "syncAdd: sessionId present = " + !TextUtils.isEmpty(sessionId));

        RequestManager.getInstance().insertSpaceInfo(addList, new BaseObserver_mvc<SpaceInfoBean>(HomeFragment.this) {
            @Override
            public void onError(ApiException e) {
                setGroupList(allList);
            }

            // A non-empty response triggers a full re-download; an empty data list shows the local
            // rows instead.
            @Override
            public void onNext(SpaceInfoBean spaceInfoBean) {
                if (spaceInfoBean == null || spaceInfoBean.getData() == null) {
                    setGroupList(allList);
                    return;
                }

                List<SpaceInfoBean.DataBean.BussDataBean> bussData = spaceInfoBean.getData().getBussData();

                if (bussData != null && bussData.size() > 0) {
                    // 更新云空间列表
                    refreshSpaceInfo();
                } else {
                    setGroupList(allList);
                }

            }
        });
    }

    @SuppressLint("CheckResult")
    private void insertOrReplaceDB(List<SpaceInfoBean.DataBean.BussDataBean> bussData) {
        List<FileInfo> list = new ArrayList<>();
        for (SpaceInfoBean.DataBean.BussDataBean bean : bussData) {
            FileInfo fileInfo = new FileInfo();
            fileInfo.setId(bean.getId());
            // orEmpty maps null and "" to "", so stored string columns are never null for these
            // fields.
            fileInfo.setUuid(orEmpty(bean.getUuid()));

            // A blank parentId is left unset rather than stored as "", which keeps
            // removeChildNotes from treating the row as a child.
            if (!TextUtils.isEmpty(bean.getParentId())) {
                fileInfo.setParentId(bean.getParentId());
            }
            fileInfo.setUserId(String.valueOf(bean.getUserId()));
            fileInfo.setFileNick(orEmpty(bean.getFileNick()));
            fileInfo.setFileName(orEmpty(bean.getFileName()));
            // gmtCreated is parsed as a full date-time; its timestamp feeds the yyyy.MM.dd text
            // that setGroupList groups by. Notes created on the same calendar day therefore share
            // one group.
            Date dateByFormat = DateUtils.getDateByFormat(orEmpty(bean.getGmtCreated()), "yyyy-MM-dd HH:mm:ss");
            long createTimeStamp = dateByFormat.getTime();
            fileInfo.setCreateTimeStamp(createTimeStamp); // 时间戳
            String fileDate = DateUtils.getStringByFormat(createTimeStamp, "yyyy.MM.dd");
            fileInfo.setFileDate(fileDate); // yyyy.MM.dd 格式

            fileInfo.setFileSize(bean.getFileSize()); // 文件大小
            fileInfo.setVideoFileSize(bean.getVideoFileSize()); // 视频文件大小
            fileInfo.setVideoPath(orEmpty(bean.getVideoPath()));
            fileInfo.setFileType(orEmpty(bean.getFileType())); // 云笔记文件类型
            fileInfo.setStatus(orEmpty(bean.getStatusX())); // 笔记状态（y：删除）
            // This timestamp is the local write time, separate from the creation time above.
            fileInfo.setTimeStamp(DateUtils.getTimeStep()); // 时间戳
            fileInfo.setFilePath(orEmpty(bean.getFilePath())); // 文件存放路径
            fileInfo.setFileState(orEmpty(bean.getFileState())); // 文件上传状态（0=待上传，1=已上传）
            fileInfo.setDrawType(orEmpty(bean.getDrawType())); // 绘制类型
            fileInfo.setDrawBgType(bean.getDrawBgType()); // 背景类型
            fileInfo.setDrawBgImageSrc(orEmpty(bean.getDrawBgImageSrc())); // 画板背景图片地址
            fileInfo.setIsOfflineNote(orEmpty(bean.isOfflineNote())); // 是否为离线笔记

            fileInfo.setPngImageSrc(orEmpty(bean.getPngImageSrc())); // png图片地址
            fileInfo.setTxtSrc(orEmpty(bean.getTxtSrc())); // txt地址
            fileInfo.setTxtContent(orEmpty(bean.getTxtContent())); // txt内容
            fileInfo.setPdfSrc(orEmpty(bean.getPdfSrc())); // pdf地址
            list.add(fileInfo);
        }

        // The null check covers calls made before initView has created the engine.
        if (mFileInfoDbEngine != null) {
            mFileInfoDbEngine.insertOrReplace(list);
        }

        // 查询本地表数据
        getLocalSpaceInfo();
    }

    /**
     * Normalises null or empty input to "".
     */
    private String orEmpty(String src) {
        // TextUtils.isEmpty treats null and "" alike, so both produce "".
        if (TextUtils.isEmpty(src)) {
            return "";
        } else {
            return src;
        }
    }

    /**
     * Shows the local table, or an empty list when the table has no rows or returns null.
     */
    private void getLocalSpaceInfo() {
        List<FileInfo> allList = mFileInfoDbEngine.queryAll();
        if (allList != null && allList.size() > 0) {
            setGroupList(allList);
        } else {
            queryNotifyAdapter();
        }
    }

    private void setGroupList(List<FileInfo> allList) {
        // mList is the adapter's own backing list, shared by reference since initView, so it
        // is cleared and refilled rather than replaced; an empty input leaves an empty screen.
        mList.clear();
        if (allList != null && allList.size() > 0) {

            // 剔除添加至收藏夹的子笔记
            removeChildNotes(allList);

            // LinkedHashMap keeps the order in which dates are first met. For rows dated A, B, A
            // the groups come out as A with rows 1 and 3, then B with row 2, so the query order of
            // the table decides group order.
            LinkedHashMap<String, List<FileInfo>> childListMap = new LinkedHashMap<>();
            List<FileInfo> childList;
            for (FileInfo item : allList) {
                String groupTitle = item.getFileDate();
                childList = childListMap.get(groupTitle);
                if (childList == null) {
                    childList = new ArrayList<>();
                    childList.add(item);
                    childListMap.put(groupTitle, childList);
                } else {
                    childList.add(item);
                }
            }

            Iterator<Map.Entry<String, List<FileInfo>>> iterator = childListMap.entrySet().iterator();
            GroupFileInfo groupFileInfo;
            while (iterator.hasNext()) {
                Map.Entry<String, List<FileInfo>> entry = iterator.next();
                String groupTitle = entry.getKey();
                childList = entry.getValue();
                // Unreachable for lists built above, since each map entry gets at least one row
                // when created.
                if (childList == null || childList.isEmpty()) {
                    continue;
                }

                // The group's timestamp is taken from its first row, the earliest in query order,
                // not the newest.
                FileInfo fileInfo = childList.get(0);
                groupFileInfo = new GroupFileInfo();
                groupFileInfo.setGroupTitle(groupTitle);
                groupFileInfo.setGroupList(childList);
                groupFileInfo.setTimeStamp(fileInfo.getCreateTimeStamp());
                mList.add(groupFileInfo);
            }
        }
        if (homeAdapter != null) {
            homeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 剔除添加至收藏夹的子笔记
     */
    private void removeChildNotes(List<FileInfo> allList) {
        // Removes rows from the caller's list itself, so the list passed to setGroupList loses its
        // child rows. Child notes are instead reached through queryByParentId when sharing.
        Iterator<FileInfo> iterator = allList.iterator();
        FileInfo fileInfo;
        while (iterator.hasNext()) {
            fileInfo = iterator.next();
            if (!TextUtils.isEmpty(fileInfo.getParentId())) {
                // parentId不为空，则未添加至收藏夹的子笔记，将其剔除
                iterator.remove();
            }
        }
    }

    /**
     * Created in initView and re-created in doShare if missing.
     */
    private ShareHelper mShareHelper;

    // 分享
    private void doShare(int parent, int childPosition) {
        // Only the group index is range-checked against mList before the row is read.
        if (mList == null || mList.size() <= parent) {
            return;
        }

        GroupFileInfo groupFileInfo = mList.get(parent);
        List<FileInfo> groupList = groupFileInfo.getGroupList();
        if (groupList == null || groupList.isEmpty()) {
            return;
        }

        FileInfo fileInfo = groupList.get(childPosition);
        if (fileInfo != null) {
            // The dialog either shares the note directly or opens the video generation screen with
            // the same FileInfo.
            ShareDialog dialog = new ShareDialog(getContext(), R.style.CustomDialog, fileInfo);
            dialog.setOnThirdShareListener(new ShareDialog.OnThirdShareListener() {
                @Override
                public void onResult(int chooseType, SHARE_MEDIA platform) {
                    if (mShareHelper == null) {
                        mShareHelper = new ShareHelper(getActivity());
                    }

                    if (TextUtils.isEmpty(fileInfo.getVideoPath())) {
                        // 无视频时，分享该笔记及其子节点笔记
                        String parentId = fileInfo.getUuid();
                        List<FileInfo> queryList = mFileInfoDbEngine.queryByParentId(parentId);
                        if (queryList != null && queryList.size() > 0) {
                            mShareHelper.shareNodes(chooseType, platform, queryList, fileInfo);
                        } else {
                            mShareHelper.share(chooseType, platform, fileInfo);
                        }
                    } else {
                        // 已有视频
                        mShareHelper.share(chooseType, platform, fileInfo);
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

    // 软删除
    private void doSoftDel(int parent, int childPosition) {
        // Soft delete: the row is kept and marked with status "y". Rows that never reached the
        // server are only marked locally.
        if (mList == null || mList.size() <= parent) {
            return;
        }

        GroupFileInfo groupFileInfo = mList.get(parent);
        List<FileInfo> groupList = groupFileInfo.getGroupList();
        if (groupList == null || groupList.isEmpty()) {
            return;
        }

        FileInfo fileInfo = groupList.get(childPosition);
        if (fileInfo.getId() == null) {
            updateStatus(fileInfo);
            return;
        }

        // The delete is sent as an update carrying status "y" and the file size, with fileState
        // "1".
        List<ReqNodeBody> list = new ArrayList<>();
        ReqNodeBody body = new ReqNodeBody();
        body.setId(fileInfo.getId());
        body.setFileSize(fileInfo.getFileSize() == null ? 0 : fileInfo.getFileSize()); // 文件大小
        body.setStatus("y");
        body.setFileState("1");
        list.add(body);
        RequestManager.getInstance().updateSpaceInfo(list, new BaseObserver_mvc<CustomBean>(HomeFragment.this) {
            @Override
            public void onNext(CustomBean customBean) {
                // A response without data leaves the local row unchanged.
                if (customBean != null && customBean.getData() != null) {
                    updateStatus(fileInfo);
                }
            }

            @Override
            public void onError(ApiException e) {
                // A failed request still marks the row locally, so the note disappears from the
                // list either way.
                updateStatus(fileInfo);
            }
        });
    }

    private void updateStatus(FileInfo fileInfo) {
        // fileState "0" marks the row pending, which makes the queryByStatus loop in syncNodes
        // send it again on a later sync.
        fileInfo.setStatus("y");
        fileInfo.setFileState("0");
        FileInfoDbEngine.getInstance(getContext().getApplicationContext()).updateFileInfo(fileInfo);

        // 查询本地表数据
        getLocalSpaceInfo();
    }

    // 重命名
    private void doRename(int parentPosition, int childPosition) {
        // Opens the rename screen with the chosen FileInfo passed as a Parcelable under
        // "FILE_INFO".
        if (mList == null || mList.size() <= parentPosition) {
            return;
        }

        GroupFileInfo groupFileInfo = mList.get(parentPosition);
        List<FileInfo> groupList = groupFileInfo.getGroupList();
        if (groupList == null || groupList.isEmpty()) {
            return;
        }

        FileInfo fileInfo = groupList.get(childPosition);

        Bundle bundle = new Bundle();
        bundle.putParcelable("FILE_INFO", fileInfo);
        startActivity("/home/rename", bundle);
    }

    // 文档编辑
    private void doEdit(int parentPosition, int childPosition) {
        // Opens the drawing screen for the tapped note, passing the FileInfo the same way as
        // doRename.
        if (mList == null || mList.size() <= parentPosition) {
            return;
        }

        GroupFileInfo groupFileInfo = mList.get(parentPosition);
        List<FileInfo> groupList = groupFileInfo.getGroupList();
        if (groupList == null || groupList.isEmpty()) {
            return;
        }

        FileInfo fileInfo = groupList.get(childPosition);

        Bundle bundle = new Bundle();
        bundle.putParcelable("FILE_INFO", fileInfo);
        startActivity("/palette/drawing", bundle);

    }


    private void initFliterClick() {
        // The null indicator removes the default arrow from the group rows.
        expandFliter.setGroupIndicator(null);
        expandFliter.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Returning false lets the list expand and collapse the group as usual.
                return false;
            }
        });

        expandFliter.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Picking an option closes the panel and resets the filter icon and the
                // time-filter style. Returning false leaves the click unhandled for any other
                // listener.
                llyFliter.setVisibility(View.GONE);
                ivScreen.setImageResource(R.mipmap.screen);

                setScreenTimeStyle(R.mipmap.icon_next, R.color.color_1a);
                return false;
            }
        });

    }

    @OnClick({R2.id.ivSearch,
            R2.id.ivLayout, R2.id.ivScreen, R2.id.ivBluetooth, R2.id.viewBg,
            R2.id.rlayTimeSelect, R2.id.btnSearch, R2.id.rlayCalender, R2.id.ll_date})
    public void onViewClicked(View view) {
        // Every branch except btnSearch and the empty ll_date case hides the filter panel, so at
        // most one overlay is open after a click.
        if (view.getId() == R.id.ivSearch){
            // 搜索
            startActivity("/home/search");

            llyFliter.setVisibility(View.GONE);
            ivScreen.setImageResource(R.mipmap.screen);
        } else if (view.getId() == R.id.ivLayout){
            // 点击布局
            llyFliter.setVisibility(View.GONE);
            rlayCalender.setVisibility(View.GONE);
            ivScreen.setImageResource(R.mipmap.screen);
            setScreenTimeStyle(R.mipmap.icon_next, R.color.color_1a);

            showPopup();

        } else if (view.getId() == R.id.rlayCalender){
            rlayCalender.setVisibility(View.GONE);
            llyFliter.setVisibility(View.GONE);
            ivScreen.setImageResource(R.mipmap.screen);
            setScreenTimeStyle(R.mipmap.icon_next, R.color.color_1a);
        }  else if (view.getId() == R.id.ivScreen){
            // 筛选
            if (llyFliter.getVisibility() == View.VISIBLE) {
                isFilterVisible = false;
                llyFliter.setVisibility(View.GONE);
                ivScreen.setImageResource(R.mipmap.screen);
            } else {
                isFilterVisible = true;
                llyFliter.setVisibility(View.VISIBLE);
                ivScreen.setImageResource(R.mipmap.screen_a);
                initCalendar();
            }
        } else if (view.getId() == R.id.ivBluetooth){
            // 连接
            llyFliter.setVisibility(View.GONE);
            ivScreen.setImageResource(R.mipmap.screen);
            checkLogin();
        } else if (view.getId() == R.id.viewBg){
            llyFliter.setVisibility(View.GONE);
            ivScreen.setImageResource(R.mipmap.screen);
        } else if (view.getId() == R.id.rlayTimeSelect){
            llyFliter.setVisibility(View.GONE);
            // Opens the calendar and highlights the time filter as active before any date is
            // chosen.
            rlayCalender.setVisibility(View.VISIBLE);
            ivScreen.setImageResource(R.mipmap.screen_a);
            setScreenTimeStyle(R.mipmap.correct, R.color.color_FEC218);
        } else if (view.getId() == R.id.btnSearch){
            // The search reads the dates shown in tvStartTime and tvEndtime, filled by
            // eventChooseDay.
            doSearch();
        } else if (view.getId() == R.id.ll_date){
        }

    }

    @NotNull
    private List<ListBean> getListBeans() {
        List<ListBean> pupList = new ArrayList<>();
        ListBean line = new ListBean.Builder().setItemType(ListItemType.ITEM_LINE).setId("line").build();
        pupList.add(line);
        ListBean tiled = new ListBean.Builder().setItemType(ListItemType.ITEM_LEFT_TEXT_IMAGE).setId("0")
                .setMenuText(getString(R.string.home_popup_tiled))
                .setMenuTextColor(R.color.color_1a).setSelectMenuTextColor(R.color.color_FEC218).build();
        pupList.add(tiled);
        ListBean grid = new ListBean.Builder().setItemType(ListItemType.ITEM_LEFT_TEXT_IMAGE).setId("1")
                .setMenuText(getString(R.string.home_popup_list))
                .setMenuTextColor(R.color.color_1a).setSelectMenuTextColor(R.color.color_FEC218).build();
        pupList.add(grid);
        boolean isGrid = SpUtil.getBooleanSF("layout_grid");
        if (isGrid) {
            mListBean = grid;
        } else {
            mListBean = tiled;
        }
        return pupList;
    }

    /**
     * Option currently marked as selected in the layout popup.
     */
    private ListBean mListBean = null;

    private void showPopup() {
        // The shadow is shown before the popup and hidden again by both callbacks.
        openDialog(); // 遮罩

        List<ListBean> pupList = getListBeans();
        EasyMenuPopupWindow easyMenuPopupWindow = new EasyMenuPopupWindow(getContext(), pupList, mListBean);
        easyMenuPopupWindow.setOnPupItemClickListener(new EasyMenuPopupWindow.OnPupItemClickListener() {
            @Override
            public void onPupItemClick(ListBean item) {
                mListBean = item;
                // Id "0" stores layout_grid false and id "1" stores true. The adapter is then
                // redrawn so the rows are laid out again; any other id only records the selection.
                switch (item.getId()) {
                    case "0": // 平铺
                        closeDialog(R.mipmap.layout);
                        SpUtil.setBooleanSF("layout_grid", false);
                        homeAdapter.notifyDataSetChanged();
                        break;
                    case "1": // 列表
                        closeDialog(R.mipmap.layout);
                        SpUtil.setBooleanSF("layout_grid", true);
                        homeAdapter.notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void onDismiss() {
                closeDialog(R.mipmap.layout);
            }
        });
        easyMenuPopupWindow.show(rlTitle, 0, 0);
    }

    /**
     * Hides the shadow and restores the given layout icon.
     */
    private void closeDialog(int layoutIcon) {
        shadow.setVisibility(View.GONE);
        ivLayout.setImageResource(layoutIcon);
        AnimationUtils.invisibleAnimator(shadow);
    }

    /**
     * Shows the shadow and switches the layout icon to its active image.
     */
    private void openDialog() {
        shadow.setVisibility(View.VISIBLE);
        ivLayout.setImageResource(R.mipmap.layout_a);
        AnimationUtils.visibleAnimator(shadow);
    }

    /**
     * The Bluetooth icon opens the login screen for a logged-out user and the hardware settings
     * otherwise.
     */
    private void checkLogin() {
        boolean isLogin = SpUtil.getBooleanSF("isLogin");
        if (!isLogin) {
            // 去登录
            startActivity("/login/login");
        } else {
            startActivity("/mine/hardwaresetting");
        }
    }


    /**
     * Filters the local table by whole days. The start text S becomes S plus 00:00:00 and the end
     * text E becomes E plus 23:59:59, so both end days are fully included. Both texts must be
     * yyyy-MM-dd, the format eventChooseDay writes.
     */
    private void doSearch() {
        String startTime = tvStartTime.getText().toString();
        String endTime = tvEndtime.getText().toString();

        if (TextUtils.isEmpty(startTime)) {
            ToastUtils.showMessage(getResources().getString(R.string.select_start_time));
            return;
        }

        if (TextUtils.isEmpty(endTime)) {
            ToastUtils.showMessage(getResources().getString(R.string.select_end_time));
            return;
        }

        String startDateTime = startTime + " 00:00:00";
        String endDateTime = endTime + " 23:59:59";

        Date startTimeObj = DateUtils.getDateByFormat(startDateTime, "yyyy-MM-dd HH:mm:ss");
        Date endTimeObj = DateUtils.getDateByFormat(endDateTime, "yyyy-MM-dd HH:mm:ss");

        long startStamp = startTimeObj.getTime();
        long endStamp = endTimeObj.getTime();

        // An empty or null result clears the list rather than keeping the previous notes.
        List<FileInfo> fileInfoList = mFileInfoDbEngine.queryByTimeRange(startStamp, endStamp);

        if (fileInfoList != null && fileInfoList.size() > 0) {
            setGroupList(fileInfoList);
        } else {
            queryNotifyAdapter();
        }

        rlayCalender.setVisibility(View.GONE);
        llyFliter.setVisibility(View.GONE);

        setScreenTimeStyle(R.mipmap.correct, R.color.color_FEC218);

        // The adapter's stored selections are cleared, so the option list no longer shows a choice
        // while the date search is in effect.
        if (mAdapter != null) {
            mAdapter.clearMap();
        }
    }


    /**
     * Clears the display. The adapter then holds no groups, and homeAdapter was given the empty
     * view in initData.
     */
    private void queryNotifyAdapter() {
        mList.clear();
        if (homeAdapter != null) {
            homeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Two styles are used: icon_next with color_1a when the time filter is idle, and correct with
     * color_FEC218 when it is active.
     */
    private void setScreenTimeStyle(int iconRes, int colorRes) {
        ivScreenTime.setImageResource(iconRes);
        tvScreenTime.setTextColor(getContext().getResources().getColor(colorRes));
    }

    /**
     * 初始化筛选列表
     */
    private void initFilterData() {
        // Creates eight options; only the first creation-time option starts selected. Each group's
        // option order gives the child index that doFilterList receives; for the type group, 0 is
        // voiced and 1 is silent.
        FliterLevelTwo f21 = new FliterLevelTwo(getString(R.string.home_filter_ascending), true);
        FliterLevelTwo f22 = new FliterLevelTwo(getString(R.string.home_filter_decrease), false);
        FliterLevelTwo f23 = new FliterLevelTwo(getString(R.string.home_filter_ascending), false);
        FliterLevelTwo f24 = new FliterLevelTwo(getString(R.string.home_filter_decrease), false);
        FliterLevelTwo f31 = new FliterLevelTwo(getString(R.string.home_filter_ascending), false);
        FliterLevelTwo f32 = new FliterLevelTwo(getString(R.string.home_filter_decrease), false);
        FliterLevelTwo f41 = new FliterLevelTwo(getString(R.string.home_filter_voiced), false);
        FliterLevelTwo f42 = new FliterLevelTwo(getString(R.string.home_filter_silent), false);

        listCreate.clear();
        listCreate.add(f21);
        listCreate.add(f22);

        listSize.clear();
        listSize.add(f23);
        listSize.add(f24);

        listName.clear();
        listName.add(f31);
        listName.add(f32);

        listVoice.clear();
        listVoice.add(f41);
        listVoice.add(f42);

        FliterLevelOne f11 = new FliterLevelOne(getString(R.string.home_creation_time), listCreate);
        FliterLevelOne f12 = new FliterLevelOne(getString(R.string.home_document_size), listSize);
        FliterLevelOne f13 = new FliterLevelOne(getString(R.string.home_document_name), listName);
        FliterLevelOne f14 = new FliterLevelOne(getString(R.string.home_document_type), listVoice);
        listLevel1.clear();
        listLevel1.add(f11);
        listLevel1.add(f12);
        listLevel1.add(f13);
        listLevel1.add(f14);

        if (mAdapter == null) {
            // The adapter's callback delivers a map from group index to chosen option index; the
            // panel is closed before the list is filtered.
            mAdapter = new ExPandableListViewAdapter(getContext(), listLevel1, weakHashMap -> {
                llyFliter.setVisibility(View.GONE);
                ivScreen.setImageResource(R.mipmap.screen);
                setScreenTimeStyle(R.mipmap.icon_next, R.color.color_1a);

                doFilterList(weakHashMap);
            });

            expandFliter.setAdapter(mAdapter);
        } else {
            mAdapter.refreshData(listLevel1);
        }

    }

    /**
     * 首页-筛选列表排序: -1未选中
     */
    private void doFilterList(WeakHashMap<Integer, Integer> weakHashMap) {
        // An empty or null selection leaves the list unchanged.
        if (weakHashMap == null || weakHashMap.size() <= 0) {
            return;
        }

        // -1 marks a group with no choice. Only the first chosen group in the order time, size,
        // name, type is applied; for example the map {0:1, 3:0} calls timeSort(1) and ignores the
        // type choice.
        int mTimeSort = -1, mSizeSort = -1, mTittleSort = -1, mTypeSort = -1;
        if (weakHashMap.containsKey(0)) {
            mTimeSort = weakHashMap.get(0);
        }
        if (weakHashMap.containsKey(1)) {
            mSizeSort = weakHashMap.get(1);
        }
        if (weakHashMap.containsKey(2)) {
            mTittleSort = weakHashMap.get(2);
        }
        if (weakHashMap.containsKey(3)) {
            mTypeSort = weakHashMap.get(3);
        }

        // Type option 0 (voiced) queries fileType "1"; any other choice queries "0".
        String fileType = "0"; // 静音
        if (mTypeSort == 0) { // 有声
            fileType = "1";
        }

        List<FileInfo> fileInfoList = null;
        if (mTimeSort != -1) {
            fileInfoList = mFileInfoDbEngine.timeSort(mTimeSort);
        } else if (mSizeSort != -1) {
            fileInfoList = mFileInfoDbEngine.sizeSort(mSizeSort);
        } else if (mTittleSort != -1) {
            fileInfoList = mFileInfoDbEngine.nickSort(mTittleSort);
        } else if (mTypeSort != -1) {
            fileInfoList = mFileInfoDbEngine.queryByType(fileType);
        }

        if (fileInfoList != null && fileInfoList.size() > 0) {
            setGroupList(fileInfoList);
        } else {
            queryNotifyAdapter();
        }
    }


    /**
     * Called from initView and each time the filter panel opens.
     */
    private void initCalendar() {
        // 范围选择
        calendar_view.setSelectionType(CalendarView.SELECTION_RANGE);
        calendar_view.setCalendarOrientation(OrientationHelper.HORIZONTAL);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so no events arrive after the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because every case touches views or the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(Event event) {
        if (event == null) {
            return;
        }

        switch (event.getCode()) {
            case EventCode.SYNC_NODES_SUCCESS: // 刷新笔记
                getLocalSpaceInfo();
                break;

            case EventCode.FILTER_CHOOSE_DAY: // 选择日期
                eventChooseDay(event);
                break;

            case EventCode.DEVICES_DISCONNECT: // 蓝牙状态
                showBluetoothState();
                break;

            default:
                break;
        }

    }

    /**
     * Builds a date range from successive calendar taps. When both ends are set, the start and end
     * fields are shown and then reset, so the next tap starts a new range. A second tap on the
     * start day clears the end and waits for another tap.
     */
    private void eventChooseDay(Event event) {
        if (event == null) {
            return;
        }

        // The data of this event is cast to Day, so FILTER_CHOOSE_DAY events must carry one.
        Day item = (Day) event.getData();

        if (item != null) {
            String currDate = DateUtils.getStringByFormat(item.getCalendar().getTime(), "yyyy-MM-dd");
            // A start already chosen means this tap picks the end.
            if (!TextUtils.isEmpty(currDate) && !TextUtils.isEmpty(startTime)) {
                endTime = currDate;
            }
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime) && TextUtils.equals(startTime, endTime)) {
                endTime = "";
            }
            // Both empty means this tap starts a new range. After a completed range both fields
            // are "" again, so the next tap becomes the new start.
            if (!TextUtils.isEmpty(currDate) && TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
                startTime = currDate;
            }

            tvStartTime.setText(!TextUtils.isEmpty(startTime) ? startTime : "");
            tvEndtime.setText(!TextUtils.isEmpty(endTime) ? endTime : "");

            // Only the fields are reset; the text views keep the finished range for doSearch to
            // read.
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                startTime = "";
                endTime = "";
            }
        }
    }

    /**
     * Pending range chosen through eventChooseDay, in yyyy-MM-dd text. Both are "" between ranges,
     * and only startTime is set while the end is awaited.
     */
    String startTime = "";
    String endTime = "";


}
