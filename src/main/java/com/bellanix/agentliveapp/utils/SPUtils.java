/*
 * Reads booleans and ints from a named private SharedPreferences file and writes booleans to it.
 * init must run before getInstance, which reads the static context; App.onCreate calls it. Each
 * getInstance call makes a new wrapper over the file.
 */
package com.bellanix.agentliveapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences by name. App.onCreate hands the context on through init(Context).
 */
public class SPUtils {

    private static Context context;

    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static SPUtils getInstance(String name) {
        return new SPUtils(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    /**
     * apply updates the in-memory values at once and writes them to disk in the background.
     */
    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
