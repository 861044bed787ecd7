package com.zh.mine.net.request;

/**
 * Request body for changing the bound mobile: the new number, the code sent to it, and the old number.
 */
public class UpdatePhoneBody {

    private String mobile;
    private String validCode;
    private String oldMobile;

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

    public String getOldMobile() {
        return oldMobile;
    }

    public void setOldMobile(String oldMobile) {
        this.oldMobile = oldMobile;
    }
}
