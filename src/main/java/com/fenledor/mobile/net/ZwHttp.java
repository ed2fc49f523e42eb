/*
 * Every API call goes through post. It adds the game ids and a Unix-seconds timestamp to the
 * caller's map, then signs the whole map with Md5Utils. On a new thread it sends the map as a
 * URL-encoded form and parses the reply with Gson into the requested type. The parsed result, or
 * an error message, reaches the callback through ZwSDK.runOnMainThread.
 */
package com.fenledor.mobile.net;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.utils.Md5Utils;
import com.fenledor.zwh5sdk.utils.Utils;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Signed form POSTs to the SDK server, answered as JSON entities on the main thread.
 */
public class ZwHttp {

    public static String getBaseUrl() {
        // The fenledor.sdk.url system property can replace the server root. Paths such as
        // /v1/sdk/init are appended directly, so the base needs no trailing slash.
        return System.getProperty("fenledor.sdk.url", "https://sdk.example");
    }

    public static <T> void post(final String path, final Map<String, String> params, final Class<T> type,
                                final ZwHttpCallback<T> callback) {
        // The caller's map is changed in place. These fields go in before sign, so the signature
        // covers them.
        params.put("game_id", ZwBaseInfo.gGame_id);
        params.put("game_pkg", ZwBaseInfo.gGame_pkg);
        params.put("partner_id", ZwBaseInfo.gPartner_id);
        // Seconds, not milliseconds: 1000123 ms becomes "1000".
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        // sign is added last, so it is computed over every other field and is not part of its own
        // input.
        params.put("sign", Md5Utils.sign(params));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A connection error, a non-2xx status (getInputStream throws) or a Gson parse
                    // error all go to the catch below. A body Gson reads as empty gives a null
                    // response, which is still passed to onSuccess.
                    final T response = new Gson().fromJson(request(path, params), type);
                    ZwSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response);
                        }
                    });
                } catch (final Exception e) {
                    ZwSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The callback sees only a fixed label plus the exception message. A
                            // null message appears as the text null.
                            callback.onFailed("网络错误: " + e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private static String request(String path, Map<String, String> params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(getBaseUrl() + path).openConnection();
        // Ten-second limits apply to connecting and to each read. A timeout ends up in post's
        // catch.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        OutputStream out = connection.getOutputStream();
        out.write(Utils.urlParamsFormat(params, "UTF-8").getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns -1. A blocking stream given a non-empty buffer does not return
        // 0.
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        connection.disconnect();
        // Decoded as UTF-8 whatever charset the server declares.
        return body.toString("UTF-8");
    }
}
