/*
 * onCreate runs a fixed sequence: layout, view binding, route extras, disposable container,
 * progress dialog, then the subclass's initView and initData. onDestroy reverses it by unbinding
 * views, clearing subscriptions and dismissing the dialog before the platform teardown. The
 * ServiceConnection callbacks only flip penServiceConnected, which subclasses read to know whether
 * the pen service is bound.
 */
package com.zh.common.base.mvp;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.zh.common.R;
import com.zh.common.base.BaseConstant;
import com.zh.common.view.dialog.CustomDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * Base for activities, the twin of {@link BaseFragment}: it opens the layout, binds ButterKnife,
 * injects the ARouter extras before initView, collects Rx disposables, sizes layouts to a 375dp
 * width, and acts as the pen service connection.
 */
public abstract class BaseActivity extends RxAppCompatActivity implements BaseImpl, CustomAdapt, ServiceConnection {
    public final String TAG = getClass().getSimpleName();
    protected ProgressDialog mProgressDialog;
    private Unbinder bind;
    private CompositeDisposable mCompositeDisposable;//rxjava Disposable容器
    protected boolean penServiceConnected = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before ButterKnife binds, because binding looks up the
        // views inside it.
        setContentView(setLayoutResID());
        bind = ButterKnife.bind(this);
        // @Autowired fields are read in initView, so they are injected first.
        ARouter.getInstance().inject(this);
        // Made before initView and initData, so subscriptions they start can already be registered
        // through addDisposable.
        mCompositeDisposable = new CompositeDisposable();
        // Made before initView, so subclasses can call showProgressDialog during setup.
        initProgressDialog();
        initView(savedInstanceState);
        initData();
    }

    /**
     * 布局文件
     *
     * @return Integer LayoutRes 布局文件
     */
    protected abstract int setLayoutResID();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    @Override
    public boolean addDisposable(Disposable disposable) {
        // Returns true whether or not the disposable was added; the add only happens once onCreate
        // has made the container.
        if (mCompositeDisposable != null) mCompositeDisposable.add(disposable);
        return true;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean isBaseOnWidth() {
        // With width-based adaptation and 375 design dp, the screen width always equals 375 dp;
        // for example, a 187.5dp element spans half of any screen.
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 375;
    }

    @Override
    protected void onDestroy() {
        if (bind != null && bind != Unbinder.EMPTY) bind.unbind();
        // clear disposes every held subscription but leaves the container usable, unlike dispose.
        if (mCompositeDisposable != null) mCompositeDisposable.clear();
        // The dialog is dismissed before super.onDestroy so its window is not left attached to a
        // finished activity.
        hideProgressDialog();
        super.onDestroy();
    }

    public void startActivity(String path) {
        // Targets are named by ARouter path strings, not classes; the target receives a bundle's
        // extras through its own inject call.
        ARouter.getInstance().build(path).navigation(this);
    }

    public void startActivity(String path, Bundle bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation(this);
    }

    public void startActivityForResult(String path, Bundle bundle, int requestCode) {
        ARouter.getInstance().build(path).with(bundle).navigation(this, requestCode);
    }

    public void completeRefreshLayout(SmartRefreshLayout refreshLayout, boolean mode) {
        if (refreshLayout == null) {
            return;
        }
        // true ends a pull-to-refresh; false ends a load-more.
        if (mode)
            refreshLayout.finishRefresh();
        else
            refreshLayout.finishLoadMore();
    }

    /**
     * 提示用户激活 蓝牙
     */
    public void showOpenBluetooth() {
        new CustomDialog.Builder(this).setTitle(getString(R.string.tips))
                .setMessage(getString(R.string.common_bluetooth_no_open_tip))
                .setPositiveButton(getString(R.string.tips_ok), (dialog, which) -> {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // The result returns to onActivityResult with BLUETOOTH_OPEN_SUCCESS whether
                    // the user agreed or refused, so the handler must check the result code.
                    startActivityForResult(enableBtIntent, BaseConstant.BLUETOOTH_OPEN_SUCCESS);
                    dialog.dismiss();
                }).setNegativeButton(getString(R.string.tips_no), (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    public boolean isOpen() {
        // getDefaultAdapter returns null on devices without Bluetooth, which this method reports
        // as not open.
        BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
        return blueadapter != null && blueadapter.isEnabled();
    }

    /**
     * 笔服务连接状态
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Only a flag is kept; the binder is not stored, so the service cannot be reached through
        // this class.
        penServiceConnected = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        penServiceConnected = false;
    }

    protected void initProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        // Taps outside the dialog do not close it, though the back key still can.
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    protected void showProgressDialog(String msg) {
        if (mProgressDialog != null) {
            // A null or empty message falls back to the built-in loading text.
            mProgressDialog.setMessage(TextUtils.isEmpty(msg) ? "加载中..." : msg);
            mProgressDialog.show();
        }
    }

    public void hideProgressDialog() {
        // Dismisses only when the dialog is showing, so it can be called when nothing is shown, as
        // onDestroy does.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
