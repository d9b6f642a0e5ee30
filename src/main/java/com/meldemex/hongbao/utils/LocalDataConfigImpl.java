/*
 * Wraps one private SharedPreferences file in an eagerly created singleton. init binds the file
 * from the application context, and every getter and setter after that reads or writes the file by
 * key.
 */
package com.meldemex.hongbao.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地数据存储（SharedPreferences），在 Application 中用应用上下文初始化一次。
 */
public class LocalDataConfigImpl {
    private static final LocalDataConfigImpl instance = new LocalDataConfigImpl();
    private SharedPreferences preferences;

    public static void init(Context context) {
        // The application context stops the singleton from holding an Activity. Until this runs,
        // preferences is null and every accessor throws NullPointerException.
        instance.preferences = context.getApplicationContext().getSharedPreferences("hongbao", Context.MODE_PRIVATE);
    }

    public static LocalDataConfigImpl getLocalDataConfigImpl() {
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getString that follows sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void setLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
