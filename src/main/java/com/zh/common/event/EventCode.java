/*
 * Integer codes that tag event-bus messages; the values 0 to 3 are each distinct.
 */
package com.zh.common.event;

public interface EventCode {

    /**
     * eventbus 日期筛选后刷新
     */
    int FILTER_CHOOSE_DAY = 1;

    /**
     * 断开连接
     */
    int DEVICES_DISCONNECT = 2;

    int REFRESH_LANGUAGE = 3;

    int SYNC_NODES_SUCCESS=0;


}
