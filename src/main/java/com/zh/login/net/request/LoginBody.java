package com.zh.login.net.request;

/**
 * Request body of the phone and password login; account and accountType are left null by callers
 * that only set the phone and password.
 */
public class LoginBody {

    private String mobile;
    private String password;
    private String account;
    private String accountType;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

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
