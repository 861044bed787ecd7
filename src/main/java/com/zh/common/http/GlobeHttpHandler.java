package com.zh.common.http;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 处理 Http 请求和响应结果的处理类
 */
public interface GlobeHttpHandler {

    /**
     * 这里可以先客户端一步拿到每一次 Http 请求的结果, 可以先解析成 Json, 再做一些操作, 如检测到 token 过期后
     * 重新请求 token, 并重新执行请求
     *
     * @param chain    {@link Interceptor.Chain}
     * @param response {@link Response}
     * @return 这里如果对 {@link Response} 做了操作, 比如说重新请求了 token, 并获得了最新的 {@link Response}, 请将最新响应返回
     */
    Response onHttpResultResponse(String cacheKey, Interceptor.Chain chain, Response response);

    /**
     * 这里可以在请求服务器之前可以拿到 {@link Request}, 做一些操作比如给 {@link Request} 统一添加 token 或者 header 以及一些参数加密等操作
     *
     * @param chain   {@link Interceptor.Chain}
     * @param request {@link Request}
     * @return
     */
    Request onHttpRequestBefore(Interceptor.Chain chain, Request request);
}
