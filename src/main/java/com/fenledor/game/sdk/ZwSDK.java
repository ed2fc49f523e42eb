/*
 * A single process-wide object that keeps the game's Activity, one result listener, the current
 * token and the init data, and forwards results to that listener. Network callbacks use
 * runOnMainThread to reach the UI thread. Channel settings are read fresh from an asset properties
 * file on every call, using the stored Activity, so init or setContext must run before getMarkID
 * or getSubChannel.
 */
package com.fenledor.game.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fenledor.game.sdk.verify.ZwToken;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.entity.InitBean;

import java.util.Map;

/**
 * SDK state shared by the platform: the game's activity, the listener, the logged-in token and
 * the init data.
 */
public class ZwSDK {
    private static ZwSDK instance;
    private Activity context;
    private ZwSDKListener listener;
    private ZwToken token;
    private InitBean initData;

    public static ZwSDK getInstance() {
        if (instance == null) {
            instance = new ZwSDK();
        }
        return instance;
    }

    public void runOnMainThread(Runnable runnable) {
        // Already on the main looper, the runnable runs inline and finishes before this method
        // returns. On any other thread it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public void setContext(Activity activity) {
        this.context = activity;
    }

    public Activity getContext() {
        return context;
    }

    public void init(Activity activity) {
        setContext(activity);
    }

    public void onCreate() {
        // No channel plug-in lifecycle to forward: the channel classes start on first use.
    }

    public void setSDKListener(ZwSDKListener listener) {
        this.listener = listener;
    }

    public void onResult(int code, String msg) {
        // The listener must be set first. With none set, this call throws a NullPointerException.
        listener.onResult(code, msg);
    }

    public void onLoginResult(String json) {
        listener.onLoginResult(json);
    }

    public void onAuthResult(ZwToken token) {
        listener.onAuthResult(token);
    }

    public void setZWToken(ZwToken token) {
        this.token = token;
    }

    public ZwToken getZWToken() {
        return token;
    }

    /**
     * Clears both this token and the global ZwBaseInfo user. After this, order and role requests
     * send an empty user_id.
     */
    public void setUserNull() {
        token = null;
        ZwBaseInfo.gUser = null;
    }

    public void setInitData(InitBean initData) {
        this.initData = initData;
    }

    public InitBean getInitData() {
        return initData;
    }

    public String getMarkID() {
        return getChannelConfig("ad_mark");
    }

    public String getSubChannel() {
        return getChannelConfig("sub_channel");
    }

    /**
     * Reloads market_channel.properties on every call. A missing file or a missing key gives an
     * empty string, not null.
     */
    private String getChannelConfig(String key) {
        Map<String, String> config = ZwSDKTools.getAssetPropConfig(context, "market_channel.properties");
        if (config == null || !config.containsKey(key)) {
            return "";
        }
        return config.get(key);
    }
}
