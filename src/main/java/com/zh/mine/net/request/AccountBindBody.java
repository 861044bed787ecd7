package com.zh.mine.net.request;

/**
 * Request body for binding, unbinding and third-party sign-in: the platform's account (openid) and its type (WEIXIN, QQ, FACEBOOK, TWITTER).
 */
public class AccountBindBody {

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
