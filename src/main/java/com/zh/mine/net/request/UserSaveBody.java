package com.zh.mine.net.request;

/**
 * Request body for saving the user's profile: the nickname shown on the Mine tab.
 */
public class UserSaveBody {

    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
