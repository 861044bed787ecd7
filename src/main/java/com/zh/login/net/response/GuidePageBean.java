/*
 * Maps the guide page response. The envelope under data holds errMsg and resultCode beside
 * bussData, which carries one image URL per guide page. The three pages are three named fields
 * rather than a list, so a fourth page would need a new field, getter and setter here. No field is
 * checked, and any object field left unset stays null.
 */
package com.zh.login.net.response;

import com.zh.common.base.bean.BaseResponse;

/**
 * Answer of the guide page lookup: the image URLs of the three guide pages.
 */
public class GuidePageBean extends BaseResponse<GuidePageBean> {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null when the response carries no payload, so a reader must check it before asking for a
         * URL.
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

        /**
         * Each URL is kept as the raw string from the response; nothing here checks its form.
         */
        public static class BussDataBean {

            private String indexOneImgUrl;
            private String indexTwoImgUrl;
            private String indexThreeImgUrl;

            public String getIndexOneImgUrl() {
                return indexOneImgUrl;
            }

            public void setIndexOneImgUrl(String indexOneImgUrl) {
                this.indexOneImgUrl = indexOneImgUrl;
            }

            public String getIndexTwoImgUrl() {
                return indexTwoImgUrl;
            }

            public void setIndexTwoImgUrl(String indexTwoImgUrl) {
                this.indexTwoImgUrl = indexTwoImgUrl;
            }

            public String getIndexThreeImgUrl() {
                return indexThreeImgUrl;
            }

            public void setIndexThreeImgUrl(String indexThreeImgUrl) {
                this.indexThreeImgUrl = indexThreeImgUrl;
            }
        }
    }
}
