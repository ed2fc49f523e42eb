/*
 * Connects the game's calls to one of two login and payment paths and reports every result back
 * through one ZwInitListener. initSDK first stores manifest metadata as global state through
 * ZwControlCenter, may look up a device id, and then sends the init request. That request's
 * outcome comes back as a result code that sdkListener forwards to the game on the main thread.
 * Later calls check isFenledor(), which reads the stored partner id, and go either to
 * ZwControlCenter and ZwLoginControl or to the FenledorUser plugin. Outside isFenledor, login also
 * depends on the status field set from the switch-login response.
 */
package com.fenledor.mobile.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.game.sdk.ZwSDKListener;
import com.fenledor.game.sdk.ZwSDKTools;
import com.fenledor.game.sdk.ZwUserExtraData;
import com.fenledor.game.sdk.plugin.FenledorUser;
import com.fenledor.game.sdk.verify.ZwToken;
import com.fenledor.mobile.base.ZwAppInfo;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.InitAPI;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.bean.SwitchLoginBean;
import com.fenledor.mobile.net.entity.InitBean;
import com.fenledor.mobile.utils.AppIdsUpdater;
import com.fenledor.mobile.utils.MiitHelper;
import com.fenledor.mobile.utils.ZwUtils;
import com.fenledor.mobile.utils.Zwsp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point the game calls. Routes each call to either the platform's own flow or the channel
 * plugin (FenledorUser), depending on isFenledor() and, for login, on the status returned by the
 * switch-login request.
 */
public class ZwConnectSDK {
    /**
     * Game callback stored by initSDK; every forward in sdkListener goes through it, so initSDK
     * has to have stored it before any result arrives.
     */
    private ZwInitListener listener;
    /**
     * Set by init: 1 while the activation flag is not yet stored, otherwise 0. It is then sent
     * with the init request.
     */
    private int install;
    /**
     * Status from the last successful switch-login response, 0 until one arrives;
     * sdkListener.onLoginResult accepts a JSON login when it equals 1 even outside isFenledor.
     */
    private int status;

    private static ZwConnectSDK mInstance = null;

    public static ZwConnectSDK getInstance() {
        if (mInstance == null) {
            mInstance = new ZwConnectSDK();
        }
        return mInstance;
    }

