package com.torlarix.iposassistant.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a list of strings in SharedPreferences, as a JSON array under the given key.
 */
public class SharedListString {

    private static final String FILE_NAME = "shared_list_string";

    public static void saveList2String(Context context, List<String> list, String key) {
        JSONArray array = new JSONArray();
        for (String s : list) {
            array.put(s);
        }
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(key, array.toString()).commit();
    }

    /**
     * The stored list, or an empty list when nothing is stored under key.
     */
    public static List<String> getStirng2List(Context context, String key) {
        List<String> list = new ArrayList<String>();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String value = sp.getString(key, null);
        if (value == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(value);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
