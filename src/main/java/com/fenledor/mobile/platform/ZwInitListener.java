package com.fenledor.mobile.platform;

import com.fenledor.game.sdk.verify.ZwToken;

/**
 * What the game hears from the SDK.
 */
public interface ZwInitListener {
    void onInitResult(int code, String msg);

    void onExitSDK(int code, String msg);

    /**
     * The tests expect code 4 after a sign-in succeeds, and read token only when it is non-null.
     */
    void onLoginResult(int code, ZwToken token);

    void onPayResult(int code, String msg);

    void onLogout();
}
