/*
 * Drives the profile tab: it shows the signed-in user, the pen board's connection state and a
 * message bell, opens other screens by path, and moves offline notes from the board into the note
 * database and the cloud. initView binds the pen service, and onServiceConnected keeps it, reads
 * the board's offline note count and battery, and observes its connection and sync LiveData. A
 * sync tap must pass a battery check against the stored threshold, then login, connection and
 * note-count checks and a confirm dialog, before penService.syncOffLineNotes runs. When
 * syncObserver sees the sync end, the notes in the offline notes dir become FileInfo rows built on
 * an IO thread. They are then uploaded one at a time, each started from the previous upload's
 * callback through offLineList and syncCount, and the offline notes are cleaned after the last.
 * The status label gets the connection state through the CONNECT_BLUETOOTH_STATE preference and a
 * sticky ConnectSuccessEvent.
 */
package com.zh.mine.ui;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.obtafen.sdk.bean.BleBoardInfo;
import com.obtafen.sdk.bean.NoteDescription;
import com.obtafen.sdk.bean.SyncResult;
import com.obtafen.sdk.service.BleConnectResult;
import com.obtafen.sdk.service.PenService;
import com.obtafen.sdk.service.PenServiceImpl;
import com.obtafen.sdk.utils.NoteFileHelperKt;
import com.obtafen.sdk.utils.SyncNotesHelper;
import com.blankj.utilcode.util.DeviceUtils;
import com.wq.board.module.note.NoteViewModel;
import com.wq.board.module.note.NotesRepository;
import com.zh.base.db.engine.FileInfoDbEngine;
import com.zh.base.db.table.FileInfo;
import com.zh.common.base.BaseApplication;
import com.zh.common.base.BaseObserver_mvc;
import com.zh.common.base.mvp.BaseBlueFragment;
import com.zh.common.bluetooth.DrawingPadHelpManger;
import com.zh.common.di.module.ClientModule;
import com.zh.common.di.module.FileUploadModule;
import com.zh.common.event.ConnectSuccessEvent;
import com.zh.common.event.Event;
import com.zh.common.exception.ApiException;
import com.zh.common.exception.StatusCode;
import com.zh.common.http.OSSUploadUrlBean;
import com.zh.common.utils.DateUtils;
import com.zh.common.utils.FileTools;
import com.zh.common.utils.GlideManager;
import com.zh.common.utils.LogUtils;
import com.zh.common.utils.SPUtils;
import com.zh.common.utils.SpUtil;
import com.zh.common.utils.TextUtil;
import com.zh.common.utils.ToastUtils;
import com.zh.common.view.dialog.CustomDialog;
import com.zh.mine.R;
import com.zh.mine.R2;
import com.zh.mine.net.RequestManager;
import com.zh.mine.net.response.UserMsgBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的模块
 */
public class MineFragment extends BaseBlueFragment implements BaseApplication.sysMsgStateListener{
    /**
     * Bound pen service; it is null until onServiceConnected runs, and each use checks it for null
     * first.
     */
    private  PenService penService;
    /**
     * Read from board info in onServiceConnected and on each successful connect result, and set to
     * 0 once the synced notes are loaded, so a later sync tap reports no notes until it is read
     * again.
     */
    private int unSyncNote = 0;//离线笔记数量
    /**
     * Created in initView; startSyncNotes uses it for every upload.
     */
    private FileUploadModule fileUploadModule = null;

    /**
     * Last user info from getUserMsg. Null makes loadUserData show the signed-out state, and it is
     * passed as is to the person data screen.
     */
    private UserMsgBean.DataBean.BussDataBean dataBean;

    @BindView(R2.id.ivHeader)
    ImageView ivHeader;
    @BindView(R2.id.tvName)
    TextView tvName;
    @BindView(R2.id.tvHardwareStatus)
    TextView tvHardwareStatus;
    @BindView(R2.id.scHeader)
    RelativeLayout scHeader;
    @BindView(R2.id.ivMessage)
    ImageView ivMessage;
    /**
     * Board battery as a whole percentage, 0 to 100 for a raw 0 to 255, compared with localBattery
     * before a sync.
     */
    private int battery;
    /**
     * Low battery threshold from the USE_BATTERY preference; 0, the default when unset, turns the
     * check off.
     */
    private int localBattery;
    /**
     * Set just before penService.syncOffLineNotes and cleared by syncObserver at the end of a
     * sync.
     */
    private boolean syncStarted = false;

