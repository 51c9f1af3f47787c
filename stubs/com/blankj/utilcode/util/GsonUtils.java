package com.blankj.utilcode.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * Stand-in for AndroidUtilCode's GsonUtils (library not served in a support-library version), over
 * real Gson without HTML escaping. toJson(Object) writes null fields; the three-argument form
 * writes them only when asked to.
 */
public final class GsonUtils {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Gson GSON_NO_NULLS = new GsonBuilder().disableHtmlEscaping().create();

    private GsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static String toJson(Object src, Type typeOfSrc, boolean includeNulls) {
        return (includeNulls ? GSON : GSON_NO_NULLS).toJson(src, typeOfSrc);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
