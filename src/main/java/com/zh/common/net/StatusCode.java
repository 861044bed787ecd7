/*
 * Result codes for the net package: 200 success, 500 failure, 401 not logged in or expired.
 */
package com.zh.common.net;

public class StatusCode {
    /**
     * 状态码
     */
    public static final int STATUS_CODE_SUCCESS = 200;//请求成功
    public static final int STATUS_CODE_FAIL = 500;  //请求失败 与HttpCode一致
    public static final int STATUS_CODE_NO_LOGIN = 401; //未登录或者登录过期
}
