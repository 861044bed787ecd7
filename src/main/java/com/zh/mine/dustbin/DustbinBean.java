/*
 * Maps the paged folder query's answer as a nested data object that holds only an error message
 * and a result code, each with a plain getter and setter.
 */
package com.zh.mine.dustbin;

import com.zh.common.base.bean.BaseResponse;

/**
 * Response of the paged folder query api/app/spaceInfo/find/page; nothing in this module reads its payload.
 */
public class DustbinBean extends BaseResponse<DustbinBean> {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Status block of the answer; resultCode is a primitive int, so it reads 0 when the answer
     * carries none.
     */
    public static class DataBean {

        private String errMsg;
        private int resultCode;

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
    }
}
