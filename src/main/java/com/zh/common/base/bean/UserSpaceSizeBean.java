/*
 * Server answer holding the user's used and total cloud space, reached as getData().getBussData();
 * both values arrive as strings, so callers must parse them to numbers and handle null when either
 * is absent.
 */
package com.zh.common.base.bean;

/**
 * The user's cloud space: used and total, as numbers in text.
 */
public class UserSpaceSizeBean extends BaseResponse<UserSpaceSizeBean> {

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
            private String userSpaceSize;
            private String allSpaceSize;

            public String getUserSpaceSize() {
                return userSpaceSize;
            }

            public String getAllSpaceSize() {
                return allSpaceSize;
            }
        }
    }
}
