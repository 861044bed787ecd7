/*
 * Runs the app's main screen: a two-tab bottom bar that swaps a home fragment and a mine fragment,
 * plus the background work that links a drawing pad over Bluetooth LE to the user's account. On
 * each resume it asks for permissions, checks that Bluetooth is on, binds the pen service and
 * scans for the MAC saved from the last connection. It connects only when an address matches and
 * the user has not disconnected on purpose. Once a connection is validated with the server, the
 * board's battery and offline-note count drive the low-power and sync dialogs. Offline note files
 * are turned into FileInfo records and uploaded one at a time, with syncCount chaining each upload
 * to the next. State is shared through preference keys such as CONNECT_BLUETOOTH_STATE and
 * IS_ACTIVE_DISCONNECT_BLUE and through EventBus events.
 */
package com.solravo.cloudnotes.ui;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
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
import com.alibaba.android.arouter.facade.annotation.Route;
import com.githang.statusbar.StatusBarCompat;
import com.solravo.cloudnotes.R;
import com.luck.picture.lib.permissions.RxPermissions;
import com.wq.board.module.note.NoteViewModel;
import com.wq.board.module.note.NotesRepository;
import com.zh.base.db.engine.FileInfoDbEngine;
import com.zh.base.db.engine.PenInfoDbEngine;
import com.zh.base.db.table.FileInfo;
import com.zh.base.db.table.PenInfo;
import com.zh.common.base.BaseApplication;
import com.zh.common.base.BaseConstant;
import com.zh.common.base.BaseObserver_mvc;
import com.zh.common.base.bean.CustomBean;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.bluetooth.DrawingPadHelpManger;
import com.zh.common.di.module.ClientModule;
import com.zh.common.di.module.FileUploadModule;
import com.zh.common.enumeration.CommonEnum;
import com.zh.common.event.ConnectSuccessEvent;
import com.zh.common.event.Event;
import com.zh.common.event.EventCode;
import com.zh.common.exception.ApiException;
import com.zh.common.http.OSSUploadUrlBean;
import com.zh.common.utils.DateUtils;
import com.zh.common.utils.FileTools;
import com.zh.common.utils.SPUtils;
import com.zh.common.utils.SpUtil;
import com.zh.common.utils.TextUtil;
import com.zh.common.utils.ToastUtils;
import com.zh.common.view.dialog.CustomDialog;
import com.zh.home.ui.HomeFragment;
import com.zh.login.ui.UserAgreementDialogActivity;
import com.zh.mine.net.RequestManager;
import com.zh.mine.net.response.UserMsgBean;
import com.zh.mine.ui.MineFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered under the route path /app/main, so other modules can open it by path. The class
 * overrides setLayoutResID, initView and initData from BaseActivity and calls its
 * showProgressDialog, hideProgressDialog and bindToLifecycle helpers.
 */
@Route(path = "/app/main")
public class MainActivity extends BaseActivity {
    /**
     * The home tab container, bound by ButterKnife. initData marks it selected first, so
     * lastSelectedView starts out as this view.
     */
    @BindView(R.id.rlHome)
    RelativeLayout rlHome;

    /**
     * Created in initView. startSyncNotes needs it to upload each converted note, so an upload
     * must not start before initView.
     */
    private FileUploadModule fileUploadModule = null;
    /**
     * Tab index written by onViewClicked: 0 for home, 1 for mine. It is used directly as an index
     * into mFragments.
     */
    private int position;
    /**
     * The tab view that is currently marked selected. changeView updates it, and onViewClicked
     * compares the clicked view against it so that re-selecting the same tab does nothing.
     */
    private View lastSelectedView;
    /**
     * The fragment currently on screen. switchFragment hides it before showing the next one and
     * uses it to skip a switch to the same fragment.
     */
    private Fragment mLastFragment;
    private HomeFragment mHomeFragment;
    private MineFragment mMineFragment;
    /**
     * The order must match the position values: the home fragment sits at index 0 and the mine
     * fragment at index 1.
     */
    ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Service UUID placed in the scan filter, so the scanner only reports advertisers of this
     * service.
     */
    private UUID filterUUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * Set only in bindCallback.onServiceConnected and null until then. This is why the scan
     * callback, the dialogs and onDestroy all check it before use.
     */
    private PenService penService;
    private BluetoothAdapter bluetoothAdapter;
    private ScanSettings scanSettings;
    private List<ScanFilter> scanFilters = new ArrayList<>();
    private static final int SCAN_RESULT = 0;
    /**
     * MAC of the last connected device, reread from preferences by doConnDevices. When it is
     * empty, checkBluetooth and onActivityResult never start a scan, so a device must have been
     * saved before automatic reconnection happens.
     */
    private String connectMac = "";


