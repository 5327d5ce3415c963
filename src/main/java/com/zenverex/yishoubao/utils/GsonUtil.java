/*
 * Wraps two shared Gson instances behind static helpers. One leaves HTML characters unescaped, and
 * the other can write maps whose keys are complex objects. The parsing helpers return null on
 * failure instead of throwing, and most helpers lock on the class.
 */
package com.zenverex.yishoubao.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 封装GSON，默认是不会导致HTML节点转译的
 */

public final class GsonUtil {

    /**
     * 不节点转译，就是不会对内容生成html，和JS，例如size等
     */
    public static final Gson GSON_DIS_HTML = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * map 序列化方式。允许键值对有复杂值的 map 生成。有些时候成json的key是{}或者[]
     */
    public static final Gson GSON_MAP = new GsonBuilder().enableComplexMapKeySerialization().create();

    public static synchronized String toJson(Object data) {
        return GSON_DIS_HTML.toJson(data);
    }

    public static synchronized String mapToJson(Map data) {
        return GSON_MAP.toJson(data);
    }

    /**
     * Every exception, not only bad syntax, is printed and turned into null.
     */
    public static synchronized <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON_DIS_HTML.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses a new default Gson. Null or empty input returns null, and only syntax errors are
     * caught, so other parse failures still propagate.
     */
    public static <T> T fromJson(String json, TypeToken<T> tt){
        if (TextUtils.isEmpty(json)) return null;
        try {
            return new Gson().fromJson(json, tt.getType());
        } catch (JsonSyntaxException e){
            return null;
        }
    }

    /**
     * Deep copy through a JSON round trip; returns null if the written JSON cannot be parsed back
     * as cls.
     */
    public static <T> T clone(Object data, Class<T> cls) {
        String cloneString = toJson(data);
        return fromJson(cloneString, cls);
    }

    /**
     * 传入指定类型
     *
     * @param json    json
     * @param cls     类型
     * @param <T>     类型
     * @return 类型对象
     */
    public static synchronized <T> T fromJson(String json, Type cls) {
        // Unlike the Class overload, failures here are silent.
        try {
            return GSON_DIS_HTML.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 传入指定类型
     *
     * @param json    json
     * @param cls     类型
     * @param <T>     类型
     * @return 类型对象
     */
    public static synchronized <T> T mapFromJson(String json, Type cls) {
        try {
            return GSON_MAP.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 只转换带有@Expose标记的字段。且不对HTML转译
     *
     * @param data 对象
     */
    public static String toJsonExpose(Object data) {
        // Null gives an empty string rather than the JSON literal null, and a new Gson is built on
        // every call.
        if (data == null) return "";
        Gson gson = new GsonBuilder().disableHtmlEscaping().excludeFieldsWithoutExposeAnnotation().create();
        return gson.toJson(data);
    }
}
