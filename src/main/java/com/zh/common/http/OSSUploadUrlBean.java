package com.zh.common.http;

import com.zh.common.base.bean.BaseResponse;

/**
 * Answer of getOSSUploadUrl: where to PUT the file (uploadUrl), its key, and where it can be
 * fetched afterwards (downloadUrl).
 */
public class OSSUploadUrlBean extends BaseResponse<OSSUploadUrlBean> {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private BussDataBean bussData;

        public BussDataBean getBussData() {
            return bussData;
        }

        public static class BussDataBean {
            private String uploadUrl;
            private String fileKey;
            private String downloadUrl;

            public String getUploadUrl() {
                return uploadUrl;
            }

            public String getFileKey() {
                return fileKey;
            }

            public String getDownloadUrl() {
                return downloadUrl;
            }
        }
    }
}
