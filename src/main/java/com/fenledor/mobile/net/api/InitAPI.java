/*
 * Builds the init request from device details, the install flag as text, the global ad mark and
 * the SDK version, and posts it to /v1/sdk/init. ZwHttp then adds the game ids, time and
 * signature, and delivers an InitBean to the callback on the main thread.
 */
package com.fenledor.mobile.net.api;

import android.app.Activity;

import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.ZwHttp;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.entity.InitBean;
import com.fenledor.mobile.utils.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

public class InitAPI {

    public static void initSDK(Activity activity, int install, ZwHttpCallback<InitBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("install", String.valueOf(install));
        params.put("ad_mark", ZwBaseInfo.gAd_mark);
        params.put("uuid", DeviceUtil.getCachedDeviceId(activity));
        params.put("phone_brand", DeviceUtil.getBrand());
        params.put("os_version", DeviceUtil.getSystemVersion());
        params.put("network_type", DeviceUtil.NetworkType(activity));
        params.put("sdk_version", ZwBaseInfo.version);
        ZwHttp.post("/v1/sdk/init", params, InitBean.class, callback);
    }
}
