/*
 * Lets the user find nearby BLE drawing-board devices, pick one from a list, connect or disconnect
 * it, and scan a QR code. On the first resume it prepares scan settings and binds the pen service.
 * When the service binds, it observes the service's connection LiveData and, after a
 * location-permission check, starts a two-second low-latency scan filtered by one service UUID.
 * Each scan result is saved to the device table and kept by MAC in memory, and a handler message
 * reloads the table into the list. Connecting uses the chosen row's ScanResult; a finished connect
 * that this screen started is validated with the server, and the state, MAC, name and time go to
 * shared preferences.
 */
package com.zh.mine.hardwaresettig;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obtafen.sdk.service.BleConnectResult;
import com.obtafen.sdk.service.PenService;
import com.obtafen.sdk.service.PenServiceImpl;
import com.luck.picture.lib.permissions.RxPermissions;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.zh.base.db.engine.DeviceInfoDbEngine;
import com.zh.base.db.table.DeviceInfo;
import com.zh.common.base.BaseApplication;
import com.zh.common.base.BaseConstant;
import com.zh.common.base.BaseObserver_mvc;
import com.zh.common.base.bean.CustomBean;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.bluetooth.DrawingPadHelpManger;
import com.zh.common.event.ConnectSuccessEvent;
import com.zh.common.exception.ApiException;
import com.zh.common.utils.DateUtils;
import com.zh.common.utils.SPUtils;
import com.zh.common.utils.SpUtil;
import com.zh.common.utils.ToastUtils;
import com.zh.common.view.dialog.CustomDialog;
import com.zh.mine.R;
import com.zh.mine.R2;
import com.zh.mine.hardwaresettig.adapter.ScanBlueToothAdapter;
import com.zh.mine.net.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

@Route(path = "/mine/hardwaresetting")
public class HardWareSettingActivity extends BaseActivity {

	/**
	 * What codes for the main-thread handler; SCAN_RESULT is sent once per scan result by
	 * scanCallback.
	 */
	private static final int SCAN_RESULT 			= 0;					//扫描结果
	private static final int START_SCAN 			= 1;					//开始扫描
	/**
	 * Request code for CaptureActivity; its result is read in onActivityResult.
	 */
	private static final int REQUEST_CODE_SCAN 		= 10;					//二维码扫描
	/**
	 * Request code for the rename screen opened from onEdit; its result carries "deviceMac" and
	 * "deviceName" extras.
	 */
	private static final int REQUEST_CODE_NAME 		= 12;

	@BindView (R2.id.ivBack)
	ImageView ivBack;
	@BindView (R2.id.ivOperation)
	ImageView ivOperation;
	@BindView (R2.id.tvOperation)
	TextView  tvOperation;
	@BindView (R2.id.tvTitle)
	TextView  tvTitle;
	@BindView (R2.id.tvBluetoothTip)
	TextView  tvBluetoothTip;
	@BindView (R2.id.mRecyclerView)
	RecyclerView mRecyclerView;
	@BindView (R2.id.tvConnect)
	TextView tvConnect;

	/**
	 * This same list instance is handed to ScanBlueToothAdapter, so it is changed in place and
	 * then notified, never replaced.
	 */
	private List<DeviceInfo> scanDeviceList = new ArrayList<>();                //扫描到的数据列表
	private ScanBlueToothAdapter scanBlueToothAdapter;

	/**
	 * Service UUID used by the scan filter; only devices advertising it are reported to
	 * scanCallback.
	 */
	private UUID filterUUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
	private BluetoothAdapter bluetoothAdapter;
	private List<ScanFilter> scanFilters = new ArrayList<>();
	private ScanSettings scanSettings;
	/** The last ScanResult of each device seen, by MAC: the table's identity cache holds rows only weakly. */
	private final Map<String, ScanResult> scanResults = new HashMap<>();

	/**
	 * Set when the bound service connects and null until then; doConnectDevice and connectDevice
	 * return early while it is null.
	 */
	private PenService penService;
	private ProgressDialog progressDialog; //扫描等待框

