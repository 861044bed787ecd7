/*
 * Holds a nested response: an outer bean with one data object, which carries an error message, a
 * result code and a business payload of image fields, text fields, an id and two integer
 * coordinates. Each level is a plain mutable bean whose setters store the value as given and whose
 * getters return it unchanged, with no validation or copying. Object fields stay null and int
 * fields stay 0 until set, so a reader must null-check data and then bussData before going deeper.
 */
package com.zh.login.net.response;

import com.zh.common.base.bean.BaseResponse;

/**
 * Extends BaseResponse parameterized with its own type, so any BaseResponse behavior typed on that
 * parameter works with WebInfoBean itself.
 */
public class WebInfoBean extends BaseResponse<WebInfoBean> {

    /**
     * Null until setData is called; getData hands back the same reference.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Status envelope in which resultCode and errMsg sit beside bussData; nothing in this class
     * ties the code to whether a payload is present, so a caller decides which to trust.
     */
    public static class DataBean {

        private BussDataBean bussData;
        private String errMsg;
        /**
         * Defaults to 0 when never set, so from this bean alone a 0 cannot be told apart from a
         * missing value.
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
         * Flat payload of twenty fields, each with exactly one getter and one setter that read or
         * write that field directly; no accessor derives one field from another.
         */
        public static class BussDataBean {

            /**
             * Timestamps are kept as strings and never parsed here, so their format is whatever
             * was stored.
             */
            private String gmtCreated;
            private String gmtModified;
            private String helpText;
            /**
             * Int id defaults to 0 when absent, like the coordinates below.
             */
            private int id;
            /**
             * Image fields come in pairs, a plain value and a matching Url value; each is stored
             * on its own, so setting one never fills or clears its partner.
             */
            private String indexOneImg;
            private String indexOneImgUrl;
            private String indexThreeImg;
            private String indexThreeImgUrl;
            private String indexTwoImg;
            private String indexTwoImgUrl;
            /**
             * privacyPolicy and userAgreement each have an En twin, and no fallback between the
             * two exists here, so choosing a language and handling a null twin is left to the
             * caller.
             */
            private String privacyPolicy;
            private String privacyPolicyEn;
            private String startImg;
            private String startImgUrl;
            private String userAgreement;
            private String userAgreementEn;
            private String waterMarkImg;
            private String waterMarkImgUrl;
            /**
             * xcoordinate and ycoordinate are plain ints with no enforced range, so negative or
             * oversized values pass through unchanged.
             */
            private int xcoordinate;
            private int ycoordinate;

            public String getGmtCreated() {
                return gmtCreated;
            }

            public void setGmtCreated(String gmtCreated) {
                this.gmtCreated = gmtCreated;
            }

            public String getGmtModified() {
                return gmtModified;
            }

            public void setGmtModified(String gmtModified) {
                this.gmtModified = gmtModified;
            }

            public String getHelpText() {
                return helpText;
            }

            public void setHelpText(String helpText) {
                this.helpText = helpText;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getIndexOneImg() {
                return indexOneImg;
            }

            public void setIndexOneImg(String indexOneImg) {
                this.indexOneImg = indexOneImg;
            }

            public String getIndexOneImgUrl() {
                return indexOneImgUrl;
            }

            public void setIndexOneImgUrl(String indexOneImgUrl) {
                this.indexOneImgUrl = indexOneImgUrl;
            }

            public String getIndexThreeImg() {
                return indexThreeImg;
            }

            public void setIndexThreeImg(String indexThreeImg) {
                this.indexThreeImg = indexThreeImg;
            }

            public String getIndexThreeImgUrl() {
                return indexThreeImgUrl;
            }

            public void setIndexThreeImgUrl(String indexThreeImgUrl) {
                this.indexThreeImgUrl = indexThreeImgUrl;
            }

            public String getIndexTwoImg() {
                return indexTwoImg;
            }

            public void setIndexTwoImg(String indexTwoImg) {
                this.indexTwoImg = indexTwoImg;
            }

            public String getIndexTwoImgUrl() {
                return indexTwoImgUrl;
            }

            public void setIndexTwoImgUrl(String indexTwoImgUrl) {
                this.indexTwoImgUrl = indexTwoImgUrl;
            }

            public String getPrivacyPolicy() {
                return privacyPolicy;
            }

            public void setPrivacyPolicy(String privacyPolicy) {
                this.privacyPolicy = privacyPolicy;
            }

            public String getStartImg() {
                return startImg;
            }

            public void setStartImg(String startImg) {
                this.startImg = startImg;
            }

            public String getStartImgUrl() {
                return startImgUrl;
            }

            public void setStartImgUrl(String startImgUrl) {
                this.startImgUrl = startImgUrl;
            }

            public String getUserAgreement() {
                return userAgreement;
            }

            public void setUserAgreement(String userAgreement) {
                this.userAgreement = userAgreement;
            }

            public String getWaterMarkImg() {
                return waterMarkImg;
            }

            public void setWaterMarkImg(String waterMarkImg) {
                this.waterMarkImg = waterMarkImg;
            }

            public String getWaterMarkImgUrl() {
                return waterMarkImgUrl;
            }

            public void setWaterMarkImgUrl(String waterMarkImgUrl) {
                this.waterMarkImgUrl = waterMarkImgUrl;
            }

            public int getXcoordinate() {
                return xcoordinate;
            }

            public void setXcoordinate(int xcoordinate) {
                this.xcoordinate = xcoordinate;
            }

            public int getYcoordinate() {
                return ycoordinate;
            }

            public void setYcoordinate(int ycoordinate) {
                this.ycoordinate = ycoordinate;
            }

            /**
             * The En accessors come after the coordinate ones in source order but behave like
             * every other accessor: a direct field read or write.
             */
            public String getPrivacyPolicyEn() {
                return privacyPolicyEn;
            }

            public void setPrivacyPolicyEn(String privacyPolicyEn) {
                this.privacyPolicyEn = privacyPolicyEn;
            }

            public String getUserAgreementEn() {
                return userAgreementEn;
            }

            public void setUserAgreementEn(String userAgreementEn) {
                this.userAgreementEn = userAgreementEn;
            }
        }
    }
}
