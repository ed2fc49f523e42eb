/*
 * Reads and writes string values by key in a preferences file chosen by name. Writes are applied
 * in the background, and missing keys read as "".
 */
package com.fenledor.mobile.utils;

import android.content.Context;

/**
 * Strings kept in a named preferences file.
 */
public class Zwsp {

    public static void AddString(Context context, String name, String key, String value) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String GetString(Context context, String name, String key) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, "");
    }
}