	private DeviceInfoDbEngine mDeviceInfoDbEngine = null;
	/**
	 * Cleared on the first onPause, so configScan runs only on the first onResume and not after
	 * returning from the QR or rename screens.
	 */
	private boolean isScanDevice=true;
	/** Set when this screen asks the board to connect; the connection observer checks it. */
	private boolean connectStarted = false;
	private ProgressDialog connectDialog;
	/**
	 * Set when a scan leaves exactly one row, or by tapping a row; cleared when the tap unselects
	 * that row.
	 */
	private DeviceInfo                 mDeviceInfo		= null;		//选择连接的device

	/**
	 * 获取UUID
	 */
	@NotNull
	private String getUUID(){
		// Random UUID with its hyphens removed, giving 32 hex characters; used as the uuid of a
		// newly inserted row.
		return UUID.randomUUID().toString().replace("-","");
	}

	/**
	 * Bound to the main looper so list and view updates run on the UI thread; it also carries the
	 * delayed scan timeout from initScanProgress.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SCAN_RESULT:
					// Reads the whole table, not only this scan's devices, so rows saved earlier
					// are listed too; an empty table leaves the current list unchanged.
					List<DeviceInfo> deviceInfos=mDeviceInfoDbEngine.queryAll();
					if(deviceInfos!=null && deviceInfos.size()>0) {
						// Rows read back from the table lack the transient ScanResult that connecting needs.
						for (DeviceInfo info : deviceInfos) {
							if (info.getScanResult() == null) info.setScanResult(scanResults.get(info.getDeviceMac()));
						}
						scanDeviceList.clear();
						scanDeviceList.addAll(deviceInfos);
					}

					//判断当前扫描的设备数量==1的话，直接选中设置
					if (scanBlueToothAdapter!=null&&scanDeviceList.size() == 1){
						DeviceInfo deviceInfo = scanDeviceList.get(0);
						deviceInfo.setChoice(true);
						mDeviceInfo=deviceInfo;
					}
					notifyAdapter();
					break;
				case START_SCAN:
					if (progressDialog != null) {
						progressDialog.show();
					}
					break;
			}
		}
	};

	private void notifyAdapter() {
		if (scanBlueToothAdapter != null){
			scanBlueToothAdapter.notifyDataSetChanged();
		}
		setConnectBtnEnable();
	}

	/**
	 * 设置连接按钮是否可用
	 */
	private void setConnectBtnEnable() {
		// True as soon as any row is chosen; an empty list or no chosen row disables Connect.
		boolean isEnable = false;
		for (DeviceInfo deviceInfo : scanDeviceList){
			if (deviceInfo.isChoice()){
				isEnable = true;
				break;
			}

		}
		tvConnect.setEnabled(isEnable);
	}

	@Override
	protected int setLayoutResID() {
		return R.layout.activity_hard_ware_setting;
	}


	@Override
	protected void initView(Bundle savedInstanceState) {
		// The prompt is for a Bluetooth that is off; confirming it while on would start a second
		// scan with the same callback.
		if (!isOpen()) {
			showOpenBluetooth();
		}
		initViewState();
		initConnectDialog();
		initScanDialog(getResources().getString(R.string.mine_hardwaresetting_scaning_loading));
		initBluetoothData(scanDeviceList);
		// The engine must exist before onResume, because initCurConnectDevice and the scan
		// callback query it.
		mDeviceInfoDbEngine = DeviceInfoDbEngine.getInstance(getApplicationContext());
		mDeviceInfoDbEngine.updateState();
	}


	@Override
	public void onResume() {
		super.onResume();
		if(isScanDevice){
			configScan();
		}
		initCurConnectDevice();
	}

