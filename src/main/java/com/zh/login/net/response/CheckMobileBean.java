/*
 * Maps the mobile check response, with BaseResponse typed by this class. The payload sits under
 * data: its bussData flag answers the check, while errMsg and resultCode carry the server's
 * status.
 */
package com.zh.login.net.response;

import com.zh.common.base.bean.BaseResponse;

/**
 * Answer of the mobile check; bussData is true when the number is already registered.
 */
public class CheckMobileBean extends BaseResponse<CheckMobileBean> {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * When this is never set it stays false, which reads as not registered.
         */
        private boolean bussData;
        private String errMsg;
        private int resultCode;

        public boolean isBussData() {
            return bussData;
        }

        public void setBussData(boolean bussData) {
            this.bussData = bussData;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public void setErrMsg(String errMsg) {
            this.errMsg = errMsg;
        }

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }
    }
}
