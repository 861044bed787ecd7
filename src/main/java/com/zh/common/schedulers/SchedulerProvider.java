/*
 * One shared provider of RxJava schedulers: blocking work goes to the io pool, CPU work to the
 * computation pool, and results to the Android main thread. applySchedulers bundles the usual pair
 * for use with compose().
 */
package com.zh.common.schedulers;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Requests run on the io threads and deliver on the main thread.
 */
public class SchedulerProvider implements BaseSchedulerProvider {

    private static final SchedulerProvider INSTANCE = new SchedulerProvider();

    public static SchedulerProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public Scheduler io() {
        return Schedulers.io();
    }

    @Override
    public Scheduler ui() {
        return AndroidSchedulers.mainThread();
    }

    @Override
    public Scheduler computation() {
        return Schedulers.computation();
    }

    @Override
    public <T> ObservableTransformer<T, T> applySchedulers() {
        // subscribeOn picks where the request runs and observeOn where subscribers receive items,
        // so UI code in a subscriber runs on the main thread.
        return upstream -> upstream.subscribeOn(io()).observeOn(ui());
    }
}