	/**
	 * 初始化缓存得连接设备
	 */
	private void initCurConnectDevice() {
		// Only when preferences report a connection and a MAC is stored is the list replaced by
		// that single saved device, marked chosen and in state "y".
		boolean isConnected = SpUtil.getBooleanSF("CONNECT_BLUETOOTH_STATE");
		String connectMac = (String) SPUtils.get(BaseApplication.getIns(),"CONNECT_BLUETOOTH_MAC","");
		if (!TextUtils.isEmpty(connectMac) && isConnected){
			DeviceInfo deviceInfo = mDeviceInfoDbEngine.findByMac(connectMac);
			if (deviceInfo != null){
				deviceInfo.setState("y");
				mDeviceInfoDbEngine.updateInTx(deviceInfo);
				ScanResult scanResult = deviceInfo.getScanResult();
				if (scanResult == null){
					// A row read from the table may lack its ScanResult, so the one stored by
					// connectDevice under "CONNECT_BLUETOOTH_DEVICE" is used instead.
					Object dev = SPUtils.get(this, "CONNECT_BLUETOOTH_DEVICE", null);
					if (dev != null){
						scanResult = (ScanResult) dev;
						deviceInfo.setScanResult(scanResult);
					}
				}
				deviceInfo.setChoice(true);
				scanDeviceList.clear();
				scanDeviceList.add(deviceInfo);
				notifyAdapter();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		isScanDevice=false;
	}

	private void initViewState() {
		tvTitle.setText(getResources().getString(R.string.mine_hardwaresetting_setting));
		ivOperation.setImageResource(R.mipmap.scan);
		// Defaults to false when nothing has been stored yet.
		boolean isConnect= (boolean)SPUtils.get(this,"CONNECT_BLUETOOTH_STATE",false);
		setConnectView(isConnect);
	}

	/**
	 * 设备连接状态
	 */
	private void setConnectView(boolean isConnect) {
		if (isConnect){
			tvBluetoothTip.setText(getResources().getString(R.string.mine_hardwaresetting_device_connect_success));
			tvConnect.setText(getResources().getString(R.string.mine_disconnect_device));
		}else{
			// When disconnected, the tip asks the user to choose a device if Bluetooth is on, or
			// to turn Bluetooth on otherwise.
			BluetoothAdapter blueAdapter = BluetoothAdapter.getDefaultAdapter();
			if (blueAdapter != null && blueAdapter.isEnabled()){
				tvBluetoothTip.setText(getResources().getString(R.string.mine_hardwaresetting_choice_device));
			}else {
				tvBluetoothTip.setText(getResources().getString(R.string.app_setting_bluetooth));
			}
			tvConnect.setText(getResources().getString(R.string.mine_hardwareing_connect_device));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode != Activity.RESULT_OK){
			return;
		}
		switch (requestCode){
			// Once the user turns Bluetooth on, checkPermission starts the scan.
			case BaseConstant.BLUETOOTH_OPEN_SUCCESS:	//打开蓝牙返回
				checkPermission();
				break;
			case REQUEST_CODE_SCAN:
				if (data != null){
					Bundle bundle = data.getExtras();
					if (bundle == null){
						return;
					}
					// Only a result with result_type 1 has its text shown as a toast; any other
					// type is dropped.
					if (bundle.getInt("result_type") == 1) {
						String result = bundle.getString("result_string");
						ToastUtils.showMessage(result);
					}
				}
				break;
			case REQUEST_CODE_NAME:
				String deviceMac = data.getStringExtra("deviceMac");
				String deviceName = data.getStringExtra("deviceName");
				if (TextUtils.isEmpty(deviceMac) || TextUtils.isEmpty(deviceName)){
					return;
				}
				// Only the first row with the matching MAC is renamed, and only in memory; the
				// table is not written here.
				for (DeviceInfo deviceInfo : scanDeviceList){
					if (TextUtils.equals(deviceInfo.getDeviceMac(),deviceMac)){
						deviceInfo.setDeviceName(deviceName);
						break;
					}
				}
				notifyAdapter();
				break;

		}
	}
	
	/**
	 *	配置
	 */
	private void configScan() {
		// Settings are built first because the bind callback calls checkPermission, which scans
		// with this adapter, these filters and these settings.
		configScanSettings();
		if (bluetoothAdapter != null){
			// The connecting dialog shows only when a service is already bound, as when
			// connectDevice calls this again; bleConnectObserver dismisses it.
			if (connectDialog != null && penService != null){
				connectDialog.show();
			}
			DrawingPadHelpManger.getInstance().connectDeviceService(this,bindCallback);
		}
	}




	/**
	 * 配置扫描
	 */
	private void configScanSettings() {
		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
		// requireNonNull throws if the system returns no BluetoothManager.
		bluetoothAdapter = Objects.requireNonNull(bluetoothManager).getAdapter();
		/**
		 * 设置扫描的设备过滤器
		 */
		scanFilters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(filterUUID)).build());

		/**
		 *扫描模式
		 */
		scanSettings = new ScanSettings.Builder()
				.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
				.build();

	}

