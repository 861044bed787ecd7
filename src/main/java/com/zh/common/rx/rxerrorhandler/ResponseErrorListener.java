package com.zh.common.rx.rxerrorhandler;

import android.content.Context;

/**
 * Callback for errors raised while a request runs; implementations decide how to report them.
 */
public interface ResponseErrorListener {

    /**
     * 处理请求过程中发生的 {@link Exception}
     *
     * @param context   {@link Context}
     * @param exception {@link Exception}
     */
    void handleResponseError(Context context, Exception exception);
}
