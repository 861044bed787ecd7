package com.zh.login.net.request;

/**
 * Request body of the third-party login and of the bind check: the platform's open id and the
 * platform name (QQ, WEIXIN, TWITTER, FACEBOOK).
 */
public class ThirdLoginBody {

    private String account;
    private String accountType;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }
}
