/*
 * Request body that carries an account and a verifyCodeType for sending an SMS verify code. Each
 * public constant is a type string equal to its own name, and callers pass one of them to
 * setVerifyCodeType.
 */
package com.zh.mine.net.request;

public class SendSmsVerifyCodeBody {


        public static final String USER_BINDED_ACCOUNT = "USER_BINDED_ACCOUNT";

        public static final String USER_REIGTER = "USER_REIGTER";


        public static final String USER_INVITATION_REIGTER = "USER_INVITATION_REIGTER";


        public static final String USER_UNTIED_ACCOUNT = "USER_UNTIED_ACCOUNT";

        public static final String USER_RESETPWD = "USER_RESETPWD";


        private String account;

        /**
         * Nothing checks this value, so any string, including null, is stored as given.
         */
        private String verifyCodeType;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getVerifyCodeType() {
            return verifyCodeType;
        }

        public void setVerifyCodeType(String verifyCodeType) {
            this.verifyCodeType = verifyCodeType;
        }

}