    @Override
    protected int setLayoutResID() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Builds the upload module from the shared ClientModule instance.
        fileUploadModule = new FileUploadModule(ClientModule.getInstance());
    }

    /**
     * 开始扫描并连接设备
     */
    private void doConnDevices() {
        //获取上次连接的设备
        connectMac = (String) SPUtils.get(BaseApplication.getIns(),
                "CONNECT_BLUETOOTH_MAC", "");

        // RxPermissions emits a single combined boolean for the whole request. It is true only
        // when every listed permission is granted.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(granted -> {
            // When any permission is refused, the user sees only a toast and no scan starts.
            // Because doConnDevices runs on every resume, the request is made again the next time
            // the screen returns.
            if (granted) {
                //蓝牙打开情况下，启动扫描
                checkBluetooth();
            } else {
                ToastUtils.showMessage(getString(R.string.app_given_permission));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, not only the first. Coming back to this screen repeats the
        // permission check and may bind and scan again.
        doConnDevices();

        // This flag is reset to false in initData and set from penService.isConnected in
        // bleConnectObserver. The usage-time dialog is therefore only considered after a
        // connection the server has validated.
        boolean isConnected = SpUtil.getBooleanSF("CONNECT_BLUETOOTH_STATE");
        if (penService != null && isConnected) {
            showConnectTimeOutDialog();
        }
    }

    /**
     * @desc 弹出使用时长dialog
     */
    public void showConnectTimeOutDialog() {
        // No dialog is built for an activity that is finishing.
        if (isFinishing()) {
            return;
        }

        // DEVICE_CONNECT_TIME is written when a connection is validated, and USE_ALARM is the
        // allowed span, where 0 means no limit. Example: connect time 1,000,000, now 4,600,000,
        // alarm 3,000,000 gives an elapsed 3,600,000, which is above 3,000,000, so the dialog
        // appears.
        long connectTime = (long) SPUtils.get(this, "DEVICE_CONNECT_TIME", 0L);
        long curTimeStep = DateUtils.getTimeStep();
        long time = curTimeStep - connectTime;
        long useTime = (long) SPUtils.get(this, "USE_ALARM", 0L);
        if (useTime > 0 && time > useTime) {
            new CustomDialog.Builder(this)
                .setTitle(getString(R.string.tips))
                .setMessage(getString(R.string.use_out_of_time))
                .setPositiveButton(getString(R.string.confirm),
                    (dialog, which) -> {
                        //关闭蓝牙
                        if (penService != null) {
                            // Setting IS_ACTIVE_DISCONNECT_BLUE makes scanCallback ignore the pen
                            // from now on. Clearing CONNECT_BLUETOOTH_STATE stops onResume from
                            // offering this dialog again.
                            penService.disconnectPen();
                            SpUtil.setBooleanSF("IS_ACTIVE_DISCONNECT_BLUE", true);
                            SpUtil.setBooleanSF("CONNECT_BLUETOOTH_STATE"
                                , false);
                            ToastUtils.showMessage("已断开连接");
                            // Other screens learn of the disconnect through this plain event. The
                            // sticky ConnectSuccessEvent after it also reaches subscribers that
                            // register later.
                            EventBus.getDefault().post(new Event(EventCode.DEVICES_DISCONNECT));
                            //发送连接状态
                            EventBus.getDefault().postSticky(new ConnectSuccessEvent());
                        }
                        // The dialog is dismissed even when no service is bound, in which case
                        // nothing else happens.
                        dialog.dismiss();
                    })
                .setNegativeButton(getString(R.string.cancel),
                    (dialog, which) -> dialog.dismiss())
                .create().show();
        }
    }

    /**
     * 配置设备
     */
    private void configScan() {
        // Exists only to forward the call; all scan setup lives in configScanSettings.
        configScanSettings();
    }

    private void configScanSettings() {
        final BluetoothManager bluetoothManager =
            (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // requireNonNull throws a NullPointerException if the system returns no BluetoothManager.
        // The adapter it yields is then checked for null separately.
        bluetoothAdapter = Objects.requireNonNull(bluetoothManager).getAdapter();
        scanFilters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(filterUUID))
            .build());// 根据Service UUID 来过滤
        // Low-latency mode scans at the highest duty cycle, trading battery use for faster
        // discovery of the remembered pen.
        scanSettings = new ScanSettings.Builder()// 扫描的参数
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY) // 设置低延迟模式
            .build();

        // Only the service binding starts here. The scan itself begins in
        // bindCallback.onServiceConnected, once penService exists to receive a connection.
        if (bluetoothAdapter != null) {
            //绑定服务开始扫描
            DrawingPadHelpManger.getInstance().connectDeviceService(this,
                bindCallback);
        }
    }

    @Override
    protected void initData() {
        // Fragments have to exist before the home tab is selected and fragment 0 is shown. Because
        // mLastFragment is still null, nothing is hidden on this first switch.
        initFragments();
        changeView(rlHome, lastSelectedView);
        Fragment fragment = getFragment(0);
        switchFragment(mLastFragment, fragment);

        // Calls the server only when no userId is stored yet.
        checkIsLogin();

        // Seeds the default pen settings into the database the first time the app runs.
        initDefaultPenInfo();

        // Both connection flags are reset at startup. A value left over from an earlier run could
        // otherwise block reconnection or trigger the usage-time dialog.
        SpUtil.setBooleanSF("CONNECT_BLUETOOTH_STATE", false);
        SpUtil.setBooleanSF("IS_ACTIVE_DISCONNECT_BLUE", false);

        // Offline note files already on disk are imported and uploaded at launch, whether or not a
        // pen is connected.
        doSyncOffLineNotes();

        //2.判断是否加载用户协议
        boolean agreed = SpUtil.getBooleanSF("IS_FIRST_LOAD_AGREEMENT_KEY");
        // The agreement screen reports back through onActivityResult. Until it returns the agree
        // code, the flag stays false and the screen opens again the next time initData runs.
        if (!agreed) {
            Intent intent = new Intent(getContext(), UserAgreementDialogActivity.class);
            startActivityForResult(intent, REQUEST_CODE_AGREE);
        }
    }

    /**
     *  本地没有用户ID时，获取用户信息
     */
    private void checkIsLogin() {
        // getUserMsg stores the id it receives. insertDB later stamps that stored id onto imported
        // notes.
        String userId = SpUtil.getStringSF("userId");
        if (TextUtils.isEmpty(userId)) {
            getUserMsg();
        }
    }

    private void initDefaultPenInfo() {
        // Runs once per install: the flag is set only after rows are written, so an empty enum
        // would mean a retry on every launch.
        boolean loaded = SpUtil.getBooleanSF("LOAD_DEFAULT_PEN_INFO");
        if (loaded) {
            return;
        }
        List<PenInfo> penInfoList = new ArrayList<>();
        CommonEnum.PenTypeEnum[] values = CommonEnum.PenTypeEnum.values();
        for (CommonEnum.PenTypeEnum value : values) {
            PenInfo penInfo = new PenInfo();
            // A random UUID with its hyphens removed, which leaves 32 hex characters, serves as
            // each row's key.
            penInfo.setUuid(UUID.randomUUID().toString().replace("-", ""));
            penInfo.setPenType(value.getType());
            penInfo.setPenAlpha(value.getAlpha());
            penInfo.setPenColor(value.getColor());
            penInfo.setPenSize(value.getSize());
            penInfo.setMaxSize(value.getMaxSize());
            penInfo.setMaxAlpha(value.getMaxAlpha());
            penInfoList.add(penInfo);
        }

        if (penInfoList.size() > 0) {
            // insertOrReplace writes the whole list in one call. The flag is set only after that
            // call returns.
            PenInfoDbEngine.getInstance(getApplicationContext()).insertOrReplace(penInfoList);
            SpUtil.setBooleanSF("LOAD_DEFAULT_PEN_INFO", true);
        }
    }

    @OnClick({R.id.ivAdd, R.id.rlHome, R.id.rlMine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The add button opens the drawing screen by route and returns early, so the selected
            // tab and fragment stay as they are.
            case R.id.ivAdd:
                startActivity("/palette/drawing");
                return;
            case R.id.rlHome:
                position = 0;
                // Each tab sets its own status bar color, with a different third argument. The
                // color is reapplied even when the tab is already selected.
                StatusBarCompat.setStatusBarColor(getWindow(), ContextCompat.getColor(getContext(),
                    R.color.white), true);
                break;
            case R.id.rlMine:
                position = 1;
                StatusBarCompat.setStatusBarColor(getWindow(), ContextCompat.getColor(getContext(),
                    R.color.mainColor), false);
                break;
            default:
                break;
        }

        // Clicking the tab that is already selected changes only the status bar. The tab views and
        // fragments stay untouched.
        if (view != lastSelectedView) {
            changeView(view, lastSelectedView);
            Fragment fragment = getFragment(position);
            switchFragment(mLastFragment, fragment);
        }
    }

    /**
     * The new tab is selected before the old one is cleared, and the old view may be null on the
     * first call. Storing selectView afterwards keeps the comparison in onViewClicked accurate.
     */
    private void changeView(View selectView, View lastSelectedView) {
        setBottomViewSelected(selectView, true);
        setBottomViewSelected(lastSelectedView, false);
        this.lastSelectedView = selectView;
    }

    /**
     * 设置底部切换图标
     *
     * @param view
     * @param isSelected
     */
    private void setBottomViewSelected(View view, boolean isSelected) {
        // A null view arrives on the first selection from initData, when no tab was selected
        // before. Views that are not a RelativeLayout are ignored.
        if (view == null || !(view instanceof RelativeLayout)) {
            return;
        }
        RelativeLayout layout = (RelativeLayout) view;
        int count = layout.getChildCount();
        // The selected state is pushed to every child of the tab container, so the icon and label
        // selectors switch together.
        for (int i = 0; i < count; i++) {
            View childView = layout.getChildAt(i);
            childView.setSelected(isSelected);
        }
    }

    /**
     * 构建fragment列表
     */
    private void initFragments() {
        // Existing fragment instances are reused, so calling this again does not create
        // duplicates. The list is rebuilt in the fixed home, mine order.
        mFragments.clear();
        if (mHomeFragment == null) {
            mHomeFragment = new HomeFragment();
        }
        mFragments.add(mHomeFragment);
        if (mMineFragment == null) {
            mMineFragment = new MineFragment();
        }
        mFragments.add(mMineFragment);
    }

    /**
     * 根据位置获取Fragment
     *
     * @param position 位置下标
     * @return
     */
    private Fragment getFragment(int position) {
        // Returns null only when the list is empty. An index outside the list would throw, but
        // position is only ever 0 or 1.
        if (mFragments != null && mFragments.size() > 0) {
            return mFragments.get(position);
        }
        return null;
    }

    private static final int REQUEST_CODE_AGREE = 20;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 16 is the Bluetooth enable request made in checkBluetooth. For
        // REQUEST_CODE_AGREE, the result codes 16 and 17 are separate values set by the agreement
        // screen.
        if (resultCode == Activity.RESULT_OK && requestCode == BaseConstant.BLUETOOTH_OPEN_SUCCESS) {
            //打开蓝牙后，开始扫描
            if (!TextUtils.isEmpty(connectMac)) {
                configScan();
            }
        }

        // Result codes other than agree or disagree, such as a cancel, leave the agreement flag
        // unchanged.
        if (requestCode == REQUEST_CODE_AGREE) {
            switch (resultCode) {
                case UserAgreementDialogActivity.RESULT_CODE_AGREE: {
                    //同意协议
                    SpUtil.setBooleanSF("IS_FIRST_LOAD_AGREEMENT_KEY", true);
                    break;
                }
                case UserAgreementDialogActivity.RESULT_CODE_DISAGREE: {
                    //不加载主页面之前，再次弹出同意协议页面
                    SpUtil.setBooleanSF("IS_FIRST_LOAD_AGREEMENT_KEY", false);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * @param fromFragment 上一个fragment
     * @param nextFragment 需要切换的fragment
     */
    private void switchFragment(Fragment fromFragment, Fragment nextFragment) {
        // fromFragment is passed in as the old mLastFragment, which the caller reads before this
        // update. A null nextFragment still replaces mLastFragment, but no transaction is run.
        if (mLastFragment != nextFragment) {
            mLastFragment = nextFragment;
            if (nextFragment != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // Hiding and showing, instead of replacing, keeps each fragment's state. Example:
                // the first switch from home to mine hides home and adds mine; switching back
                // hides mine and shows home, which is already added.
                if (!nextFragment.isAdded()) {
                    if (fromFragment != null) {
                        ft.hide(fromFragment);
                    }
                    ft.add(R.id.frameLayout, nextFragment).commit();
                } else {
                    if (fromFragment != null) {
                        ft.hide(fromFragment);
                    }
                    ft.show(nextFragment).commit();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Pressing back sends the whole task to the background, so the activity stays alive.
            // super.onKeyDown is still called afterwards.
            moveTaskToBack(true);
        }
        return super.onKeyDown(keyCode, event);
    }



    static Runnable runnable;
    private static Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    private ServiceConnection bindCallback = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast expects the binder to come from PenServiceImpl. Both LiveData observers are
            // tied to this activity's lifecycle.
            PenServiceImpl.ConnBinder binder = (PenServiceImpl.ConnBinder) service;
            penService = binder.getService();
            //注册连接情况广播
            penService.getConnLiveData().observe(MainActivity.this, bleConnectObserver);
            //注册监听是否同步笔记广播
            penService.getSyncLiveData().observe(MainActivity.this, syncObserver);
            //开始扫描设备
            DrawingPadHelpManger.getInstance().scanDevice(bluetoothAdapter,
                MainActivity.this.scanFilters, MainActivity.this.scanSettings,
                MainActivity.this.scanCallback);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ToastUtils.showMessage("服务绑定失败");
        }
    };

    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            // Results that arrive before the service is bound, or that carry no device, are
            // dropped.
            if (penService == null) {
                return;
            }
            BluetoothDevice bluetoothDevice = result.getDevice();
            if (bluetoothDevice == null) {
                return;
            }
            String deviceAddress = bluetoothDevice.getAddress();

            // The flag is read on every result, so a disconnect the user chose in the usage-time
            // dialog keeps blocking reconnection until initData resets the flag.
            boolean activeDisconnect = SpUtil.getBooleanSF("IS_ACTIVE_DISCONNECT_BLUE");
            if (activeDisconnect) { //如果是主动断开连接的，就不再连接
                return;
            }

            // Only an exact match with the remembered address connects. Scanning never picks up a
            // new device.
            if (!TextUtils.isEmpty(deviceAddress) && TextUtils.equals(deviceAddress
                , connectMac)) {
                DrawingPadHelpManger.getInstance().connectDevice(penService, result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            ToastUtils.showMessage("scan fail");
        }
    };

    /**
     * 蓝牙连接情况
     */
    private Observer<BleConnectResult> bleConnectObserver = new Observer<BleConnectResult>() {
        @Override
        public void onChanged(BleConnectResult bleConnectResult) {
            // Only an authorised connection is validated: "连接中..." comes before the board info.
            if (bleConnectResult == null || !bleConnectResult.getResult()) {
                return;
            }
            // A result without a device gives nothing to register, so the observer stops here.
            BluetoothDevice device = bleConnectResult.getDevice();
            if (device == null) {
                return;
            }
            String name = device.getName();
            String mac = device.getAddress();

            //注册逻辑
            WeakHashMap<String, String> body = new WeakHashMap<>();
            // The server validates the pen by its advertised name and its MAC address.
            body.put("equipmentModel", name);
            body.put("mac", mac);

            RequestManager.getInstance().validateDevices(body
                , new BaseObserver_mvc<CustomBean>(MainActivity.this) {
                    @Override
                    public void onError(ApiException ex) {
                        // When the server rejects the device, the pen is disconnected. The stored
                        // state is then read back from the service instead of being set to false.
                        ToastUtils.showMessage(getString(R.string.home_validte_devices));
                        //需要断开连接
                        if (penService != null) {
                            DrawingPadHelpManger.getInstance().disConnectDevice(penService);
                            //断开蓝牙状态
                            boolean isConnect = penService.isConnected();
                            SpUtil.setBooleanSF("CONNECT_BLUETOOTH_STATE"
                                , isConnect);
                        }
                    }

                    @Override
                    public void onNext(CustomBean rep) {
                        //连接状态--根据情况自动同步离线笔记--
                        EventBus.getDefault().postSticky(new ConnectSuccessEvent());
                        boolean isConnect = false;
                        if (penService == null) {
                            isConnect = false;
                        } else {
                            isConnect = penService.isConnected();
                        }
                        SpUtil.setBooleanSF("CONNECT_BLUETOOTH_STATE"
                            , isConnect);
                        // The connection time is recorded only for a live connection. It is the
                        // starting point for the elapsed time in showConnectTimeOutDialog.
                        if (isConnect) {
                            //记录当前使用时间
                            long timeStep = DateUtils.getTimeStep();
                            SPUtils.put(getContext(), "DEVICE_CONNECT_TIME"
                                , timeStep);
                        }

                        if (penService != null) {
                            //连接后检测板号信息
                            BleBoardInfo boardInfo = penService.getBoardInfo();
                            // Without board info there is no battery or note count, so both the
                            // low-power dialog and the sync dialog are skipped.
                            if (boardInfo == null) {
                                return;
                            }
                            int offLineNoteCount = 0;
                            if (boardInfo != null) {
                                offLineNoteCount = boardInfo.getOffLineNoteCount();
                            }

                            // The raw battery reading is scaled by this constant and rounded with
                            // TextUtil.round_half_up before the comparison. Example: a reading of
                            // 200 gives 78.43, which becomes 78. USE_BATTERY is the user's
                            // threshold.
                            int battery = TextUtil.round_half_up(boardInfo.getBattery()
                                * 0.39215687f, 0);
                            int useBattery = (int) SPUtils.get(BaseApplication.getIns()
                                ,
                                "USE_BATTERY", 0);
                            showLowPower(useBattery, battery);
                            //为同步离线笔记做准备
                            if (offLineNoteCount > 0) {
                                showSyncDialog(offLineNoteCount);
                            }
                        }
                    }
                });
        }
    };

    /**
     * 同步情况
     */
    private Observer<SyncResult> syncObserver = new Observer<SyncResult>() {
        @Override
        public void onChanged(SyncResult syncResult) {
            // A null value is also what onDestroy sets to clear the LiveData, so it must be
            // ignored here.
            if (syncResult == null) {
                return;
            }
            int remain = syncResult.getRemain();
            switch (remain) {
                // A remain of -1 shows the message and hides the dialog at once, then rescans the
                // offline directory the same way a finished sync (0) does. The board ends a sync
                // with 0 and then -1, and MineFragment handles the syncs it starts itself: only the
                // first end of a sync started here is handled.
                case -1:
                    showProgressDialog(syncResult.getMsg());
                    hideProgressDialog();
                    if (syncStarted) {
                        syncStarted = false;
                        doSyncOffLineNotes();
                    }
                    break;
                //0同步完成
                case 0:
                    hideProgressDialog();
                    if (syncStarted) {
                        syncStarted = false;
                        doSyncOffLineNotes();
                    }
                    break;
                //其他同步中
                default:
                    showProgressDialog(syncResult.getMsg());
                    break;
            }
        }
    };

    /**
     * @desc 检测蓝牙是否打开
     */
    public void checkBluetooth() {
        // BluetoothAdapter.getDefaultAdapter reads the system adapter directly; configScanSettings
        // later fetches its own through BluetoothManager.
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on devices without Bluetooth: there is nothing to scan.
        if (defaultAdapter == null) {
            return;
        }
        // When Bluetooth is off, the user is asked to turn it on. The scan then continues from
        // onActivityResult with the BLUETOOTH_OPEN_SUCCESS request code.
        if (!defaultAdapter.isEnabled()) {
            new CustomDialog.Builder(getContext())
                .setTitle(getString(R.string.tips))
                .setMessage(getString(R.string.common_bluetooth_no_open_tip))
                .setPositiveButton(getString(R.string.tips_ok),
                    (dialog, which) -> {
                        //请求开启蓝牙
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, BaseConstant.BLUETOOTH_OPEN_SUCCESS);
                        dialog.dismiss();
                    })
                .setNegativeButton(getString(R.string.tips_no), (dialog, which) -> dialog.dismiss())
                .create().show();
        } else {
            //开始扫描
            if (!TextUtils.isEmpty(connectMac)) {
                configScan();
            }
        }
    }

    /**
     * The single sync dialog, shared across connection events, so that repeated notifications
     * never stack several dialogs.
     */
    private CustomDialog mCustomDialog = null;
    /**
     * True only from the moment the user confirms a sync here until syncObserver sees that sync
     * end.
     */
    private boolean syncStarted = false;

    private void showSyncDialog(int offLineNoteCount) {
        //离线笔记数量提示
        String format = String.format(getString(R.string.mine_offline_note_num), offLineNoteCount);
        // A dialog still showing is kept; otherwise it is built again with the current count.
        if (mCustomDialog == null || !mCustomDialog.isShowing()) {
            mCustomDialog = new CustomDialog.Builder(getContext())
                .setTitle(getString(R.string.tips))
                .setMessage(format)
                .setPositiveButton(getString(R.string.common_confirm),
                    (dialog, which) -> {
                        if (penService != null) {
                            // Syncing needs a logged-in user. Otherwise only a toast is shown.
                            boolean isLogin = SpUtil.getBooleanSF("isLogin");
                            if (isLogin) {
                                //同步离线笔记
                                BleBoardInfo boardInfo = penService.getBoardInfo();
                                if (boardInfo != null) {
                                    // The raw board value is compared here, not the scaled one. A
                                    // reading of 3 or lower shows a toast and returns before
                                    // dialog.dismiss().
                                    int battery = boardInfo.getBattery();
                                    Log.i(TAG, "showSyncDialog: battery = " + battery);
                                    if (battery <= 3) {
                                        ToastUtils.showMessage(getString(R.string.main_low_power));
                                        return;
                                    }
                                }
                                showProgressDialog(getResources().getString(R.string.start_sync_note));
                                // The flag is set before the sync starts, so syncObserver can tell
                                // that the end it sees belongs to this sync.
                                syncStarted = true;
                                penService.syncOffLineNotes();
                            } else {
                                ToastUtils.showMessage(getString(R.string.not_login_tip));
                            }
                        }
                        dialog.dismiss();
                    })
                .setNegativeButton(getString(R.string.common_cancel),
                    (dialog, which) -> dialog.dismiss())
                .create();
        }
        // Shows the dialog only when it is not already showing and the activity is not finishing.
        if (!isFinishing() && mCustomDialog != null && !mCustomDialog.isShowing()) {
            mCustomDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (penService != null) {
                // Teardown runs only when the service was bound. The pen mode is restored before
                // the service is unbound.
                penService.restorePenMode();
                penService.getSyncLiveData().removeObserver(syncObserver);
                // LiveData hands its last value to new observers. Clearing it means the next
                // observer does not receive an old SyncResult.
                penService.getSyncLiveData().setValue(null);

                // The scan is stopped before the service is unbound. Any exception during teardown
                // is caught and printed, so onDestroy still completes.
                if (bluetoothAdapter != null) {
                    DrawingPadHelpManger.getInstance().stopScanDevice(bluetoothAdapter,
                        scanCallback);
                }
                DrawingPadHelpManger.getInstance().disConnectDeviceService(this, bindCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 缓存、同步离线笔记实体类
     */
    List<FileInfo> offLineList = new ArrayList<>();

    private void doSyncOffLineNotes() {
        //开始缓存离线笔记
        NotesRepository repository = new NotesRepository();
        // A new repository and view model are built on each call. Every list that loadNotes emits
        // for the offline directory goes to insertDB.
        NoteViewModel noteViewModel = new NoteViewModel(repository);
        noteViewModel.loadNotes(NoteFileHelperKt.getOffLineNotesDir())
            .observe(this, new Observer<List<NoteDescription>>() {
                @Override
                public void onChanged(List<NoteDescription> noteDescriptions) {
                    insertDB(noteDescriptions);
                }
            });
    }

    private void insertDB(List<NoteDescription> noteDescriptions) {
        // The list is converted on an io thread and the result is delivered on the main thread.
        // bindToLifecycle ends the chain when the activity's lifecycle ends.
        Observable.just(noteDescriptions)
            .map(new Function<List<NoteDescription>, List<FileInfo>>() {
                @Override
                public List<FileInfo> apply(@NonNull List<NoteDescription> noteDescriptions)
                    throws Exception {
                    // This local list shadows the field of the same name. The field is filled only
                    // in the subscriber, on the main thread.
                    List<FileInfo> offLineList = new ArrayList<>();
                    for (NoteDescription description : noteDescriptions) {
                        File dir = NoteFileHelperKt.getOffLineNotesDir();
                        File file = description.getNoteFile(dir);
                        long fileSize = FileTools.getFileSize(file);

                        // The userId is whatever getUserMsg has stored so far.
                        String uid = SpUtil.getStringSF("userId");
                        String fileDate = DateUtils.getStringByFormat(DateUtils.getTimeStep(),
                            "yyyy.MM.dd");

                        FileInfo fileInfo = new FileInfo();
                        fileInfo.setUserId(uid);
                        fileInfo.setUuid(UUID.randomUUID().toString().replace("-", ""));
                        fileInfo.setFileDate(fileDate);
                        fileInfo.setTimeStamp(DateUtils.getTimeStep());
                        fileInfo.setStatus("n");
                        fileInfo.setFileState("0");
                        fileInfo.setFileType("0");
                        // The name follows the pattern Note-<timestamp>.note. Example: a note
                        // timestamp of 1700 gives Note-1700.note and the display name Note-1700.
                        // startSyncNotes looks for this exact name inside the offline directory.
                        fileInfo.setFileName("Note-" + description.getTimeStamp() + ".note");
                        fileInfo.setFileNick("Note-" + description.getTimeStamp());
                        fileInfo.setCreateTimeStamp(DateUtils.getTimeStep());
                        fileInfo.setFileSize(fileSize);
                        fileInfo.setFilePath(file.getPath());
                        fileInfo.setDrawBgType(0);
                        fileInfo.setDrawType("0");
                        fileInfo.setIsOfflineNote("y");
                        offLineList.add(fileInfo);
                    }
                    return offLineList;
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe(new Consumer<List<FileInfo>>() {
                @Override
                public void accept(@NonNull List<FileInfo> fileInfos) throws Exception {
                    //开始同步离线笔记
                    if (fileInfos != null && fileInfos.size() > 0) {
                        // The counter is reset and the field list replaced before the chain starts
                        // again at index 0. An empty list starts no upload.
                        syncCount = 0;
                        offLineList.clear();
                        offLineList.addAll(fileInfos);
                        //记录同步
                        uploadOfflineNotes(offLineList);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable e) throws Exception {
                }
            });
    }

    int syncCount = 0;

    private void uploadOfflineNotes(List<FileInfo> offLineNote) {
        // The parameter is checked, but the element is read from the offLineList field at index
        // syncCount. Both refer to the same list when this is called from insertDB.
        if (offLineNote == null || offLineNote.isEmpty()) {
            return;
        }

        FileInfo fileInfo = offLineList.get(syncCount);
        //启动同步
        startSyncNotes(fileInfo);
    }

    /**
     * Handles one note per call. The next call comes only from the upload callbacks, so uploads
     * run strictly one after another in list order.
     */
    final void startSyncNotes(FileInfo fileInfo) {
        //开始转换笔记上传到服务器
        Observable.just(fileInfo)
            .map(new Function<FileInfo, File>() {
                @Override
                public File apply(@NonNull FileInfo offLineNote) throws Exception {
                    File file = null;
                    File dir = NoteFileHelperKt.getOffLineNotesDir();
                    if (dir != null) {
                        String fileName = offLineNote.getFileName();
                        // The path is built from the offline directory and the stored file name.
                        // The file is converted only if it exists.
                        String filePath = dir.getPath() + "/" + fileName;
                        File oldFile = new File(filePath);
                        if (oldFile.exists()) {
                            SyncNotesHelper syncNotesHelper = new SyncNotesHelper();
                            // SyncNotesHelper.syncOffLineNote converts the raw offline note into
                            // the file that is uploaded.
                            file = syncNotesHelper.syncOffLineNote(oldFile);
                        }
                    }
                    return file;
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe(new Consumer<File>() {
                @Override
                public void accept(@NonNull File file) throws Exception {
                    //上传转换后的笔记
                    if (file != null && file.exists()) {
                        // The converted file is uploaded as a generic binary stream. The response
                        // handles the next step of the chain.
                        fileUploadModule.startUploadFile(MainActivity.this
                            , file.getPath(), "application/octet-stream"
                            , new BaseObserver_mvc<OSSUploadUrlBean>(MainActivity.this, true) {
                                @Override
                                public void onNext(OSSUploadUrlBean rep) {
                                    // A response missing its data stops here without advancing
                                    // syncCount.
                                    if (rep == null || rep.getData() == null ||
                                        rep.getData().getBussData() == null) {
                                        return;
                                    }
                                    OSSUploadUrlBean.DataBean.BussDataBean bussData = rep.getData().getBussData();
                                    if (!TextUtils.isEmpty(bussData.getDownloadUrl())) {
                                        //更新本地数据库
                                        fileInfo.setFilePath(bussData.getDownloadUrl());
                                        fileInfo.setFileState("0");
                                        FileInfoDbEngine.getInstance(getApplicationContext()).insertFileInfo(fileInfo);

                                        // Advancing the counter and starting the next note keeps
                                        // the chain going. After the last note, cleanNotes runs,
                                        // SYNC_NODES_SUCCESS is posted and the progress dialog
                                        // closes.
                                        syncCount++;
                                        if (syncCount < offLineList.size()) {
                                            //继续上传
                                            FileInfo fileInfo = offLineList.get(syncCount);
                                            //启动同步
                                            startSyncNotes(fileInfo);
                                        } else {
                                            //同步完成，清空整个目录
                                            SyncNotesHelper syncHelper = new SyncNotesHelper();
                                            syncHelper.cleanNotes();
                                            EventBus.getDefault().post(new Event<>(EventCode.SYNC_NODES_SUCCESS));
                                            hideProgressDialog();
                                        }
                                    }
                                }

                                @Override
                                public void onError(ApiException ex) {
                                    // It is kept as a local note (its synced copy), as the
                                    // offline notes are cleared at the end of the batch.
                                    fileInfo.setFilePath(file.getPath());
                                    FileInfoDbEngine.getInstance(getApplicationContext()).insertFileInfo(fileInfo);
                                    //继续上传
                                    syncCount++;
                                    if (syncCount < offLineList.size()) {
                                        //继续上传
                                        FileInfo fileInfo = offLineList.get(syncCount);
                                        //启动同步
                                        startSyncNotes(fileInfo);
                                    } else {
                                        //同步完成，清空整个目录
                                        SyncNotesHelper syncHelper = new SyncNotesHelper();
                                        syncHelper.cleanNotes();
                                        EventBus.getDefault().post(new Event<>(EventCode.SYNC_NODES_SUCCESS));
                                        hideProgressDialog();
                                    }
                                }
                            });
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable e) throws Exception {
                }
            });
    }

    /**
     * 获取用户账号信息
     */
    private void getUserMsg() {
        // Errors are ignored, so the id is simply fetched again on the next launch if it is still
        // missing.
        RequestManager.getInstance().userMsg(new BaseObserver_mvc<UserMsgBean>(this) {
            @Override
            public void onError(ApiException ex) {
            }

            @Override
            public void onNext(UserMsgBean rep) {
                // Only a non-empty id is saved. An empty id leaves checkIsLogin fetching again on
                // the next launch.
                if (rep == null || rep.getData().getBussData() == null) {
                    return;
                }
                UserMsgBean.DataBean.BussDataBean bussData = rep.getData().getBussData();
                String id = bussData.getId();
                if (!TextUtils.isEmpty(id)) {
                    SpUtil.setStringSF("userId", id);
                }
            }
        });
    }
    /**
     * 低电量提示
     *
     * @param localBattery 本地设置默认值
     * @param battery  电量
     */
    private void showLowPower(int localBattery, int battery) {
        // The message takes the current battery value and the threshold. A threshold of 0 turns
        // the warning off.
        String format = String.format(getResources().getString(R.string.low_battery), battery, localBattery);
        //如果是0，代表不提醒
        if (localBattery != 0) {
            // Example: with a threshold of 20 and a battery of 15, the warning dialog appears;
            // with a battery of 25, nothing appears.
            if (battery < localBattery) {
                //低于设定的值，电量不足
                CustomDialog mCustomDialog = new CustomDialog.Builder(getContext())
                    .setTitle(getString(R.string.tips))
                    .setMessage(format)
                    .setPositiveButton(getString(R.string.common_confirm),
                        (dialog, which) -> {
                            dialog.dismiss();
                        })
                    .setNegativeButton(getString(R.string.common_cancel),
                        (dialog, which) -> dialog.dismiss())
                    .create();
                mCustomDialog.show();
            }
        }

    }
}
