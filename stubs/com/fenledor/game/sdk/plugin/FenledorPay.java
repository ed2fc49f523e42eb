/*
 * Stand-in for the channel's billing plug-in (the channel's store is not here). It always answers
 * unpaid.
 */
package com.fenledor.game.sdk.plugin;

import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.game.sdk.ZwSDK;

public class FenledorPay {
    private static FenledorPay instance;

    public static FenledorPay getInstance() {
        if (instance == null) {
            instance = new FenledorPay();
        }
        return instance;
    }

    public void pay(ZwPayParams params) {
        ZwSDK.getInstance().onResult(11, "channel pay unavailable");
    }
}