	@Override
	@RequiresApi (api = Build.VERSION_CODES.LOLLIPOP)
	protected void initData() {}


	@SuppressLint ("CheckResult")
	@OnClick ({R2.id.ivBack, R2.id.ivOperation, R2.id.tvConnect})
	public void onViewClicked(View view) {
		int id = view.getId();
		// Compared with if/else against R ids because library-module ids are not constants; R2 is
		// used only in the annotations.
		if (id == R.id.ivBack) {
			finish();
		} else if (id == R.id.ivOperation) {
			//扫描二维码

			RxPermissions rxPermissions = new RxPermissions(HardWareSettingActivity.this);

			// The scanner opens only when all four permissions are granted.
			rxPermissions.request(Manifest.permission.CAMERA
					, Manifest.permission.VIBRATE
					, Manifest.permission.READ_EXTERNAL_STORAGE
					, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					.subscribe(granted -> {
				if (granted) {
					Intent intent = new Intent(HardWareSettingActivity.this, CaptureActivity.class);
					startActivityForResult(intent, REQUEST_CODE_SCAN);
				}

			});

		} else if(id==R.id.tvConnect){
			//连接和断开设备
			if (isOpen()){
				doConnectDevice();
			}else{
				showOpenBluetooth();
			}
		}
	}

	/**
	 * 连接和断开设备
	 */
	private void doConnectDevice() {
		if (penService == null){
			return;
		}
		// The same button toggles: it disconnects when the service reports a connection and
		// connects otherwise.
		boolean isConnect = penService.isConnected();
		if (isConnect){
			//断开设备
			DrawingPadHelpManger.getInstance().disConnectDevice(penService);
			// The state is read again right after the disconnect call; if the service still
			// reports a connection, the screen stays open and the stored state stays true.
			boolean connected = penService.isConnected();
			SpUtil.setBooleanSF("CONNECT_BLUETOOTH_STATE", connected);
			if (!connected){
				releasePenService();
				// Marks the disconnect as one the user chose.
				SpUtil.setBooleanSF("IS_ACTIVE_DISCONNECT_BLUE", true);
				ToastUtils.showMessage(getString(R.string.mine_disconnected_connection));
				finish();
			}
		}else{
			//连接
			connectDevice();
		}
	}

	private void releasePenService() {
		try{
			if (penService != null){
				//先解除绑定
				penService.getConnLiveData().removeObserver(bleConnectObserver);
				if(isOpen()){
					DrawingPadHelpManger.getInstance().stopScanDevice(bluetoothAdapter, scanCallback);
					DrawingPadHelpManger.getInstance().disConnectDeviceService(this,bindCallback);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releasePenService();
	}

	private ServiceConnection bindCallback = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder is cast to PenServiceImpl.ConnBinder. Observation is tied to this
			// activity's lifecycle, and checkPermission then starts a scan, so each bind begins a
			// new scan.
			PenServiceImpl.ConnBinder myBinder = (PenServiceImpl.ConnBinder) service;
			penService = myBinder.getService();
			penService.getConnLiveData().observe(HardWareSettingActivity.this, bleConnectObserver);
			checkPermission();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			ToastUtils.showMessage(R.string.mine_service_binding_failed);
		}
	};

	/**
	 * 连接设备
	 */
	private void connectDevice() {
		if (mDeviceInfo == null || penService == null){
			return;
		}

		ScanResult scanResult = mDeviceInfo.getScanResult();
		// A row not seen in this session's scan has no ScanResult, so the service is rebound and
		// the scan rerun instead of connecting.
		if (scanResult == null){
			configScan();
			return;
		}

		BluetoothDevice device = scanResult.getDevice();
		if (device != null) {
			String mac = device.getAddress();
			String name = device.getName();
			if (!TextUtils.isEmpty(mac)) {
				SPUtils.put(this, "CONNECT_BLUETOOTH_MAC", mac);
			}
			if (!TextUtils.isEmpty(name)) {
				SPUtils.put(this, "CONNECT_BLUETOOTH_NAME", name);
			}
		}
		// Set before the connect call so bleConnectObserver accepts the result this call produces.
		connectStarted = true;
		DrawingPadHelpManger.getInstance().connectDevice(penService, scanResult);
		// Stored so initCurConnectDevice can restore the ScanResult on a later visit.
		SPUtils.put(this, "CONNECT_BLUETOOTH_DEVICE", scanResult);
		// If the service already reports a connection right after the call, the screen records it
		// and finishes. Otherwise configScan shows the connecting dialog and rescans while the
		// observer waits for the outcome.
		boolean connected = penService.isConnected();
		SpUtil.setBooleanSF("CONNECT_BLUETOOTH_STATE", connected);
		if (connected){
			SpUtil.setBooleanSF("IS_ACTIVE_DISCONNECT_BLUE", false);
			ToastUtils.showMessage(getString(R.string.mine_connect_success));
			//记录连接时间
			connectTime();
			finish();
		} else {
			configScan();
		}
	}

	/**
	 * 记录连接时间
	 */
	private void connectTime() {
		// The current timestamp is stored under "DEVICE_CONNECT_TIME", both here and after server
		// validation succeeds.
		long timeStep = DateUtils.getTimeStep();
		SPUtils.put(getContext(), "DEVICE_CONNECT_TIME",timeStep);
	}

	private void initBluetoothData(List<DeviceInfo> scanList) {
		scanDeviceList.clear();
		scanDeviceList.addAll(scanList);
		LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		// The adapter holds scanDeviceList itself, so later in-place edits appear after
		// notifyDataSetChanged.
		scanBlueToothAdapter =new ScanBlueToothAdapter(scanDeviceList,this);
		mRecyclerView.setAdapter(scanBlueToothAdapter);
		scanBlueToothAdapter.setOnItemClickListener(new ScanBlueToothAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, final int position) {
				//断开其它设备
				disconnectDevice();
				// Single selection: the tapped row toggles and every other row is cleared. For
				// example, with A chosen, tapping B leaves only B chosen, and tapping B again
				// leaves nothing chosen.
				for (int i=0;i<scanDeviceList.size();i++){
					DeviceInfo bean=scanDeviceList.get(i);
					if(i==position){
						bean.setChoice(!bean.isChoice());
					}else{
						bean.setChoice(false);
					}
					scanDeviceList.set(i,bean);
				}
				boolean isCheckDevice=scanDeviceList.get(position).isChoice();
				// Connect follows the choice: a tap that clears the chosen row leaves nothing to
				// connect.
				mDeviceInfo = isCheckDevice ? scanDeviceList.get(position) : null;
				tvConnect.setEnabled(isCheckDevice);
				scanBlueToothAdapter.notifyDataSetChanged();
			}

			@Override
			public void onEdit(int position) {
				// Stops onResume from rescanning when the rename screen returns.
				isScanDevice=false;
				DeviceInfo deviceInfo = scanDeviceList.get(position);
				Bundle bundle = new Bundle();
				bundle.putString("deviceMac",deviceInfo.getDeviceMac());
				startActivityForResult("/mine/update_device_name",bundle,REQUEST_CODE_NAME);
			}
		});
	}

