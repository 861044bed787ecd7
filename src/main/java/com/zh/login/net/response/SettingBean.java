/*
 * Maps the settings response in the same shape as the other answers of this package (data holding
 * bussData, errMsg and resultCode). Only the watermark image URL is kept in bussData.
 */
package com.zh.login.net.response;

import com.zh.common.base.bean.BaseResponse;

/**
 * Answer of the settings lookup (the same endpoint as WebInfoBean); only the watermark image URL
 * is read from it.
 */
public class SettingBean extends BaseResponse<SettingBean> {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null when no payload arrives, so a caller must check it before reading waterMarkImgUrl.
         */
        private BussDataBean bussData;
        private String errMsg;
        private int resultCode;

        public BussDataBean getBussData() {
            return bussData;
        }

        public void setBussData(BussDataBean bussData) {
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

        public static class BussDataBean {

            /**
             * This is the only mapped setting; any other setting would need its own field, getter
             * and setter beside this one.
             */
            private String waterMarkImgUrl;

            public String getWaterMarkImgUrl() {
                return waterMarkImgUrl;
            }

            public void setWaterMarkImgUrl(String waterMarkImgUrl) {
                this.waterMarkImgUrl = waterMarkImgUrl;
            }
        }
    }
}
