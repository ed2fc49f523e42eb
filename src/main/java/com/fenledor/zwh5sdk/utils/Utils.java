/*
 * Builds a URL query string from a map, encoding values but not keys, in the map's own iteration
 * order.
 */
package com.fenledor.zwh5sdk.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class Utils {

    /**
     * k=v pairs joined by &amp;, each value URL-encoded; a null value is sent empty.
     */
    public static String urlParamsFormat(Map<String, String> params, String enc) throws UnsupportedEncodingException {
        // For example, a map of a="x y" and b=null with UTF-8 gives a=x+y&b=. Pairs follow the
        // map's iteration order, so a HashMap gives no fixed order. An unknown enc throws
        // UnsupportedEncodingException.
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            query.append(entry.getKey()).append('=').append(URLEncoder.encode(value, enc));
        }
        return query.toString();
    }
}
