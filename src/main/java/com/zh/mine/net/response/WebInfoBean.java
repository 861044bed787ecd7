/*
 * Response model whose root extends BaseResponse and holds one DataBean. The DataBean carries a
 * resultCode, an errMsg and a BussDataBean payload. The payload is a flat record: two timestamps,
 * a help text, several images each kept as a plain field and a matching Url field, policy and
 * agreement texts with En variants, and two integer coordinates. All members are plain accessors.
 * Nothing is parsed, validated or derived, so every value comes back exactly as it was set.
 */
package com.zh.mine.net.response;

import com.zh.common.base.bean.BaseResponse;

public class WebInfoBean extends BaseResponse<WebInfoBean> {

    /**
     * Stays null until setData is called. Callers must check both this and bussData for null
     * before reading further, as ShoppingMallActivity does with its own response types.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Envelope around the payload. It pairs a numeric result code and an error message with the
     * business data itself.
     */
    public static class DataBean {

        private BussDataBean bussData;
        private String errMsg;
        /**
         * An int field defaults to 0, so a code that was never set also reads as 0.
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
         * Every field is a String except id and the two coordinates, which are ints and default to
         * 0 when unset.
         */
        public static class BussDataBean {

            /**
             * Both timestamps are kept as raw strings. No date parsing happens here, so their
             * format is whatever the setter receives.
             */
            private String gmtCreated;
            private String gmtModified;
            private String helpText;
            private int id;
            /**
             * Each image has a pair of fields, the plain one and the one ending in Url. The two
             * are independent, so setting one never updates the other.
             */
            private String indexOneImg;
            private String indexOneImgUrl;
            private String indexThreeImg;
            private String indexThreeImgUrl;
            private String indexTwoImg;
            private String indexTwoImgUrl;
            /**
             * privacyPolicy and userAgreement have En counterparts further down. This class never
             * chooses between the two variants; the caller reads whichever it needs.
             */
            private String privacyPolicy;
            private String startImg;
            private String startImgUrl;
            private String userAgreement;
            private String waterMarkImg;
            private String waterMarkImgUrl;
            /**
             * No range check is made, so negative or zero coordinates are stored unchanged.
             */
            private int xcoordinate;
            private int ycoordinate;
            private String privacyPolicyEn;
            private String userAgreementEn;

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

            /**
             * Stores the value unchanged; any int is accepted.
             */
            public void setXcoordinate(int xcoordinate) {
                this.xcoordinate = xcoordinate;
            }

            public int getYcoordinate() {
                return ycoordinate;
            }

            public void setYcoordinate(int ycoordinate) {
                this.ycoordinate = ycoordinate;
            }

            public String getPrivacyPolicyEn() {
                return privacyPolicyEn;
            }

            public void setPrivacyPolicyEn(String privacyPolicyEn) {
                this.privacyPolicyEn = privacyPolicyEn;
            }

            /**
             * Returns null when no En text was set, even if the default userAgreement is present.
             * There is no fallback between the two variants.
             */
            public String getUserAgreementEn() {
                return userAgreementEn;
            }

            public void setUserAgreementEn(String userAgreementEn) {
                this.userAgreementEn = userAgreementEn;
            }
        }
    }
}
