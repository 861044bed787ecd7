/*
 * Presenter base that holds its view weakly and takes the application Context from it. The view
 * must be an Activity, or an androidx Fragment already attached to an Activity. getView returns
 * null once the view has been collected or detachView has run, so callers must check for null.
 */
package com.zh.common.base.mvp;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * app中BasePresenter
 */
public class BasePresenter<VIEW extends BaseView> {

    /**
     * 全局的上下文
     */
    private Context appContext;

    /**
     * 泛型VIEW
     */
    private WeakReference<VIEW> viewRef;

    public BasePresenter(VIEW iView) {
        this.viewRef = new WeakReference<>(iView);
        try {
            // The Activity cast is tried first, with Fragment as the fallback on
            // ClassCastException; a view of any other type throws from the fallback cast.
            Activity activity = (Activity) this.viewRef.get();
            this.appContext = activity.getApplication();
        } catch (ClassCastException e) {
            Fragment fragment = (Fragment) this.viewRef.get();
            this.appContext = fragment.getActivity().getApplication();
        }
    }

    /**
     * 获取View
     *
     * @return VIEW
     */
    public VIEW getView() {
        if (this.isViewAttached()) {
            return this.viewRef.get();
        }
        return null;
    }

    /**
     * 获取全局的上下文
     *
     * @return Context
     */
    public Context getAppContext() {
        return this.appContext;
    }

    /**
     * 判断View 是否还可用
     *
     * @return boolean
     */
    private boolean isViewAttached() {
        return this.viewRef != null && this.viewRef.get() != null;
    }

    /**
     * 移除 View
     */
    protected void detachView() {
        if (null != this.viewRef) {
            this.viewRef.clear();
            this.viewRef = null;
        }
    }
}
