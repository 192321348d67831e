package com.torlarix.iposassistant.common.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON to bean lists with fastjson.
 */
public class FastJsonUtil {

    /**
     * Maps the array under key of the JSON object json to a list of clazz, by property name.
     * Returns null when the key is missing; throws on malformed JSON.
     */
    public static <T> List<T> parserArray(String json, String key, Class<T> clazz) {
        String array = JSON.parseObject(json).getString(key);
        return JSON.parseArray(array, clazz);
    }
}
