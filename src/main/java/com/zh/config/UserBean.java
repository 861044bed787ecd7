/*
 * Models the login and registration answer as the common response base plus a data object carrying
 * the business payload, an error message and a result code. Callers read the outcome through
 * getData(), which is null until setData or a parser fills it.
 */
package com.zh.config;

import com.zh.common.base.bean.BaseResponse;

/**
 * Answer of login and registration; after a login bussData holds the session id.
 */
public class UserBean extends BaseResponse<UserBean> {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String bussData;//sessionId
        private String errMsg;
        /**
         * This result code and errMsg sit inside data, apart from anything the base response
         * holds.
         */
        private int resultCode;

        public String getBussData() {
            return bussData;
        }

        public void setBussData(String bussData) {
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
