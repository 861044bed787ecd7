/*
 * Maps the package list answer as a status block plus bussData, the list of packages the buy
 * center shows. Each package keeps its size and price as the text sent, its expiry as a
 * millisecond long, and a local check flag that marks the picked row. An order is then built from
 * the picked package's id.
 */
package com.zh.mine.shopping;

import com.zh.common.base.bean.BaseResponse;
import java.util.List;

/**
 * Response of api/app/buyCenter/findList: the cloud space packages on sale.
 */
public class BuyCenterBean extends BaseResponse<BuyCenterBean> {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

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
         * One package: id, space size in megabytes, price, the end of its validity (ms), and whether it is picked in the list (local only, never sent or read from the server).
         */
        public static class BussDataBean {

            private String id;
            /**
             * Kept as a string; turning it into a number or unit text is left to the caller.
             */
            private String spaceSize;
            private String price;
            /**
             * Uses a primitive long, so an answer without it reads 0.
             */
            private long effectiveTo;
            /**
             * Marked transient, which keeps the flag out of Java serialization and out of any JSON
             * mapper that skips transient fields; a newly built package starts unpicked (false).
             */
            private transient boolean check;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSpaceSize() {
                return spaceSize;
            }

            public void setSpaceSize(String spaceSize) {
                this.spaceSize = spaceSize;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public long getEffectiveTo() {
                return effectiveTo;
            }

            public void setEffectiveTo(long effectiveTo) {
                this.effectiveTo = effectiveTo;
            }

            /**
             * Each package's flag is independent; nothing here limits the list to one checked
             * package.
             */
            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
