/*
 * Server answer whose data object holds a boolean result beside an error text and a result code;
 * the type extends BaseResponse on itself so the shared response functions can cast and pass it
 * through unchanged.
 */
package com.zh.common.base.bean;

/**
 * Answer whose payload is a yes/no: data.bussData.
 */
public class CustomBean extends BaseResponse<CustomBean> {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A primitive boolean, so it reads false both when the server says false and when the
         * field is absent.
         */
        private boolean bussData;
        private String errMsg;
        private int resultCode;

        public boolean isBussData() {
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
