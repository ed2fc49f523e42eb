/*
 * Static helpers that read app configuration: manifest meta-data through PackageManager, and
 * key/value properties files from the APK's assets. Each returns null instead of throwing when its
 * source cannot be found or read.
 */
package com.fenledor.game.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ZwSDKTools {

    /**
     * A meta-data value as a string; aapt stores a number such as "162" as an integer.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // No meta-data bundle, or no entry for this key, gives null, the same result as an
            // unknown package.
            if (info.metaData == null || info.metaData.get(key) == null) {
                return null;
            }
            // String.valueOf turns a stored Integer back into text, so an entry stored as the
            // number 162 returns "162".
            return String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Reads a properties file from assets; null when it cannot be read.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            Properties properties = new Properties();
            properties.load(in);
            in.close();
            Map<String, String> map = new HashMap<>();
            // Copies into a plain HashMap. stringPropertyNames would also include Properties
            // defaults, but none are set here.
            for (String name : properties.stringPropertyNames()) {
                map.put(name, properties.getProperty(name));
            }
            return map;
        } catch (IOException e) {
            return null;
        }
    }
}
