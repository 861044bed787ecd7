/*
 * Base RxJava Observer for MVP requests. On subscribe it registers the Disposable with the host
 * BaseImpl, checks the network and, if asked, shows a LoadingDialog. Each item goes to the
 * subclass's onISuccess, and onError or onComplete close the dialog. The host supplies both the
 * Context the dialog and the network check use and the place where disposables are kept, so it
 * must outlive the request.
 */
package com.zh.common.base.mvp;

import android.util.Log;

import com.zh.common.utils.NetworkUtil;
import com.zh.common.utils.ToastUtils;
import com.zh.common.view.dialog.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver_mvp<T> implements Observer<T> {

    private boolean isShowLoadingDialog = false;

    private LoadingDialog loadingDialog;
    private BaseImpl impl;

    public BaseObserver_mvp(BaseImpl impl){
        this.impl = impl;
    }

    public BaseObserver_mvp(BaseImpl impl, boolean isShowLoadingDialog){
        this.impl = impl;
        this.isShowLoadingDialog = isShowLoadingDialog;
        if (isShowLoadingDialog){
            // Creating the dialog in the constructor builds it before subscription, so onSubscribe
            // only has to show it.
            getLoadingDialog();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        //显示进度条
        Log.d("ThomasDebug", "BaseObserver : Http is start");
        impl.addDisposable(d);
        // With no network, a toast is shown, the request is dropped and onComplete runs here.
        if (!NetworkUtil.isNetworkConnected(impl.getContext())) {
            ToastUtils.showMessage("网络异常");
            d.dispose();
            onComplete();
            return;
        }
        if (isShowLoadingDialog){
            showLoading();
        }
    }

    @Override
    public void onNext(T t) {
        // onNext does no dialog handling; the dialog stays up until onError or onComplete ends the
        // stream.
        onISuccess(t);
    }

    protected abstract void  onISuccess(T t);

    @Override
    public void onError(Throwable e) {
        //隐藏进度框
        Log.d("BaseObserver", "onError : "+e.getMessage());
        // Errors are only logged and the dialog hidden; subclasses that need to report them must
        // override onError.
        if (isShowLoadingDialog){
            dismissLoading();
        }
    }

    @Override
    public void onComplete() {
        //隐藏进度条
        Log.d("BaseObserver", "onCompleted : Http is complete");
        if (isShowLoadingDialog){
            dismissLoading();
        }
    }

    // ||================================================================================||
    // ||----------------------------------LoadingDialog---------------------------------||
    // ||================================================================================||

    public LoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(impl.getContext());
        }
        return loadingDialog;
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(impl.getContext());
        }
        loadingDialog.show();
    }

    /**
     * 关闭进度条
     *
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
