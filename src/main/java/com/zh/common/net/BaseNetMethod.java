package com.zh.common.net;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class BaseNetMethod {
    /**
     * 返回object数据
     *
     * @param strJson json数据
     * @param c       类
     * @return
     */
    public Object object(String strJson, Class c) {
        // A new Gson is made on each call; the result must be cast by the caller.
        Gson gson = new Gson();
        return gson.fromJson(strJson, (Type) c);
    }

}