    /**
     * Receives results reported through ZwSDK and translates them into calls on the game's
     * listener.
     */
    private ZwSDKListener sdkListener = new ZwSDKListener() {
        @Override
        public void onResult(final int code, final String msg) {
            // Posted to the main thread, so the game's listener runs there whichever thread
            // reported the code.
            ZwSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Only codes 1, 2, 5, 8, 10, 11 and 36 are forwarded; any other code, such as
                    // 41 or 42 from ZwControlCenter, does nothing here.
                    switch (code) {
                        case 1: //初始化成功
                            listener.onInitResult(1, msg);
                            break;
                        case 2: //初始化失败
                            listener.onInitResult(2, msg);
                            break;
                        case 10: //支付成功
                            listener.onPayResult(10, msg);
                            break;
                        case 11: //支付失败
                            listener.onPayResult(11, msg);
                            break;
                        case 36: //退出
                            listener.onExitSDK(36, null);
                            break;
                        case 8: //注销结果
                            listener.onLogout();
                            break;
                        case 5: //登录失败
                            listener.onLoginResult(5, null);
                            break;

                    }
                }
            });
        }

        @Override
        public void onLoginResult(final String json) {
            // When neither condition holds, the JSON is ignored and the game hears nothing from
            // this method.
            if (isFenledor() || getStatus() == 1) {
                ZwToken token = new ZwToken();
                // If a key is missing or the JSON is malformed, the token keeps the fields set
                // before the failing key, setZWToken is skipped and code 4 is still sent below.
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    token.setUserID(jsonObject.getLong("uid"));
                    token.setUsername(jsonObject.getString("user_name"));
                    token.setToken(jsonObject.getString("access_token"));
                    token.setSdkToken(jsonObject.getString("sdk_token"));
                    ZwSDK.getInstance().setZWToken(token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.onLoginResult(4, token);
            }
        }

        @Override
        public void onAuthResult(ZwToken token) {
            Log.d("fenledor", "suc: " + token.isSuc());
            // A token whose isSuc() is false becomes a failed login (5) with no token; any other
            // token goes to the game with code 4.
            if (!token.isSuc()) {
                listener.onLoginResult(5, null);
                return;
            }
            listener.onLoginResult(4, token);
        }

        @Override
        public void onLogout() {

        }
    };

    public void initSDK(final Activity activity, ZwInitListener listener) {
        Log.e("fenledor", "\u7814\u53d1 initSDK");
        Log.e("fenledor", "activity \uff1a " + activity);
        // setAppInfo runs before the listener check and starts the init request, either directly
        // or after the device-id lookup, so the request is sent even when the listener is null.
        setAppInfo(activity);
        // A null listener returns here, so sdkListener is never registered and ZwSDK init and
        // onCreate are not called.
        if (listener == null) {
            Log.d("fenledor", "ZwInitListener must be not null.");
            return;
        }
        this.listener = listener;
        ZwSDK.getInstance().setSDKListener(sdkListener);
        ZwSDK.getInstance().init(activity); //初始化
        ZwSDK.getInstance().onCreate(); //activity  onCreate
    }

    public void loginSDK(Activity activity) {
        ZwSDK.getInstance().setContext(activity);
        // Outside isFenledor the server chooses between channel and SDK login through switchLogin;
        // inside it, SDK login starts at once.
        if (!isFenledor()) {
            //切换登录接口
            switchLogin(activity);
        } else {
            ZwLoginControl.getInstance().sdkLogin(activity);
        }

    }

    public void logout(final Activity activity) {
        ZwSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isFenledor()) {
                    FenledorUser.getInstance().logout();
                } else {
                    ZwControlCenter.getInstance().sdkLogout(activity);
                }
            }
        });
    }

    public void queryAntiAddiction(final Activity activity) {
        ZwSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isFenledor()) {
                    FenledorUser.getInstance().queryAntiAddiction();
                } else {
                    ZwControlCenter.getInstance().queryAntiAddiction(activity);
                }
            }
        });

    }

    public void submitExtraData(final ZwUserExtraData data) {
        ZwSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isFenledor()) {
                    FenledorUser.getInstance().submitExtraData(data);
                } else {
                    ZwControlCenter.getInstance().submitExtraData(data);
                }
            }
        });
    }

    public void exitSDK(final Activity activity) {
        Log.e("fenledor", "\u7814\u53d1 exit");
        ZwSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isFenledor()) {

                    Log.e("fenledor", "\u6e20\u9053 exit");
                    FenledorUser.getInstance().exit();
                } else {
                    ZwControlCenter.getInstance().sdkExit(activity);
                }
            }
        });
    }

    public void pay(final Activity activity, final ZwPayParams params) {
        ZwSDK.getInstance().setContext(activity);
        ZwSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the other calls, both branches use ZwControlCenter; sdkAuthPay lets the
                // returned order decide between channel payment and the SDK pay dialog.
                if (!isFenledor()) {
                    ZwControlCenter.getInstance().sdkAuthPay(activity, params);
                } else {
                    ZwControlCenter.getInstance().sdkPay(activity, params);
                }
            }
        });
    }

    private void setAppInfo(final Activity activity) {
        // Collects manifest metadata into a ZwAppInfo and stores it globally through saveAppInfo
        // before init is called.
        String game_pkg = ZwUtils.getStringFromMetaData(activity, "zw_game_pkg");
        ZwAppInfo appInfo = new ZwAppInfo();
        appInfo.setCtx(activity);
        appInfo.setGame_id(ZwSDKTools.getMetaData(activity, "zw_game_id"));
        // An empty zw_game_pkg falls back to ZwSDK's sub-channel.
        if (TextUtils.isEmpty(game_pkg)) {
            appInfo.setGame_pkg(ZwSDK.getInstance().getSubChannel());
        } else {
            appInfo.setGame_pkg(game_pkg);
        }
        appInfo.setPartner_id(ZwSDKTools.getMetaData(activity, "zw_partner_id"));
        appInfo.setAd_mark(ZwSDK.getInstance().getMarkID());
        ZwControlCenter.getInstance().saveAppInfo(appInfo);

        // On API 29 and above the device ids are fetched first; both the success and the failure
        // callback call init, so the init request is sent in either case, only later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MiitHelper mMiitHelper = new MiitHelper(new AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(String oaid, String vaid, String aaid) {
                    Log.e("fenledor", "oaid: " + oaid);
                    Log.e("fenledor", "VAID: " + vaid);
                    Log.e("fenledor", "AAID: " + aaid);
                    // Only a non-empty oaid is written through Zwsp, under
                    // fenledor_device_id_cache with key imei; an empty one leaves any earlier
                    // value untouched.
                    if (!TextUtils.isEmpty(oaid)) {
                        Zwsp.AddString(activity, "fenledor_device_id_cache", "imei", oaid);
                    }
                    init(activity);
                }

                @Override
                public void onFailed() {
                    init(activity);
                }
            });
            mMiitHelper.getDeviceIds(activity);
        } else {
            init(activity);
        }
    }

    public boolean isFenledor() {
        // An empty stored partner id is replaced with 162 and kept in the global, so a missing
        // zw_partner_id counts as isFenledor from then on. Only 162 and 168 return true; for
        // example 170 returns false.
        if (TextUtils.isEmpty(ZwBaseInfo.gPartner_id)) {
            ZwBaseInfo.gPartner_id = "162";
        }
        return ZwBaseInfo.gPartner_id.equals("168") || ZwBaseInfo.gPartner_id.equals("162");
    }

    public void init(final Activity activity) {
        // install is 1 until a successful init has stored the activation flag; once it is stored,
        // later inits send 0.
        install = 0;
        if (!ZwControlCenter.getInstance().isActive(activity)) {
            install = 1;
        }
        initGame(activity);
    }

    private void initGame(final Activity activity) {
        InitAPI.initSDK(activity, install, new ZwHttpCallback<InitBean>() {
            @Override
            public void onSuccess(InitBean response) {
                // Only code 200 stores the init data and sets fenledor_activate. Any other code,
                // or a transport failure, reports code 2, which sdkListener forwards as
                // onInitResult(2, ...).
                if (response.getCode() == 200) {
                    ZwSDK.getInstance().setInitData(response);
                    ZwUtils.setSharePreferences(activity, "fenledor_activate", true);
                    ZwSDK.getInstance().onResult(1, "fenledor sdk init success");
                } else {
                    ZwSDK.getInstance().onResult(2, "fenledor sdk init fail");
                }
            }

            @Override
            public void onFailed(String exception) {
                ZwSDK.getInstance().onResult(2, "fenledor sdk init fail");
            }
        });
    }

    public int getTargetSdkVersion(Context context) {
        return ZwUtils.getTargetSdkVersion(context);
    }

    /**
     * Status 2 selects channel login; any other value selects SDK login. When the server code is
     * not 200, or the request fails, the game gets a failed login (5).
     */
    private void switchLogin(final Activity activity) {
        // The request itself takes no activity; the activity passed in is used only by the
        // SDK-login branch.
        LoginImplAPI.switchLogin(new ZwHttpCallback<SwitchLoginBean>() {
            @Override
            public void onSuccess(SwitchLoginBean response) {
                if (response.getCode() == 200) {
                    // Status is stored before branching so that sdkListener.onLoginResult can
                    // check it later.
                    setStatus(response.getData().getStatus());
                    if (response.getData().getStatus() == 2) {
                        //渠道登录
                        FenledorUser.getInstance().login();
                    } else {
                        //SDK登录
                        ZwLoginControl.getInstance().sdkLogin(activity);
                    }

                } else {
                    ZwSDK.getInstance().onResult(5, response.getMessage());
                }
            }

            @Override
            public void onFailed(String exception) {
                ZwSDK.getInstance().onResult(5, exception);
            }
        });

    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
