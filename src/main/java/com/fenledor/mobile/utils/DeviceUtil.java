/*
 * Each getter reads a Build field or an Android system service. The lookups that can throw catch
 * any Exception and return "".
 */
package com.fenledor.mobile.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device fields sent with init and the H5 page. A lookup the device refuses gives "".
 */
public class DeviceUtil {

    /**
     * The OAID cached at init, else a pseudo id, kept under the same key.
     */
    public static String getCachedDeviceId(Context context) {
        // A missing key reads as "" through Zwsp. An empty stored value counts the same, so the
        // pseudo id is made and stored on first use and read back on every later call.
        String id = Zwsp.GetString(context, "fenledor_device_id_cache", "imei");
        if (TextUtils.isEmpty(id)) {
            id = getUniquePsuedoID();
            Zwsp.AddString(context, "fenledor_device_id_cache", "imei", id);
        }
        return id;
    }

    /**
     * Reads slot index 1, the second SIM slot. A refused phone-state permission or any other
     * Exception gives "".
     */
    public static String getImei2(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei(1);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMeid(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getMeid();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Built from the hardware's build fields, so it stays the same across reinstalls.
     */
    public static String getUniquePsuedoID() {
        // The concatenated build string's hash fills the high 64 bits and Build.HARDWARE's hash
        // fills the low 64 bits, each int sign-extended. For example, hashes 1 and 2 give
        // 00000000-0000-0001-0000-000000000002, while a negative hash fills its half with f
        // digits.
        String board = "35" + Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        return new UUID(board.hashCode(), Build.HARDWARE.hashCode()).toString();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getMacAddress(Context context) {
        try {
            // Reads through the application context. A null connection info or a refused lookup
            // throws, and the catch turns that into "".
            return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                    .getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static String NetworkType(Context context) {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            // No active network and a network that is not yet connected both report NONE.
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            // Only TYPE_WIFI reports WIFI; every other connected type, not only cellular, reports
            // MOBILE.
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
