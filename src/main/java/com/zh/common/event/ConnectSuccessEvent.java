/*
 * Empty event type carrying no data; its type alone is the signal.
 */
package com.zh.common.event;

/**
 * 配对成功
 */
public class ConnectSuccessEvent {
    public ConnectSuccessEvent() {

    }

}
