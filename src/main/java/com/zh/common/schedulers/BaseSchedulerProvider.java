package com.zh.common.schedulers;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;

/**
 * Allow providing different types of {@link Scheduler}s.
 */
public interface BaseSchedulerProvider {

    /**
     * IO线程 托管Rx流
     */
    Scheduler io();

    /**
     * UI线程 托管Rx流
     */
    Scheduler ui();

    /**
     * 计算线程 托管Rx流
     */
    Scheduler computation();

    /**
     * 处理让 上游 发射数据 ，下游 接收数据过程：工作在哪个线程。实现：切换流所在的线程
     */
    <T> ObservableTransformer<T, T> applySchedulers();

}
