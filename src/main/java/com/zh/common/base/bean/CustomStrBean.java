package com.zh.common.base.bean;

/**
 * Answer whose payload is a text (the session id after a login or binding): data.bussData.
 */
public class CustomStrBean extends BaseResponse<CustomStrBean> {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String bussData;
        private String errMsg;
        private int resultCode;

        public String getBussData() {
            return bussData;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public int getResultCode() {
            return resultCode;
        }
    }
}
