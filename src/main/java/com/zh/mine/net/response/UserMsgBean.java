/*
 * Maps the profile request's answer in three layers: the outer response, a status block with
 * errMsg and resultCode, and bussData with the profile itself. Only the innermost class is
 * Serializable, so only it can travel as an Intent extra; the outer layers cannot. A caller reads
 * data, then bussData, and either step can be null when the answer leaves it out.
 */
package com.zh.mine.net.response;

import com.zh.common.base.bean.BaseResponse;
import java.io.Serializable;

/**
 * Response of api/app/user/: the signed-in user's profile, nested as data, then bussData.
 */
public class UserMsgBean extends BaseResponse<UserMsgBean> {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Holds a single profile object, not a list, unlike the binding and package answers.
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
         * The user's id, mobile, avatar url and nickname; serializable so the Mine tab can hand it to the personal data screen.
         */
        public static class BussDataBean implements Serializable {

            /**
             * The user's server-side id, kept as text.
             */
            private String id;
            private String mobile;
            private String avatarUrl;
            /**
             * Shown on the personal data screen and edited there; the tests hand it in with the
             * mobile inside the "dataBean" extra.
             */
            private String nickName;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public void setAvatarUrl(String avatarUrl) {
                this.avatarUrl = avatarUrl;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }
        }
    }
}
