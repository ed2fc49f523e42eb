package com.fenledor.game.sdk;

import com.fenledor.game.sdk.verify.ZwToken;

/**
 * Results the SDK hands back to ZwConnectSDK.
 */
public interface ZwSDKListener {
    /**
     * ZwSDK calls these on its caller's thread and never switches threads.
     */
    void onResult(int code, String msg);

    void onLoginResult(String json);

    void onAuthResult(ZwToken token);

    void onLogout();
}
