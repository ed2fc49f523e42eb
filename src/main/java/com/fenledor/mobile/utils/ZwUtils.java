/*
 * Helpers for the host app. addRInfo needs ZwBaseInfo.gContext to be set, and getIdentifier
 * returns 0 for a name it cannot find. The installed checks succeed when the package manager knows
 * the package. Flags are booleans in the fenledor_preferences file and read false until set.
 */
package com.fenledor.mobile.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.fenledor.game.sdk.ZwSDKTools;
import com.fenledor.mobile.base.ZwBaseInfo;

public class ZwUtils {
    private static final String PREFERENCES = "fenledor_preferences";

    /**
     * A resource id looked up by name in the game's package.
     */
    public static int addRInfo(String type, String name) {
        return ZwBaseInfo.gContext.getResources().getIdentifier(name, type, ZwBaseInfo.gContext.getPackageName());
    }

    public static boolean isWxInstall(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean checkAliPayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    /**
     * True when package info is found; NameNotFoundException means the package is not installed.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getGameVersionCode(Context context) {
        try {
            // The game's own versionCode as a decimal string, or "" if the package lookup fails.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * apply writes in the background, but the new value is visible to reads at once.
     */
    public static void setSharePreferences(Context context, String key, boolean value) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getStringKeyForBoolValue(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static String getStringFromMetaData(Context context, String key) {
        return ZwSDKTools.getMetaData(context, key);
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }
}
