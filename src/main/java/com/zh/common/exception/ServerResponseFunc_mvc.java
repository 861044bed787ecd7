package com.zh.common.exception;

import com.zh.common.base.bean.BaseResponse;

import io.reactivex.functions.Function;

/**
 * Passes a successful response on (each bean is its own BaseResponse) and turns any other code
 * into a {@link ServerException}.
 */
public class ServerResponseFunc_mvc<T> implements Function<BaseResponse<T>, T> {

    @SuppressWarnings("unchecked")
    @Override
    public T apply(BaseResponse<T> response) {
        if (response.getStatus() != StatusCode.STATUS_CODE_SUCCESS) {
            throw new ServerException(response.getStatus(), response.getMsg());
        }
        return (T) response;
    }
}
