package com.fenledor.mobile.utils;

import com.fenledor.mobile.base.ZwBaseInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class Md5Utils {

    /**
     * MD5 hex of the parameters sorted by key as k=v joined by &amp;, followed by the key;
     * a null value signs as empty, as it is sent.
     */
    public static String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        // The TreeMap sorts keys by String.compareTo, so the caller's map order does not matter. A
        // null key throws.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            // For example, {b=2, a=1} signs "a=1&b=2" followed by the key.
            text.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        // Appended straight after the last pair, with no separator.
        text.append(ZwBaseInfo.MD5Key);
        try {
            StringBuilder hex = new StringBuilder();
            // UTF-8 bytes, so non-ASCII values are signed as they are encoded.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
                // Two lowercase hex digits per byte, 32 characters in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Every Java platform must provide both MD5 and UTF-8.
            throw new IllegalStateException(e);
        }
    }
}
