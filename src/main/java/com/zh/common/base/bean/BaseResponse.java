/*
 * Holds a response's numeric code and message text; getStatus/setStatus access code, getMsg/setMsg
 * access status.
 */
package com.zh.common.base.bean;

/**
 * 网络返回头部，返回错误码
 */
public abstract class BaseResponse<T> {
    private int code;
    private String status;

    public int getStatus() {
        return code;
    }//对应code字段
    public void setStatus(int status) {this.code=status;}

    public String getMsg() {
        return status;
    }//对应status字段
    public void setMsg(String status){this.status=status;}

}