    //同步笔记
    private Observer syncObserver = new Observer<SyncResult>(){

        @Override
        public void onChanged(SyncResult syncResult) {
            if(syncResult == null){
                return;
            }
            int remain = syncResult.getRemain();
            switch (remain){
                // A remain of -1 hides the dialog and shows the message, then still runs the local
                // transfer, the same as a normal finish with 0. Any other value is progress text
                // shown while syncing continues.
                case -1:
                    hideProgressDialog();
                    ToastUtils.showMessage(syncResult.getMsg());
                case 0://同步结束
                    hideProgressDialog();
                    // Copies the synced notes from the offline notes dir into the database and
                    // uploads them, once per sync started here: the board sends 0 and then -1,
                    // and LiveData hands the last result to a new observer.
                    if (syncStarted) {
                        syncStarted = false;
                        doSyncOffLineNotes();
                    }
                    break;
                default:
                    // Every value other than 0 and -1 keeps the progress dialog up and shows the
                    // message that came with it.
                    showProgressDialog(syncResult.getMsg());
                    break;
            }
        }
    };

    //蓝牙连接
    private Observer<BleConnectResult> bleConnectObserver = new Observer<BleConnectResult>() {
        @Override
        public void onChanged(BleConnectResult t) {
            if(t == null){
                return;
            }
            // The stored flag comes from the service's own state, not from t, so it reflects the
            // link even when this result is a failure.
            boolean isConnect = penService == null ? false : penService.isConnected();
            SpUtil.setBooleanSF("CONNECT_BLUETOOTH_STATE", isConnect);
            // The flag is written before the sticky event is posted, so getConnectState, through
            // checkIsConnectDevices, reads the new value; being sticky, the event also reaches
            // this fragment when it registers again in onStart.
            EventBus.getDefault().postSticky(new ConnectSuccessEvent());
            // Only a successful result refreshes the note count and both battery values; a failure
            // keeps the old ones.
            if(t.getResult() && penService !=null){
                BleBoardInfo boardInfo = penService.getBoardInfo();
                unSyncNote = boardInfo != null ? boardInfo.getOffLineNoteCount() : 0;
                if(boardInfo != null){
                    // When boardInfo is null, battery keeps its previous value while unSyncNote
                    // drops to 0.
                    battery = TextUtil.round_half_up(0.39215687f * boardInfo.getBattery(), 0);
                }
                Log.i(TAG, "penService: 硬件电量 = "+battery);
                // The threshold is read again on each successful connect, so a new USE_BATTERY
                // value is picked up here.
                localBattery = (Integer) SPUtils.get(BaseApplication.getIns(), "USE_BATTERY",0);
                Log.i(TAG, "penService: 本地电量 = "+localBattery);
            }
        }
    };
    @Override
    protected int setLayoutResID() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onStart() {
        // onStart runs each time the fragment starts again, and EventBus throws if the same
        // subscriber registers twice. Registering also delivers the last sticky
        // ConnectSuccessEvent at once, which refreshes the status label.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // msgStateChange is called on this listener and switches the bell to the unread icon; a
        // tap on ivMessage switches it back.
        BaseApplication.getIns().setMsgListener(this);
        // Binds the pen service with this fragment as the connection callback; onServiceConnected
        // then supplies penService, and onDestroy unbinds. getContext() must be non-null here.
        DrawingPadHelpManger.getInstance().connectDeviceService(Objects.requireNonNull(getContext()),this);
        fileUploadModule = new FileUploadModule(ClientModule.getInstance());
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void initData() {
        BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
        blueadapter.isEnabled();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R2.id.ivMessage,R2.id.scHeader, R2.id.rlAppSetting, R2.id.rlHardwareSetting, R2.id.rlSynchronousNotes, R2.id.rlBin, R2.id.rlShoppingMall})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ivMessage) {
            ivMessage.setImageResource(R.mipmap.wode_xiaoxi);
            startActivity("/mine/message_detail");
        } else if (view.getId() == R.id.scHeader) {
            checkIsLogin();
        } else if (view.getId() == R.id.rlAppSetting) {
            startActivity("/mine/app_info");
        } else if (view.getId() == R.id.rlHardwareSetting) {
            // Hardware settings need a login, so the login screen opens instead when isLogin is
            // false.
            boolean islogin = SpUtil.getBooleanSF("isLogin");
            if(!islogin){
                startActivity("/login/login");
            }else{
                startActivity("/mine/hardwaresetting");
            }
        } else if (view.getId() == R.id.rlSynchronousNotes) {//同步笔记
            // For example, with localBattery 20 a battery of 15 shows the low power dialog and
            // stops, while 20 or more goes on to doSyncNotes. A localBattery of 0 skips the check.
            if (localBattery != 0) {
                if(battery < localBattery) {//走低电提示弹窗
                    showLowPower(localBattery,battery);
                    return;
                }
            }

            doSyncNotes();
        } else if (view.getId() == R.id.rlBin) {
            startActivity("/mine/dustbin");
        } else if (view.getId() == R.id.rlShoppingMall) {
            startActivity("/mine/shopping_mall");
        }
    }

    //执行同步笔记操作
    private void doSyncNotes() {
        // The checks run in order: login, then connection, then note count. When penService is
        // null the connection check is skipped, and unSyncNote, which only service data can raise
        // above 0, gives the no-notes message.
        if(!SpUtil.getBooleanSF("isLogin")){
            startActivity("/login/login");
        }else {
            if(penService != null){
                if(!penService.isConnected()){
                    ToastUtils.showMessage(getString(R.string.device_not_connected));
                    return;
                }
            }
            if(unSyncNote>0){
                showSyncOffline(unSyncNote);
            }else{
                ToastUtils.showMessage(getString(R.string.no_offline_notes_need_sync));
            }
        }
    }

    /**
     * Returns true when logged in. Otherwise it shows a dialog offering the login screen and
     * returns false at once, without waiting for a choice.
     */
    private boolean goLogin() {
        boolean islogin = SpUtil.getBooleanSF("isLogin");
        if(!islogin){
            new CustomDialog.Builder(getContext())
                    .setTitle(getString(R.string.tips))
                    .setMessage(getString(R.string.tips_go_login))
                    .setPositiveButton(getString(R.string.tips_ok),(dialog,which)->{
                        startActivity("/login/login");
                        dialog.dismiss();
                    })
                    .setNegativeButton(getString(R.string.tips_no),(dialog,which)->{
                        dialog.dismiss();
                    })
                    .create()
                    .show();
            return false;
        }else{
            return true;
        }
    }

    private void syncNote() {
        // Both buttons only close this prompt.
        new CustomDialog.Builder(getContext())
                .setTitle(getString(R.string.tips))
                .setMessage(getString(R.string.mine_sync_note))
                .setPositiveButton(getString(R.string.confirm), (dialog, which) -> {
                    dialog.dismiss();
                })
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                    dialog.dismiss();
                })
                .create()
                .show();
    }

    @Override
    public void onResume() {
        // Runs on each return to the tab: it refreshes the status label from the stored flag,
        // fetches user info again and applies the RedmiNote3 check.
        super.onResume();
        checkIsConnectDevices();
        getUserMsg();
        checkRedmiNote3();
    }
    //处理Redmi Note3问题
    private void checkRedmiNote3() {
        // getBlueState never prompts on the RedmiNote3 model, so the prompt is shown here on
        // resume, and only when the IS_ACTIVE_DISCONNECT_BLUE flag is set.
        String model = DeviceUtils.getModel();
        if(TextUtils.equals("RedmiNote3",model)){
            boolean isActiveDisconnect = SpUtil.getBooleanSF("IS_ACTIVE_DISCONNECT_BLUE");
            if(isActiveDisconnect){
                showOpenConnectDevices();
            }
        }
    }

    @Override
    protected void getBlueState(boolean b) {
        // b is the Bluetooth state passed in by the base class. The label shows connected only
        // when both b and the stored connection flag are true.
        boolean isConnect = SpUtil.getBooleanSF("CONNECT_BLUETOOTH_STATE");
        if(isConnect && b){
            tvHardwareStatus.setText(getString(R.string.mine_connected));
        }else{
            tvHardwareStatus.setText(getString(R.string.mine_disconnected));
        }

        String model = DeviceUtils.getModel();
        if(TextUtils.equals("RedmiNote3",model)){
            return;
        }else{
            // On any other model, a false b shows the prompt each time this is called.
            if(!b) {
                showOpenConnectDevices();
            }
        }
    }

    private void checkIsConnectDevices() {
        // Same rule as getBlueState, with isOpen() from the base class in place of b;
        // getConnectState also runs this on each ConnectSuccessEvent.
        boolean isConnect = SpUtil.getBooleanSF("CONNECT_BLUETOOTH_STATE");
        if(isConnect && isOpen()){
            tvHardwareStatus.setText(getString(R.string.mine_connected));
        }else{
            tvHardwareStatus.setText(getString(R.string.mine_disconnected));
        }
    }

    //网络请求获取用户展示信息
    private void getUserMsg(){
        // Both callbacks come back through BaseObserver_mvc bound to this fragment and update the
        // header through loadUserData.
        RequestManager.getInstance().userMsg(new BaseObserver_mvc<UserMsgBean>(this){
            @Override
            public void onError(ApiException e) {
                // Only a refused session signs the user out; a failed request (no network) keeps it.
                if (e.getCode() != StatusCode.STATUS_CODE_NO_LOGIN) return;
                dataBean = null;
                loadUserData();
            }

            @Override
            public void onNext(UserMsgBean userMsgBean) {
                dataBean = null;
                // A body with no bussData leaves dataBean null but does not call loadUserData, so
                // the login state is not cleared; only a refused session in onError clears it.
                if(userMsgBean == null || userMsgBean.getData().getBussData() == null){
                    return;
                }else{
                    dataBean = userMsgBean.getData().getBussData();
                    // userId is stored because insertDB reads it for each offline note, and mobile
                    // is stored beside it. An empty value keeps the old stored one.
                    if(dataBean != null && !TextUtils.isEmpty(dataBean.getId())){
                        SpUtil.setStringSF("userId",dataBean.getId());
                    }
                    if(dataBean != null && !TextUtils.isEmpty(dataBean.getMobile())){
                        SpUtil.setStringSF("mobile",dataBean.getMobile());
                    }
                    loadUserData();
                }
            }
        });
    }

    private void loadUserData() {
        // A null dataBean counts as signed out. The header resets to the login prompt and default
        // avatar, and isLogin and sessionId are cleared, so later sync and hardware taps go to
        // login.
        if(dataBean == null){
            tvName.setText(getString(R.string.mine_to_login));
            GlideManager.loadAvatarUrl(R.mipmap.head_oprtrait,ivHeader);
            SpUtil.setBooleanSF("isLogin",false);
            SpUtil.setStringSF("sessionId","");
        }else{
            GlideManager.loadAvatarUrl(dataBean.getAvatarUrl(),ivHeader,R.mipmap.head_oprtrait);
            // Shows the nickname, or the mobile number when the nickname is empty.
            tvName.setText(TextUtils.isEmpty(dataBean.getNickName()) ?dataBean.getMobile():dataBean.getNickName());
        }
    }

    //获取用户信息 提供Activity
    private void checkIsLogin() {
        // Reads isLogin through SPUtils with a false default. When logged in, the current
        // dataBean, which may be null, goes to the person data screen under the key dataBean.
        boolean isLogin = (boolean) SPUtils.get(BaseApplication.getIns(), "isLogin", false);
        if (isLogin) {

            Bundle bundle = new Bundle();
            bundle.putSerializable("dataBean",dataBean);

            startActivity("/mine/person_data",bundle);
        } else {
            startActivity("/login/login");
        }
    }

    private void showSyncOffline(int numOfNotes) {
        String resourceStr = getString(R.string.mine_offline_note_num);
        // The note count fills the format string, for example 5 into mine_offline_note_num.
        String finalStr = String.format(resourceStr, numOfNotes);

        new CustomDialog.Builder(getContext())
                .setTitle(getString(com.zh.common.R.string.tips))
                .setMessage(finalStr)
                .setPositiveButton(getString(com.zh.common.R.string.common_confirm), (dialog, which) -> {
                    // With no penService, the confirm button only closes the dialog.
                    if (penService != null) {
                        if(SpUtil.getBooleanSF("isLogin")){
                            BleBoardInfo boardInfo = penService.getBoardInfo();
                            if (boardInfo != null) {
                                // This local battery is the raw board value, not the percentage
                                // field, so the limit of 3 below is on the board's scale. At 3 or
                                // below the handler returns before dismiss, and the dialog stays
                                // open.
                                int battery = boardInfo.getBattery();
                                Log.i(TAG, "showSyncDialog: battery = " + battery);
                                if (battery <= 3) {
                                    ToastUtils.showMessage(getString(R.string.low_power_tip));
                                    return;
                                }
                            }
                            showProgressDialog(getString(R.string.start_sync_notes));
                            syncStarted = true;
                            // Progress then reaches syncObserver, which updates the progress
                            // dialog and, at the end, runs doSyncOffLineNotes.
                            penService.syncOffLineNotes();//开始同步
                        }else{
                            ToastUtils.showMessage(getString(R.string.mine_not_login_in));
                        }
                    }
                    dialog.dismiss();
                })
                .setNegativeButton(getString(com.zh.common.R.string.common_cancel), (dialog, which) -> {
                    dialog.dismiss();
                })
                .create()
                .show();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        super.onServiceDisconnected(name);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);
        // The binder is cast to PenServiceImpl.ConnBinder, so a binder of any other type throws
        // ClassCastException here.
        PenServiceImpl.ConnBinder binder = (PenServiceImpl.ConnBinder) service;
        penService = binder.getService();
        if(penService != null){
            BleBoardInfo boardInfo = penService.getBoardInfo();
            unSyncNote = boardInfo != null ? boardInfo.getOffLineNoteCount() : 0;
            // Both observers are tied to this fragment's lifecycle, so results arrive only while
            // it is started.
            penService.getConnLiveData().observe(this, bleConnectObserver);
            penService.getSyncLiveData().observe(this, syncObserver);
            if(boardInfo != null){
                int rawBattery = boardInfo.getBattery();//电量
                LogUtils.e("硬件电量",rawBattery+"");
                // The board reports battery on a different scale; multiplying by 0.39215687
                // (100/255) turns it into a percentage, e.g. a raw 204 gives 80.0, rounded half up
                // to 80. bleConnectObserver scales it the same way.
                battery = TextUtil.round_half_up(0.39215687f * rawBattery, 0);
                // Read only when board info exists. Otherwise localBattery keeps its value, 0 at
                // first, which turns the low battery check off.
                localBattery = (Integer) SPUtils.get(BaseApplication.getIns(),"USE_BATTERY",0);
                LogUtils.e("本地电量",localBattery+"");
            }
        }

    }
