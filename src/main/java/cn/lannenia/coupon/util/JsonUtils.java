/*
 * Wraps one shared Gson from GsonFactory. Parsing returns null and serializing returns "" on empty
 * input or any exception, and the exception is printed instead of thrown.
 */
package cn.lannenia.coupon.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import cn.lannenia.common.json.GsonFactory;

public class JsonUtils {
    private static Gson gson =  GsonFactory.create();

    public static <T> T fromJson(String response, Class<T> clazz) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            return gson.fromJson(response, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a parameterized Type, so fromJsonParameterized(json, List.class, Item.class) parses
     * into a List<Item> through the Type overload.
     */
    public static <T> T fromJsonParameterized(String response, Class clazz, Class... types) {
        return fromJson(response, TypeToken.getParameterized(clazz, types).getType());
    }

    public static <T> T fromJson(String response, Type clazz) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            return gson.fromJson(response, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null object and a failing serialization both give "", so callers cannot tell them apart.
     */
    public static String toJson(Object obj) {
        if (obj == null) {
            return "";
        }
        try {
            return gson.toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
