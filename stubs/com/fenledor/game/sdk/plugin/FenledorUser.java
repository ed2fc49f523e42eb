/*
 * Stand-in for the channel's user plug-in (the channel's sign-in service is not here). Its login
 * is refused, so the game gets a failed login; logout and exit are answered at once.
 */
package com.fenledor.game.sdk.plugin;

import android.util.Log;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.game.sdk.ZwUserExtraData;
import com.fenledor.game.sdk.verify.ZwToken;

public class FenledorUser {
    private static FenledorUser instance;

    public static FenledorUser getInstance() {
        if (instance == null) {
            instance = new FenledorUser();
        }
        return instance;
    }

    public void login() {
        ZwToken token = new ZwToken();
        token.setSuc(false);
        ZwSDK.getInstance().onAuthResult(token);
    }

    public void logout() {
        ZwSDK.getInstance().onResult(8, "channel logout");
    }

    public void exit() {
        ZwSDK.getInstance().onResult(36, "channel exit");
    }

    public void submitExtraData(ZwUserExtraData data) {
        Log.d("fenledor", "channel role: " + data.getRoleID());
    }

    public void queryAntiAddiction() {
        Log.d("fenledor", "channel queryAntiAddiction");
    }
}
