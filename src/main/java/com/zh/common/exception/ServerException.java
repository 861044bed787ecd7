package com.zh.common.exception;

/**
 * The server answered with a code other than {@link StatusCode#STATUS_CODE_SUCCESS}.
 */
public class ServerException extends RuntimeException {

    private final int code;
    private final String msg;

    public ServerException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