	/**
	 * 断开设备
	 */
	private void disconnectDevice() {
		if (penService != null){
			boolean isConnect = penService.isConnected();
			if (isConnect){
				//断开设备
				DrawingPadHelpManger.getInstance().disConnectDevice(penService);
				boolean connected = penService.isConnected();
				SpUtil.setBooleanSF("CONNECT_BLUETOOTH_STATE", connected);
				setConnectView(connected);
			}
		}
	}

	/**
	 * 检查权限
	 */
	@SuppressLint ("CheckResult")
	private void checkPermission() {
		// From Android M on, BLE scans need location permission at runtime; below M it is granted
		// at install, so the scan starts directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			RxPermissions rxPermissions = new RxPermissions(HardWareSettingActivity.this);
			rxPermissions.requestEach(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(permission -> {
				if (permission.granted) {
					if (bluetoothAdapter==null) {
						return;
					}
					if (!isOpen()) {
						return;
					}
					// The scan starts only with the permission granted, an adapter present and
					// Bluetooth on; otherwise nothing happens and no dialog shows.
					DrawingPadHelpManger.getInstance().scanDevice(bluetoothAdapter, scanFilters, scanSettings, scanCallback);
					progressDialog.show();
					initScanProgress();
				} else {
					boolean shouldShowRequestPermissionRationale = permission.shouldShowRequestPermissionRationale;
				}
			});
		}else{
			if (bluetoothAdapter==null) {
				return;
			}
			if (!isOpen()) {
				return;
			}
			DrawingPadHelpManger.getInstance().scanDevice(bluetoothAdapter, scanFilters, scanSettings, scanCallback);
			if (progressDialog != null) {
				progressDialog.show();
			}
			initScanProgress();
		}
	}

