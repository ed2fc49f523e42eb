/*
 * Keeps one name and password pair in the fenledor_account preferences file. startFloatViewService
 * overwrites it after each sign-in, and sdkLogin reads it back; a pair never saved reads as "".
 */
package com.fenledor.mobile.utils;

import android.content.Context;

/**
 * The last account that signed in on this device, for auto login.
 */
public class ZwGetAccountUtil {
    private static final String ACCOUNT = "fenledor_account";

    public static void saveLoginInfo(Context context, String name, String password) {
        Zwsp.AddString(context, ACCOUNT, "name", name);
        Zwsp.AddString(context, ACCOUNT, "password", password);
    }

    public static String getName(Context context) {
        return Zwsp.GetString(context, ACCOUNT, "name");
    }

    public static String getPassword(Context context) {
        return Zwsp.GetString(context, ACCOUNT, "password");
    }
}
