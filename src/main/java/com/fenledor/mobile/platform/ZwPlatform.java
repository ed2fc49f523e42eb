/*
 * Initialises the SDK for the game in a fixed order: ZwSDK gets the activity as its context first,
 * then ZwConnectSDK.initSDK runs with the game's listener.
 */
package com.fenledor.mobile.platform;

import android.app.Activity;

import com.fenledor.game.sdk.ZwSDK;

/**
 * The game's entry for SDK init.
 */
public class ZwPlatform {
    private static ZwPlatform instance;

    /**
     * Created on the first call and kept for the whole process.
     */
    public static ZwPlatform getInstance() {
        if (instance == null) {
            instance = new ZwPlatform();
        }
        return instance;
    }

    public void init(Activity activity, ZwInitListener listener) {
        ZwSDK.getInstance().setContext(activity);
        ZwConnectSDK.getInstance().initSDK(activity, listener);
    }
}
