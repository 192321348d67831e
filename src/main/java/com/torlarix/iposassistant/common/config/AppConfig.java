package com.torlarix.iposassistant.common.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * App磁盘配置存储
 */
public class AppConfig {
    public static final String PHONE_NUMBER = "4001234567";
    public static final String TAG = "ZCL_AppConfig";
    /**
     * One shared instance. The Context given on the first call is kept, and contexts passed on
     * later calls are ignored.
     */
    private static volatile AppConfig _instance = null;
    /**
     * Not final: reassigning it sends every later read and write in this class to a different
     * preferences file.
     */
    public static String ZCL_CONFIG = "zcl_config";
    private Context context = null;

    private AppConfig(Context context) {
        super();
        this.context = context;
    }

    /**
     * 获取配置单例实例
     *
     * @param context
     * @return
     */
    public static AppConfig getInstance(Context context) {
        if (_instance == null) {
            _instance = new AppConfig(context);
        }
        return _instance;
    }

    /**
     * Re-checks inside a lock on AppConfig.class. It fills the same _instance as getInstance, so
     * whichever method runs first decides the stored Context.
     */
    public static AppConfig getInstance2(Context context) {
        if(_instance == null){
            synchronized (AppConfig.class){
                if(_instance == null){
                    _instance = new AppConfig(context);
                }
            }
        }
        return _instance;
    }

    /**
     * save string value in local configuration file recodes
     *
     * @param key
     * @param value
     */
    public void putStringValue(String key, String value) {
        // A null or empty key makes the write a no-op, so nothing is stored.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Every method opens the same file, so all value types
        // share one key space. Reading a key as a different type than it was written with throws
        // ClassCastException.
        SharedPreferences settings = context.getSharedPreferences(
                ZCL_CONFIG, Context.MODE_PRIVATE);
        // commit() writes synchronously, so this call blocks until the file is saved.
        settings.edit().putString(key, value).commit();
    }

    /**
     * @Title: putBoolleanValue
     * @Description: 保存boollean值到配置文件
     * @param key
     * @param value
     */
    public void putBoolleanValue(String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences settings = context.getSharedPreferences(
                ZCL_CONFIG, Context.MODE_PRIVATE);
        settings.edit().putBoolean(key, value).commit();
    }

    /**
     * @Title: putIntegerValue
     * @Description: 保存Integer值到配置文件
     * @param key
     * @param value
     */
    public void putIntegerValue(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences settings = context.getSharedPreferences(
                ZCL_CONFIG, Context.MODE_PRIVATE);
        settings.edit().putInt(key, value).commit();
    }

    /**
     * @Title: putFloatValue
     * @param key
     * @param value
     */
    public void putFloatValue(String key, float value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences settings = context.getSharedPreferences(
                ZCL_CONFIG, Context.MODE_PRIVATE);
        settings.edit().putFloat(key, value).commit();
    }

    /**
     * @Title: putLongValue
     * @Description: 保存long值到配置文件
     * @param key
     * @param value
     */
    public void putLongValue(String key, long value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences settings = context.getSharedPreferences(
                ZCL_CONFIG, Context.MODE_PRIVATE);
        settings.edit().putLong(key, value).commit();
    }

    /**
     * get string from local configuration file
     *
     * @param key
     * @return String value
     */
    public String getStringValue(String key) {
        return this.getStringValue(key, "");
    }

    /**
     * A null or empty key returns an empty string and ignores defaultString. The boolean and
     * two-argument int getters return their default instead.
     */
    public String getStringValue(String key, String defaultString) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        SharedPreferences settings = context.getSharedPreferences(
                ZCL_CONFIG, Context.MODE_PRIVATE);
        return settings.getString(key, defaultString);
    }

    /**
     * @Title: getBoolleanValue
     * @Description: 取出boollean值
     * @param key
     * @return boolean 返回类型
     */
    public boolean getBoolleanValue(String key) {
        return this.getBoolleanValue(key, false);
    }

    public boolean getBoolleanValue(String key, boolean defaultBool) {
        if (TextUtils.isEmpty(key)) {
            return defaultBool;
        }
        SharedPreferences settings = context.getSharedPreferences(
                ZCL_CONFIG, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultBool);
    }

    /**
     * @Title: getIntValue
     * @Description: 取出Int值
     * @param key
     * @return int 返回类型
     */
    public int getIntValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        SharedPreferences settings = context.getSharedPreferences(
                ZCL_CONFIG, Context.MODE_PRIVATE);
        // A missing key reads as 0, the same as a stored 0. Use the two-argument overload with a
        // distinct default to tell the two apart.
        return settings.getInt(key, 0);
    }

    /**
     * @Title: getFloatValue
     * @Description: 取出Float值
     * @param key
     * @return float 返回类型
     */
    public float getFloatValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        SharedPreferences settings = context.getSharedPreferences(
                ZCL_CONFIG, Context.MODE_PRIVATE);
        return settings.getFloat(key, 0);
    }

    /**
     * @Title: getIntValue
     * @Description: 取出Int值
     * @param key
     * @param defaultInt
     * @return int 返回类型
     */
    public int getIntValue(String key, int defaultInt) {
        if (TextUtils.isEmpty(key)) {
            return defaultInt;
        }
        SharedPreferences settings = context.getSharedPreferences(
                ZCL_CONFIG, Context.MODE_PRIVATE);
        return settings.getInt(key, defaultInt);
    }

    /**
     * @Title: getLongValue
     * @Description: 取出long值
     * @param key
     * @return long 返回类型
     */
    public long getLongValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        SharedPreferences settings = context.getSharedPreferences(
                ZCL_CONFIG, Context.MODE_PRIVATE);
        return settings.getLong(key, 0);
    }
}
