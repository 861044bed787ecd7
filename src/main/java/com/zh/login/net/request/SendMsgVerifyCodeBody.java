/*
 * Request body for asking the server to send an SMS verification code. It carries the account to
 * send to and a code type that should be one of the constants below; the shown screen sends
 * USER_BINDED_ACCOUNT.
 */
package com.zh.login.net.request;

public class SendMsgVerifyCodeBody {

    public static final String USER_REIGTER = "USER_REIGTER";//用户注册验证码
    public static final String USER_INVITATION_REIGTER = "USER_INVITATION_REIGTER";//邀请用户注册验证码
    public static final String USER_RESETPWD = "USER_RESETPWD";//重置登录密码验证码
    public static final String USER_BINDED_ACCOUNT = "USER_BINDED_ACCOUNT";//绑定手机号验证码
    public static final String USER_UNTIED_ACCOUNT = "USER_UNTIED_ACCOUNT";//用户解绑手机验证码

    private String account;
    /**
     * Plain string with no check against the constants, so any value set here is sent as given.
     */
    private String verifyCodeType;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getVerifyCodeType() {
        return verifyCodeType;
    }

    public void setVerifyCodeType(String verifyCodeType) {
        this.verifyCodeType = verifyCodeType;
    }
}
