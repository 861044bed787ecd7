/*
 * Holds a payment-related server reply in three layers: the top object carries data, data carries
 * the result code, error message and bussData, and bussData carries the order and payment fields.
 * Every member is a plain field with a getter and setter, so nothing here is checked or derived. A
 * caller reads through getData().getBussData() and must test each level for null, because no level
 * is created by default. Only the fields a given reply carries are set, and the rest stay null.
 */
package com.zh.mine.shopping;

import com.zh.common.base.bean.BaseResponse;

/**
 * Response shared by order creation, the Alipay and WeChat pay info requests and the order query.
 */
public class PayToWxBean extends BaseResponse<PayToWxBean> {

    /**
     * Null until set. Check it before reading result code, error message or bussData.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Carries the server result code and error message next to the business payload.
     */
    public static class DataBean {

        /**
         * Null when the reply carries no business payload, for example on a failed request, so
         * check it before reading the order or pay fields.
         */
        private BussDataBean bussData;
        private String errMsg;
        /**
         * This is a primitive int, so a reply without a result code reads as 0, not null, and
         * cannot be told apart from an explicit 0.
         */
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

        /**
         * The created order id, Alipay's order string (payInfo) and WeChat's pay request parameters.
         */
        public static class BussDataBean {

            private String orderId;
            /**
             * Only meaningful for an Alipay reply. For other replies it stays null unless the
             * server sends it.
             */
            private String payInfo;
            /**
             * The fields from appid through sign are WeChat pay request values. Each one is kept
             * as a String, timestamp included, so no number parsing or formatting happens in this
             * class.
             */
            private String appid;
            private String partnerid;
            private String prepayid;
            private String noncestr;
            private String packageDesc;
            private String timestamp;
            private String sign;

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getPayInfo() {
                return payInfo;
            }

            public void setPayInfo(String payInfo) {
                this.payInfo = payInfo;
            }

            public String getAppid() {
                return appid;
            }

            public void setAppid(String appid) {
                this.appid = appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public void setPartnerid(String partnerid) {
                this.partnerid = partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public void setPrepayid(String prepayid) {
                this.prepayid = prepayid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public void setNoncestr(String noncestr) {
                this.noncestr = noncestr;
            }

            public String getPackageDesc() {
                return packageDesc;
            }

            public void setPackageDesc(String packageDesc) {
                this.packageDesc = packageDesc;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }
        }
    }
}
