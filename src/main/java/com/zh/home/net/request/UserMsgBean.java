/*
 * Nests the user-info answer as data, then bussData, which carries the id and mobile. All three
 * classes offer getters only, so nothing here assigns the fields, and getData() returns null until
 * they are filled.
 */
package com.zh.home.net.request;

import com.zh.common.base.bean.BaseResponse;

/**
 * Response of api/app/user/: the signed-in user's id and phone, nested as data, then bussData.
 */
public class UserMsgBean extends BaseResponse<UserMsgBean> {

    /**
     * With no setter, only code that writes the field directly can fill it.
     */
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
            private String id;
            private String mobile;

            public String getId() {
                return id;
            }

            public String getMobile() {
                return mobile;
            }
        }
    }
}