	private void initScanProgress() {
		// Each scan runs for 2000 ms. It is then stopped and the dialog closed; if the list is
		// still empty and the stored state is false, a rescan prompt is shown.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				DrawingPadHelpManger.getInstance().stopScanDevice(bluetoothAdapter, scanCallback);
				dismissProgressDialog();
				if (scanDeviceList != null && scanDeviceList.isEmpty()) {
					// The default here is true, so a missing key suppresses the no-device prompt.
					boolean isConnect = (boolean) SPUtils.get(BaseApplication.getIns(),"CONNECT_BLUETOOTH_STATE",true);
					if (!isConnect){
						showNoScanDevice();
					}
				}
			}
		}, 2000);
	}

	private void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private void initScanDialog(String msg) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(msg);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	private void initConnectDialog() {
		connectDialog = new ProgressDialog(this);
		connectDialog.setMessage(getResources().getString(R.string.mine_hardwaresetting_scaning_connecting));
		connectDialog.setCanceledOnTouchOutside(false);
	}

	@RequiresApi (api = Build.VERSION_CODES.LOLLIPOP)
	private ScanCallback scanCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			super.onScanResult(callbackType, result);
			final BluetoothDevice bluetoothDevice = result.getDevice();
			// The result is kept by MAC before any table write, so the handler can reattach it to
			// rows read back from the table.
			scanResults.put(bluetoothDevice.getAddress(), result);
			// Rows are saved only after the adapter exists. A new MAC gets a random uuid, name,
			// MAC, state "y", timestamp and result; a known MAC has its state, timestamp and
			// result refreshed. Both are left unchosen.
			if(scanBlueToothAdapter!=null){
				DeviceInfo deviceInfo=mDeviceInfoDbEngine.findByMac(bluetoothDevice.getAddress());
				if(deviceInfo==null){
					deviceInfo=new DeviceInfo();
					deviceInfo.setUuid(getUUID());
					deviceInfo.setDeviceName(bluetoothDevice.getName());
					deviceInfo.setDeviceMac(bluetoothDevice.getAddress());
					deviceInfo.setState("y");
					deviceInfo.setTimeStamp(DateUtils.getTimeStep());
					deviceInfo.setScanResult(result);
					deviceInfo.setChoice(false);
					mDeviceInfoDbEngine.insertInTx(deviceInfo);
				}else{
					deviceInfo.setState("y");
					deviceInfo.setTimeStamp(DateUtils.getTimeStep());
					deviceInfo.setScanResult(result);
					deviceInfo.setChoice(false);
					mDeviceInfoDbEngine.updateInTx(deviceInfo);
				}
			}
			// One message per result, and each message reloads the full table into the list.
			handler.sendEmptyMessage(SCAN_RESULT);
		}

		@Override
		public void onScanFailed(int errorCode) {
			super.onScanFailed(errorCode);
			ToastUtils.showMessage(getString(R.string.mine_scan_fail));
		}
	};

	/** 
	 *	连接状态监听
	 */
	private Observer bleConnectObserver = new Observer<BleConnectResult>() {
		@Override
		public void onChanged(BleConnectResult bleConnectResult) {
			// The connecting dialog is dismissed and the event posted on every change, including
			// one replayed when observing starts.
			if (connectDialog != null){
				connectDialog.dismiss();
				EventBus.getDefault().post(new ConnectSuccessEvent());
			}
			if (bleConnectResult == null){
				return;
			}
			BluetoothDevice device = bleConnectResult.getDevice();
			// Only a finished connect that this screen started is checked with the server: the
			// "connecting" event and the last result LiveData replays on observing are skipped,
			// so opening the screen does not restart the usage clock.
			if (device == null || !bleConnectResult.getResult() || !connectStarted){
				return;
			}
			connectStarted = false;
			String equipmentModel = device.getName();
			String mac = device.getAddress();

			//校验设备
			WeakHashMap<String,String> param = new WeakHashMap<>();
			param.put("equipmentModel",equipmentModel);
			param.put("mac",mac);
			RequestManager.getInstance().validateDevices(param, new BaseObserver_mvc<CustomBean>(HardWareSettingActivity.this) {
				@Override
				public void onNext(CustomBean data) {
					// The service's own connection state decides the outcome rather than the
					// event, and the result updates both the stored state and the tip.
					boolean isConnect;
					if (penService == null){
						isConnect = false;
					}else{
						isConnect = penService.isConnected();
					}
					SpUtil.setBooleanSF("CONNECT_BLUETOOTH_STATE", isConnect);
					setConnectView(isConnect);
					if (isConnect){
						SpUtil.setBooleanSF("IS_ACTIVE_DISCONNECT_BLUE", false);
						ToastUtils.showMessage(getString(R.string.mine_connect_success));
						//记录连接时间
						connectTime();
					}
				}

				@Override
				public void onError(ApiException e) {
					// A failed validation disconnects the device and stores whatever state the
					// service then reports.
					ToastUtils.showMessage(getString(R.string.mine_validate_devices));
					if (penService != null){
						//断开设备
						DrawingPadHelpManger.getInstance().disConnectDevice(penService);
						boolean isConnect = penService.isConnected();
						SpUtil.setBooleanSF("CONNECT_BLUETOOTH_STATE", isConnect);
						setConnectView(isConnect);
					}

				}
			});

		}
	};

	private void showNoScanDevice() {
		// The prompt may arrive 2 s after the scan starts, so it is skipped once the activity is
		// finishing or destroyed.
		if (isFinishing()||isDestroyed()){
			return;
		}
		new CustomDialog.Builder(getContext())
				.setTitle(getString(com.zh.common.R.string.tips))
				.setMessage(getResources().getString(R.string.check_note_open))
				.setPositiveButton(getString(com.zh.common.R.string.common_confirm), (dialog, which) -> {
					// Confirming rescans with the same filters and callback and restarts the 2000
					// ms timeout.
					DrawingPadHelpManger.getInstance().scanDevice(bluetoothAdapter, scanFilters, scanSettings, scanCallback);
					initScanProgress();
					dialog.dismiss();
				})
				.create()
				.show();
	}
}
