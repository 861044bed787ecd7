/*
 * Holds the phone, SMS code and the password entered twice, for registration or a password reset.
 * SetPasswordActivity fills all four fields before sending the body with
 * RequestManager.forgetPassword, and nothing here checks any value.
 */
package com.zh.login.net.request;

/**
 * Request body of registration by phone, also sent to reset a forgotten password.
 */
public class RegisterBody {

    private String mobile;
    private String validCode;//短信验证码
    private String password;
    /**
     * Set from the second password entry; the only caller shown has already checked that it equals
     * password.
     */
    private String confirmPassword;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getValidCode() {
        return validCode;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }
}
