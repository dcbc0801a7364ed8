/*
 * Converts between JSON text and objects with Gson. A lazily created shared instance holds one
 * Gson configured to write null fields, skip inner classes, pretty-print and parse leniently, and
 * getGson and genarateBean use it. fromBean and generateJson each build a default Gson instead, so
 * their output is compact and leaves out null fields.
 */
package com.zz.microanswer.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zz.microanswer.http.bean.ResultBean;

public class GsonUtils {
    private static GsonUtils instance;
    private Gson gson;

    public GsonUtils() {
        // A new object never has gson set yet, so this check always passes and the builder always
        // runs.
        if (gson == null) {
            gson = new GsonBuilder()
                    .serializeNulls()
                    .disableInnerClassSerialization()
                    .setPrettyPrinting()
                    .setLenient()
                    .create();
        }
    }

    public static GsonUtils getInstance() {
        if (instance == null) {
            synchronized (GsonUtils.class) {
                instance = new GsonUtils();
            }
        }

        return instance;
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * 装换到具体的  示例
     */
    public ResultBean genarateBean(String jsonStr, Class<? extends ResultBean> resultBean) {
        // The caller picks the concrete ResultBean subclass, and the result is returned as the
        // base type.
        ResultBean bean = gson.fromJson(jsonStr, resultBean);
        return bean;
    }

    public <T> T fromBean(String jsonStr, Class<T> resultBean) {
        Gson gon = new Gson();
        T bean = gon.fromJson(jsonStr, resultBean);
        return bean;
    }

    public String generateJson(Object bean) {
        // A fresh default Gson is built on every call, so this JSON is neither pretty-printed nor
        // does it include nulls.
        Gson gon = new Gson();
        String json = gon.toJson(bean);
        return json;
    }
}
