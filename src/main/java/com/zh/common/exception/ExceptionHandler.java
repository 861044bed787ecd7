/*
 * Converts any Throwable raised by a network call into an ApiException with a numeric code and a
 * localized message read from the application's string resources. The instanceof chain is checked
 * top to bottom and the first match wins, so anything unrecognised falls through to code 1000.
 * HTTP status failures get 1003, and server-reported errors keep their own code and text. JSON or
 * parse failures get 1001, refused connections 1002 and SSL handshake failures 1005. Connect and
 * socket timeouts both get 1006.
 */
package com.zh.common.exception;

import com.google.gson.JsonParseException;
import com.zh.common.R;
import com.zh.common.base.BaseApplication;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * Des: 处理异常
 */
public class ExceptionHandler {

    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;

    /**
     * Every branch except ServerException reads its message from resources, so
     * BaseApplication.getContext() must return a live context. For example, a
     * SocketTimeoutException yields code 1006 with the timed-out text.
     */
    public static ApiException handleException(Throwable e) {
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            ApiException apiException = new ApiException(e, 1003);
            // Every status, listed or not, reaches the default branch, so a 401 and a 502 both
            // give the same network-error message. The status itself is only available through the
            // wrapped exception.
            switch (httpException.code()) {
                case UNAUTHORIZED:
                case FORBIDDEN:
                case NOT_FOUND:
                case REQUEST_TIMEOUT:
                case GATEWAY_TIMEOUT:
                case INTERNAL_SERVER_ERROR:
                case BAD_GATEWAY:
                case SERVICE_UNAVAILABLE:
                default:
                    apiException.setMessage(BaseApplication.getContext().getString(R.string.http_network_error));
                    break;
            }
            return apiException;
        } else if (e instanceof ServerException) {
            // Server-side failures keep the code and message the server sent rather than a local
            // one.
            ServerException resultException = (ServerException) e;
            ApiException apiException = new ApiException(resultException, resultException.getCode());
            apiException.setMessage(resultException.getMsg());
            return apiException;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            ApiException apiException = new ApiException(e, 1001);
            apiException.setMessage(BaseApplication.getContext().getString(R.string.http_parsing_error));
            return apiException;
        } else if (e instanceof ConnectException) {
            ApiException apiException = new ApiException(e, 1002);
            apiException.setMessage(BaseApplication.getContext().getString(R.string.http_connection_failed));
            return apiException;
        } else if (e instanceof SSLHandshakeException) {
            ApiException apiException = new ApiException(e, 1005);
            apiException.setMessage(BaseApplication.getContext().getString(R.string.http_ssl_verification_failed));
            return apiException;
        } else if (e instanceof ConnectTimeoutException) {
            ApiException apiException = new ApiException(e, 1006);
            apiException.setMessage(BaseApplication.getContext().getString(R.string.http_connection_timed_out));
            return apiException;
        } else if (e instanceof SocketTimeoutException) {
            ApiException apiException = new ApiException(e, 1006);
            apiException.setMessage(BaseApplication.getContext().getString(R.string.http_connection_timed_out));
            return apiException;
        } else {
            ApiException apiException = new ApiException(e, 1000);
            apiException.setMessage(BaseApplication.getContext().getString(R.string.http_unknown_error));
            return apiException;
        }
    }


}
