/*
 * Provides two Rx transformers that turn a stream of BaseResponse<T> into a stream of T, one per
 * presentation style. They differ only in which mapping function unwraps each response, and both
 * route any failure to HttpResponseFunc.
 */
package com.zh.common.exception;

import com.zh.common.base.bean.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.annotations.NonNull;

public class ResponseTransformer {

    public static <T> ObservableTransformer<BaseResponse<T>, T> handleResult_mvc() {
        return new ObservableTransformer<BaseResponse<T>, T>() {

            @Override
            public ObservableSource<T> apply(@NonNull Observable<BaseResponse<T>> upstream) {
                // onErrorResumeNext sits after map, so it catches errors thrown while unwrapping
                // as well as upstream network errors.
                return upstream
                        .map(new ServerResponseFunc_mvc<T>())
                        .onErrorResumeNext(new HttpResponseFunc());
            }
        };
    }

    public static <T> ObservableTransformer<BaseResponse<T>, T> handleResult_mvp() {
        return new ObservableTransformer<BaseResponse<T>, T>() {

            @Override
            public ObservableSource<T> apply(@NonNull Observable<BaseResponse<T>> upstream) {
                return upstream
                        .map(new ServerResponseFunc_mvp<T>())
                        .onErrorResumeNext(new HttpResponseFunc());
            }
        };
    }
}
