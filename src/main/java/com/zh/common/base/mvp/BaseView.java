/*
 * Callback a presenter uses to hand a successful result of type T to its view.
 */
package com.zh.common.base.mvp;

/**
 * app中BaseView
 */

public interface BaseView<T> {

    void onSuccess(T data);
}
