/*
 * Base RxJava observer for network calls. onSubscribe hands each subscription to a BaseImpl host,
 * which keeps it for later disposal. When there is no network, it cancels the call at once. It can
 * show a LoadingDialog for the length of the request. Any Throwable is normalised to ApiException
 * before reaching the subclass's typed onError, and the subclass also supplies onNext.
 */
package com.zh.common.base;

import android.util.Log;

import com.zh.common.base.mvp.BaseImpl;
import com.zh.common.exception.ApiException;
import com.zh.common.utils.NetworkUtil;
import com.zh.common.utils.ToastUtils;
import com.zh.common.view.dialog.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 网络请求的返回基类
 * 无网络时主动调用onComplete()
 */
public abstract class BaseObserver_mvc<T> implements Observer<T> {

    /**
     * Receives every error after onError(Throwable) has normalised it.
     */
    public abstract void onError(ApiException e);

    private LoadingDialog loadingDialog;
    private BaseImpl impl;
    private boolean isShowLoadingDialog = false;

    public BaseObserver_mvc(BaseImpl impl) {
        this.impl = impl;
    }

    /**
     * With true, the dialog is built here at construction time, so impl.getContext() must already
     * return a usable context.
     */
    public BaseObserver_mvc(BaseImpl impl, boolean isShowLoadingDialog) {
        this.impl = impl;
        this.isShowLoadingDialog = isShowLoadingDialog;
        if (isShowLoadingDialog)
            getLoadingDialog();
    }

    @Override
    public void onSubscribe(Disposable d) {
        Log.d("ThomasDebug", "BaseObserver : Http is start");
        // The Disposable is registered before the network check, so even a cancelled request stays
        // in the host's container until that container is cleared.
        impl.addDisposable(d);
        // When offline, this shows a toast, drops the request and calls onComplete directly.
        if (!NetworkUtil.isNetworkConnected(impl.getContext())) {
            ToastUtils.showMessage("网络异常");
            d.dispose();
            onComplete();
            return;
        }
        if (isShowLoadingDialog)
            showLoading();
    }

    @Override
    public void onError(Throwable e) {
        Log.d("BaseObserver", "onError : " + e.getMessage());
        // An ApiException passes through unchanged; any other Throwable, for example an
        // IOException, is wrapped as new ApiException(e, 1000).
        if (e instanceof ApiException)
            this.onError((ApiException) e);
        else
            this.onError(new ApiException(e, 1000));
        // The dialog is dismissed only after the subclass handler has run.
        if (isShowLoadingDialog)
            dismissLoading();
    }

    @Override
    public void onComplete() {
        Log.d("BaseObserver", "onCompleted : Http is complete");
        if (isShowLoadingDialog)
            dismissLoading();
    }

    /**
     * The dialog is created lazily once and then reused; showLoading repeats the same lazy
     * creation, so it also works after the one-argument constructor.
     */
    public LoadingDialog getLoadingDialog() {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(impl.getContext());
        return loadingDialog;
    }

    public void showLoading() {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(impl.getContext());
        loadingDialog.show();
    }

    public void dismissLoading() {
        // The isShowing check makes a call with no visible dialog do nothing.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }
}
