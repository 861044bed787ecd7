/*
 * Base for the app's fragments. It injects ARouter fields, inflates the layout from setLayoutResID
 * once, and keeps that view across view recreation. It binds ButterKnife and runs initView then
 * initData only on the first inflation. As the BaseImpl host it collects RxJava Disposables and
 * clears them in onDestroy. As a ServiceConnection it records the pen service state in
 * penServiceConnected. It also offers progress, enable-Bluetooth and hardware-settings dialogs,
 * plus ARouter navigation helpers.
 */
package com.zh.common.base.mvp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.zh.common.R;
import com.zh.common.base.BaseConstant;
import com.zh.common.view.dialog.CustomDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import me.jessyan.autosize.internal.CustomAdapt;

public abstract class BaseFragment extends RxFragment implements BaseImpl, CustomAdapt, ServiceConnection {
    /**
     * Uses the runtime subclass name, so each fragment and BaseBlueFragment's receiver log under
     * the concrete class name.
     */
    public final String TAG = getClass().getSimpleName();
    protected ProgressDialog mProgressDialog;
    private Unbinder bind;
    private View rootView;
    private CompositeDisposable mCompositeDisposable;//rxjava Disposable容器
    private Activity mainActivity;
    protected boolean penServiceConnected=false;
    protected boolean isActiveDisconnect = false;
    /**
     * Built on the first showOpenConnectDevices call and reused afterwards, so repeated calls
     * don't stack dialogs.
     */
    private CustomDialog mCustomDialog = null;

    @Override
    public void onAttach(Context context) {
        // Only Activity contexts are accepted; any other context throws ClassCastException before
        // super.onAttach runs.
        if (!(context instanceof Activity)) {
            throw new ClassCastException("Activity can't cast to MainActivity");
        }
        this.mainActivity = getActivity();
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection runs on every onCreateView, including when the cached rootView is reused.
        ARouter.getInstance().inject(this);
        if (rootView == null) {
            // The view is inflated without attaching, because the fragment manager adds the
            // returned view to container itself.
            rootView = inflater.inflate(setLayoutResID(), container, false);
            bind = ButterKnife.bind(this, rootView);
            // initView and initData run only on this first inflation, so later calls that reuse
            // rootView do not re-run them.
            if (isAdded()) {
                initView(savedInstanceState);
                initData();
            }
        } else {
            // A reused view may still hang on its old parent; it must be detached, or adding it
            // again throws IllegalStateException.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // The container is created only after initView and initData have run, so a Disposable
        // passed to addDisposable during those calls is not stored.
        if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
        // A new ProgressDialog is made on every onCreateView, replacing the previous one.
        initProgressDialog();
        return rootView;
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    @Override
    public boolean addDisposable(Disposable disposable) {
        // Returns true even when the container does not exist yet and the Disposable was not
        // stored.
        if (mCompositeDisposable != null) mCompositeDisposable.add(disposable);
        return true;
    }

    @Override
    public Context getContext() {
        // Returns the host Activity, or null when detached; BaseObserver_mvc and the dialogs here
        // use it as their context.
        return this.getActivity();
    }

    @Override
    public boolean isBaseOnWidth() {
        // For screen adaptation, layouts are scaled against a design width of 375 dp.
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 375;
    }

    @Override
    public void onDestroy() {
        if (bind != null && bind != Unbinder.EMPTY) bind.unbind();
        // clear() disposes pending requests but leaves the container usable.
        if (mCompositeDisposable != null) mCompositeDisposable.clear();
        super.onDestroy();
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the kept rootView so the next onCreateView can return it to a new parent.
        if (rootView != null && rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }




    /**
     * Casts whatever ARouter's navigation() returns to Fragment; a non-null result of another type
     * throws ClassCastException.
     */
    public Fragment startActivity(String path) {
        return (Fragment) ARouter.getInstance().build(path).navigation();
    }

    public Fragment startActivity(String path, Bundle bundle) {
        return (Fragment) ARouter.getInstance().build(path)
                .with(bundle).navigation();
    }

    /**
     * 布局文件
     *
     * @return Integer LayoutRes 布局文件
     */
    protected abstract int setLayoutResID();

    protected abstract void initData();

    protected abstract void initView(Bundle bundle);

    /**
     * true finishes a pull-to-refresh and false finishes a load-more; a null layout is ignored.
     */
    public void completeRefreshLayout(SmartRefreshLayout refreshLayout, boolean mode) {
        if (refreshLayout == null) {
            return;
        }
        if (mode)
            refreshLayout.finishRefresh();
        else
            refreshLayout.finishLoadMore();
    }


    /**
     * 提示用户激活 蓝牙
     */
    public void showOpenBluetooth() {
        new CustomDialog.Builder(getContext()).setTitle(getString(R.string.tips))
                .setMessage(getString(R.string.common_bluetooth_no_open_tip))
                .setPositiveButton(getString(R.string.tips_ok), (dialog, which) -> {
                    // 直接开启蓝牙
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // The system's answer comes back to onActivityResult with request code
                    // BLUETOOTH_OPEN_SUCCESS, 16.
                    startActivityForResult(enableBtIntent, BaseConstant.BLUETOOTH_OPEN_SUCCESS);
                    dialog.dismiss();
                }).setNegativeButton(getString(R.string.tips_no), (dialog, which) -> {
            // 取消
            dialog.dismiss();
        }).create().show();
    }

    /**
     * 提示设备未连接，跳转到硬件设置
     */
    public void showOpenConnectDevices() {
        // The dialog is created lazily once, using the activity available at that moment as its
        // context.
        if (mCustomDialog == null) {
            mCustomDialog = new CustomDialog.Builder(getContext()).setTitle(getString(R.string.tips))
                    .setMessage(getString(R.string.device_is_disconnected))
                    .setPositiveButton(getString(R.string.tips_ok), (dialog, which) -> {
                        // Opens the hardware settings route; the returned value is ignored.
                        startActivity("/mine/hardwaresetting");
                        dialog.dismiss();
                    }).setNegativeButton(getString(R.string.tips_no), (dialog, which) -> {
                        // 取消
                        dialog.dismiss();
                    }).create();
        }
        if (!mCustomDialog.isShowing()) {

            mCustomDialog.show();
            // The flag is set each time the dialog is shown, whichever button the user later
            // presses.
            isActiveDisconnect = true;

        }
    }

    public boolean isOpen() {
        // No adapter, as on a device without Bluetooth, counts as off.
        BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
        if (blueadapter == null) {
            return false;
        } else {
            return blueadapter.isEnabled();
        }
    }

    /**
     * 笔服务连接状态
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only these two callbacks change penServiceConnected; no call in this class binds the
        // service.
        penServiceConnected = false;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        penServiceConnected = true;
    }


    /**
     * 初始化ProgressDialog
     */
    protected void initProgressDialog() {
        mProgressDialog = new ProgressDialog(getContext());
        // 设置点击进度对话框外的区域对话框不消失
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 显示进度对话框
     */
    protected void showProgressDialog(String msg) {

        if (mProgressDialog != null) {
            // A null or empty msg falls back to the default loading text.
            mProgressDialog.setMessage(TextUtils.isEmpty(msg) ? "加载中..." : msg);
            mProgressDialog.show();
        }
    }

    /**
     * 隐藏进度对话框
     */
    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            // Calling this when the dialog is not showing has no effect.
            mProgressDialog.dismiss();
        }
    }



}