//走低电流程
    private void showLowPower(int localBattery,int battery) {

        String lowPowerTip = getResources().getString(R.string.mine_low_battery);
        String format = String.format(lowPowerTip, battery,localBattery);
        if(localBattery == 0 || battery>= localBattery){
            return;
        }
        new CustomDialog.Builder(getContext())
                .setTitle(getString(com.zh.common.R.string.tips))
                .setMessage(format)
                .setPositiveButton(getString(R.string.common_confirm),(dialog,which)->{
                    dialog.dismiss();
                })
                .setNegativeButton(getString(com.zh.common.R.string.common_cancel),(dialog,which)->{
                    dialog.dismiss();
                })
                .create()
                .show();


    }

    /**
     * Runs on the main thread, as the label update needs, and being sticky it also handles an
     * event posted before this fragment registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getConnectState(ConnectSuccessEvent event) {
        checkIsConnectDevices();    // 连接状态变化，更新UI
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment is unregistered only here, so it keeps getting events between onStop and
        // onDestroy.
        EventBus.getDefault().unregister(this);

        if(penService != null) {
            // restorePenMode runs before unbinding. Only syncObserver is removed by hand; LiveData
            // drops the lifecycle-bound connect observer when the fragment is destroyed.
            penService.restorePenMode();
            penService.getSyncLiveData().removeObserver(syncObserver);
        }
        // Unbinds the service bound in initView; getContext() must still be non-null here.
        DrawingPadHelpManger.getInstance().disConnectDeviceService(Objects.requireNonNull(getContext()),this);
    }

    //执行离线笔转存轨迹文件
    private void doSyncOffLineNotes(){
        // A new repository and view model are built for each sync. Every list the LiveData emits
        // for the offline notes dir is inserted and uploaded, and unSyncNote then drops to 0.
        NotesRepository notesRepository = new NotesRepository();
        NoteViewModel noteViewModel = new NoteViewModel(notesRepository);
        noteViewModel.loadNotes(NoteFileHelperKt.getOffLineNotesDir()).observe(this, new Observer<List<NoteDescription>>() {
            @Override
            public void onChanged(List<NoteDescription> noteDescriptions) {
                insertDB(noteDescriptions);
                unSyncNote = 0;
            }
        });
    }

    //执行插入数据库操作
    @SuppressLint("CheckResult")
    private void insertDB(List<NoteDescription> noteDescriptions){
        // The FileInfo list is built on an IO thread and handled on the main thread.
        // bindToLifecycle ends the chain with the fragment's lifecycle, and the empty handler
        // drops errors.
        Observable.just(noteDescriptions)
                .map(noteDescriptions1 -> {
                    List<FileInfo> offLineList = new ArrayList<>();
                    for (NoteDescription noteDescription: noteDescriptions1) {
                        File offLineNotesDir = NoteFileHelperKt.getOffLineNotesDir();
                        File noteFile = noteDescription.getNoteFile(offLineNotesDir);
                        long fileSize = FileTools.getFileSize(noteFile);
                        String userId = SpUtil.getStringSF("userId");
                        // The date, in yyyy.MM.dd form, and the timestamps come from the current
                        // time, not from the note; only the file name and nick use the note's own
                        // timestamp.
                        String fileDate = DateUtils.getStringByFormat(DateUtils.getTimeStep(), "yyyy.MM.dd");

                        //构建文件信息
                        FileInfo fileInfo = new FileInfo();
                        fileInfo.setUserId(userId);
                        // A random UUID with its dashes removed, 32 hex characters, gives each row
                        // its own id.
                        fileInfo.setUuid(UUID.randomUUID().toString().replace("-", ""));
                        fileInfo.setFileDate(fileDate);
                        fileInfo.setTimeStamp(DateUtils.getTimeStep());
                        fileInfo.setStatus("n");
                        fileInfo.setFileState("0");
                        fileInfo.setFileType("0");
                        // For a note timestamp T, this gives the file name Note-T.note and the
                        // nick Note-T. startSyncNotes looks the file up in the offline notes dir
                        // by this name.
                        fileInfo.setFileName("Note-" + noteDescription.getTimeStamp() + ".note");
                        fileInfo.setFileNick("Note-" + noteDescription.getTimeStamp());
                        fileInfo.setCreateTimeStamp(DateUtils.getTimeStep());
                        fileInfo.setFileSize(fileSize);
                        fileInfo.setFilePath(noteFile.getPath());
                        fileInfo.setDrawBgType(0);
                        fileInfo.setDrawType("0");
                        fileInfo.setIsOfflineNote("y");
                        offLineList.add(fileInfo);
                    }
                    return offLineList;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(fileInfos -> {
                    // An empty list starts no upload, so the offline notes are not cleaned.
                    // Otherwise the shared list is replaced and the counter reset before the first
                    // upload.
                    if(fileInfos != null && fileInfos.size() > 0){
                        syncCount = 0;
                        offLineList.clear();
                        offLineList.addAll(fileInfos);
                        uploadOfflineNotes(offLineList);
                    }

                }, throwable -> {
                });
    }

    @Override
    public void msgStateChange() {
        // Called through the listener set in initView; shows the unread bell until ivMessage is
        // tapped.
        ivMessage.setImageResource(R.mipmap.lingdang);
    }

    /**
     * Upload queue and position shared by insertDB, uploadOfflineNotes and startSyncNotes;
     * syncCount is the index of the note being uploaded.
     */
    List<FileInfo> offLineList = new ArrayList<>();
    int syncCount = 0;

    private void uploadOfflineNotes(List<FileInfo> fileInfos) {
        // The argument is only checked for empty. The note itself is taken from offLineList, which
        // insertDB has just filled with the same items.
        if(fileInfos == null || fileInfos.isEmpty()){
            return;
        }
        FileInfo fileInfo = offLineList.get(syncCount);
        startSyncNotes(fileInfo);
    }

    //执行离线笔记同步操作
    @SuppressLint("CheckResult")
    final void startSyncNotes(FileInfo fileInfo){

        Observable.just(fileInfo)
                .map(syncFileInfo -> {
                    File syncFile = null;
                    File offLineNotesDir = NoteFileHelperKt.getOffLineNotesDir();
                    if (offLineNotesDir != null) {
                        String fileName = syncFileInfo.getFileName();
                        String path = offLineNotesDir.getPath() + "/" + fileName;
                        File file = new File(path);
                        if (file.exists()) {
                            SyncNotesHelper syncNotesHelper = new SyncNotesHelper();
                            syncFile  = syncNotesHelper.syncOffLineNote(file);
                        }
                    }
                    return syncFile;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(syncFile -> {
                    if ( syncFile != null && syncFile.exists()) {
                        // Uploaded as application/octet-stream; fileInfo, captured here, is the
                        // same object as the offLineList entry, so the edits in the callbacks
                        // change that entry before it is inserted.
                        fileUploadModule.startUploadFile(this, syncFile.getPath(), "application/octet-stream",
                                new BaseObserver_mvc<OSSUploadUrlBean>(this,true) {
                                    @Override
                                    public void onError(ApiException e) {
                                        //跳过上传失败的笔记
                                        // It is kept as a local note (its synced copy), as the
                                        // offline notes are cleared at the end of the batch.
                                        fileInfo.setFilePath(syncFile.getPath());
                                        FileInfoDbEngine.getInstance(getContext()).insertFileInfo(fileInfo);
                                        syncCount++;
                                        // For example, with 3 notes syncCount goes from 0 to 1 and
                                        // from 1 to 2, each step starting the next note; from 2 to
                                        // 3 it equals the size, and the batch finishes.
                                        if (syncCount < offLineList.size()) {
                                            startSyncNotes(offLineList.get(syncCount));
                                        } else {
                                            SyncNotesHelper syncNotesHelper = new SyncNotesHelper();
                                            // At the end the offline notes are cleaned, an Event
                                            // holding 0 is posted on EventBus and the progress
                                            // dialog closes.
                                            syncNotesHelper.cleanNotes();//清除离线笔记
                                            EventBus.getDefault().post(new Event<>(0));
                                            hideProgressDialog();
                                        }

                                    }

                                    @Override
                                    public void onNext(OSSUploadUrlBean uploadBean) {
                                        if(uploadBean == null || uploadBean.getData() == null || uploadBean.getData().getBussData() == null){
                                            return;
                                        }else{
                                            OSSUploadUrlBean.DataBean.BussDataBean bussData = uploadBean.getData().getBussData();
                                            if (!TextUtils.isEmpty(bussData.getDownloadUrl())) {
                                                // On success the row points at the download URL
                                                // instead of the local file, with fileState 0.
                                                fileInfo.setFilePath(bussData.getDownloadUrl());
                                                fileInfo.setFileState("0");//设置云端文件
                                                FileInfoDbEngine.getInstance(getContext()).insertFileInfo(fileInfo);
                                                syncCount++;
                                                // Advances and finishes the batch the same way as
                                                // onError.
                                                if (syncCount < offLineList.size()) {
                                                    startSyncNotes(offLineList.get(syncCount));
                                                } else {
                                                    SyncNotesHelper syncNotesHelper = new SyncNotesHelper();
                                                    syncNotesHelper.cleanNotes();//清除离线笔记
                                                    EventBus.getDefault().post(new Event<>(0));
                                                    hideProgressDialog();
                                                }
                                            }
                                        }
                                    }
                                });
                    }
                }, throwable -> {
                });
    }
}
