/*
 * Stand-in for the phone maker's OAID service (MIIT device ids), which this device does not have:
 * every lookup reports failure, as on a phone without it.
 */
package com.fenledor.mobile.utils;

import android.content.Context;

public class MiitHelper {
    private final AppIdsUpdater listener;

    public MiitHelper(AppIdsUpdater listener) {
        this.listener = listener;
    }

    public void getDeviceIds(Context context) {
        listener.onFailed();
    }
}
