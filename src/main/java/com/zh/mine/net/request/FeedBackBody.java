package com.zh.mine.net.request;

/**
 * Request body of a feedback entry: the text the user typed.
 */
public class FeedBackBody {

    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
