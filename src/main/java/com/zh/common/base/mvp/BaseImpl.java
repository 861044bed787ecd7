/*
 * Lets request observers reach a Context and register RxJava disposables with their host.
 */
package com.zh.common.base.mvp;

import android.content.Context;

import io.reactivex.disposables.Disposable;

public interface BaseImpl {

    Context getContext();

    boolean addDisposable(Disposable d);
}
