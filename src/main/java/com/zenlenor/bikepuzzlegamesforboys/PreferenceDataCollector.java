/*
 * Wraps SharedPreferences so that each call names both the key and the preferences file. Every
 * read and write opens that file by name in private mode, and reads return the given default when
 * the key is absent.
 */
package com.zenlenor.bikepuzzlegamesforboys;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in the app's private SharedPreferences file named prefName.
 */
public class PreferenceDataCollector {

    private static SharedPreferences preferences(Context context, String prefName) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static int readInteger(Context context, String key, int defaultValue, String prefName) {
        return preferences(context, prefName).getInt(key, defaultValue);
    }

    public static void writeInteger(Context context, String key, int value, String prefName) {
        // commit writes synchronously on the calling thread, and the boolean it returns is not
        // checked.
        preferences(context, prefName).edit().putInt(key, value).commit();
    }

    public static String readString(Context context, String key, String defaultValue, String prefName) {
        return preferences(context, prefName).getString(key, defaultValue);
    }

    public static void writeString(Context context, String key, String value, String prefName) {
        preferences(context, prefName).edit().putString(key, value).commit();
    }
}
