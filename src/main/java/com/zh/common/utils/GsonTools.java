/*
 * Converts between JSON text and Java objects with Gson, making a new Gson for each call.
 */
package com.zh.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * JSON text to and from beans.
 */
public class GsonTools {

    public static String createGsonString(Object object) {
        return new Gson().toJson(object);
    }

    public static <T> T changeGsonToBean(String gsonString, Class<T> cls) {
        return new Gson().fromJson(gsonString, cls);
    }

    public static <T> ArrayList<T> changeGsonToList(String gsonString, Class<T> cls) {
        Gson gson = new Gson();
        ArrayList<T> list = new ArrayList<>();
        // Each array element is decoded with cls, because a single fromJson call for ArrayList
        // would lose T and give maps. Text that is not a JSON array throws here.
        for (JsonElement element : JsonParser.parseString(gsonString).getAsJsonArray()) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }
}
