/*
 * Maps the binding lookup in layers: data holds the status fields and bussData, a list with one
 * entry per bound platform account. A caller reaches an account by walking bussData and matching
 * each entry's accountType against the platform it shows. No field here is initialised, so data,
 * and bussData inside it, stay null when the answer omits them, and callers must check each layer
 * before looping.
 */
package com.zh.mine.net.response;

import com.zh.common.base.bean.BaseResponse;
import java.util.List;

/**
 * Response of api/app/user/findUserBinding: the third-party accounts bound to the signed-in user.
 */
public class UserBindingBean extends BaseResponse<UserBindingBean> {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Holds bound accounts in whatever order the answer gives them and may be empty when
         * nothing is bound, so a lookup by type has to scan the whole list.
         */
        private List<BussDataBean> bussData;
        private String errMsg;
        private int resultCode;

        public List<BussDataBean> getBussData() {
            return bussData;
        }

        public void setBussData(List<BussDataBean> bussData) {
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
         * One bound account: its platform type (WEIXIN, QQ, FACEBOOK, TWITTER) and the platform's account id.
         */
        public static class BussDataBean {

            private String accountType;
            private String account;

            public String getAccountType() {
                return accountType;
            }

            public void setAccountType(String accountType) {
                this.accountType = accountType;
            }

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }
        }
    }
}
