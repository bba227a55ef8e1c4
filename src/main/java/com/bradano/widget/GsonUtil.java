/*
 * Converts between JSON text and Java objects with Gson, reached through a lazily created
 * singleton; each call builds its own Gson, so calls share no parsing state.
 */
package com.bradano.widget;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * gson 解析
 */

public class GsonUtil {

    private GsonUtil(){}
    private static GsonUtil instance;
    /**
     * Synchronized so two threads making the first call cannot each create an instance.
     */
    public synchronized static GsonUtil getInstance() {
        if (null == instance) {
            instance = new GsonUtil();
        }
        return instance;
    }

    public <T> T createGson(String gsonResult, Class<T> clazz){
        // A null input returns null without calling Gson.
        if(gsonResult != null) {
            Gson gson = new Gson();
            return gson.fromJson(gsonResult,clazz);
        }

        return null;
    }

    public <T> List<T> createGsonList(String gsonResult, TypeToken<List<T>> token){
        Gson gson = new Gson();
        // The TypeToken keeps the list's element type, which a plain List class would lose to
        // erasure.
        List<T> entryList = gson.fromJson(gsonResult,token.getType());
        return entryList;
    }

    public <T> String createString(T t){
        Gson gson = new Gson();
        String result = gson.toJson(t);
        return result;
    }
}
