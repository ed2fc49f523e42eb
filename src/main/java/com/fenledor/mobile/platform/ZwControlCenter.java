/*
 * Holds the platform's own logout, exit, role-data and payment logic behind ZwConnectSDK, together
 * with the shared state those flows use. saveAppInfo copies app data into ZwBaseInfo globals and
 * submitExtraData keeps the latest role data. The two pay entry points fetch an order from the
 * server, keep it with the pay parameters, and then show a pay dialog or hand off to the channel
 * plugin. Outcomes go back as ZwSDK result codes: 8 for logout, 36 for exit, 41 when an order is
 * ready, 42 when data is submitted and 11 when payment fails.
 */
package com.fenledor.mobile.platform;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.game.sdk.ZwUserExtraData;
import com.fenledor.game.sdk.plugin.FenledorPay;
import com.fenledor.mobile.base.ZwAppInfo;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.dialog.ZWLoadingDialog;
import com.fenledor.mobile.dialog.ZwBindCardDialog;
import com.fenledor.mobile.dialog.ZwStartPayDialog;
import com.fenledor.mobile.floatview.ZwFloatView;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.api.PayImplApi;
import com.fenledor.mobile.net.entity.BaseResponse;
import com.fenledor.mobile.net.entity.ZwOrder;
import com.fenledor.mobile.net.entity.ZwOrderBean;
import com.fenledor.mobile.net.utils.ToastUtil;
import com.fenledor.mobile.utils.HandlerThreadUtils;
import com.fenledor.mobile.utils.ZwUtils;

public class ZwControlCenter {
    private static ZwControlCenter instance;
    /**
     * Latest role data passed to submitExtraData; null until the first call.
     */
    private ZwUserExtraData extraData;
    /**
     * order and payParams describe the latest pay request: each pay entry point overwrites
     * payParams at once, but order only when the server answers 200.
     */
    private ZwOrder order;

    public ZwOrder getOrder() {
        return order;
    }

    public ZwPayParams getPayParams() {
        return payParams;
    }

    private ZwPayParams payParams;

    public static ZwControlCenter getInstance() {
        if (instance == null) {
            instance = new ZwControlCenter();
        }
        return instance;
    }

    public ZwUserExtraData getUserExtraData(){
        return extraData;
    }

    public void sdkLogout(Activity activity) {

        // The token is cleared first; then the floating view is removed, auto-login is turned off,
        // code 8 is reported (which sdkListener turns into onLogout) and pending
        // HandlerThreadUtils callbacks are removed.
        setUserInfoNull();

        ZwFloatView.getInstance().onDestroyFloatView();
        ZwUtils.setSharePreferences(activity, "fenledor_auto_login", false);
        ZwSDK.getInstance().onResult(8, "logout success");
        HandlerThreadUtils.getInstance().removeCallbacks();
    }

    public void sdkExit(Activity activity) {
        // Only reports code 36; nothing is cleared or torn down here.
        ZwSDK.getInstance().onResult(36, "exit success");
    }

    /**
     * Writes every app-info field into ZwBaseInfo globals. Later code, for example isFenledor,
     * reads from there.
     */
    public void saveAppInfo(ZwAppInfo appInfo) {
        ZwBaseInfo.gContext = appInfo.getCtx();
        ZwBaseInfo.gGame_id = appInfo.getGame_id();
        ZwBaseInfo.gGame_pkg = appInfo.getGame_pkg();
        // This can store an empty value when zw_partner_id is absent; isFenledor later replaces an
        // empty value with 162.
        ZwBaseInfo.gPartner_id = appInfo.getPartner_id();
        ZwBaseInfo.gAd_mark = appInfo.getAd_mark();


    }

    //将传入的方向值映射为屏幕方向
    public void setScreenOrientation(int orientation) {
        // Any input other than 0, 1 or 3 keeps the default, the sensor's orientation. Input 0 means
        // portrait and input 1 landscape.
        ZwBaseInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        switch (orientation) {
            case 0:
                ZwBaseInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case 1:
                ZwBaseInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case 3:
                ZwBaseInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                break;
        }
    }

    public void submitExtraData(final ZwUserExtraData extraData) {
        // The data is stored and code 42 sent before the request, so both happen whatever the
        // server answers; the response code is only logged, and a failure is ignored.
        this.extraData = extraData;
        ZwSDK.getInstance().onResult(42, "sdk submitExtraData");
        LoginImplAPI.submitExtraData(extraData, new ZwHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                Log.d("TAG", "code: " + response.getCode());
            }

            @Override
            public void onFailed(String exception) {

            }
        });
    }

    //支付入口
    public void sdkPay(final Activity activity, final ZwPayParams payParams) {
        this.payParams = payParams;
        // The loading dialog shown here is closed first in both callbacks.
        ZWLoadingDialog.showDialogForLoading(activity);
        PayImplApi.getOrder(activity, payParams, new ZwHttpCallback<ZwOrderBean>() {
            @Override
            public void onSuccess(ZwOrderBean response) {
                ZWLoadingDialog.cancelDialogForLoading();
                // A 200 answer keeps the order, copies its orderid into payParams, reports 41 and
                // opens the pay dialog. A 400 answer shows the server message and the bind-card
                // dialog and reports 11. Any other code reports 11 with a toast.
                if (response.getCode() == 200) {
                    order = response.data;
                    //上报订单号
                    payParams.setOrderID(response.data.getOrderid());
                    ZwSDK.getInstance().onResult(41, "get order success");

                    showPayDialog(activity);

                } else if (response.getCode() == 400) {
                    ToastUtil.showLong(activity, response.getMessage());
                    //余额不足
                    new ZwBindCardDialog().show(activity.getFragmentManager(), "cardDialog");
                    ZwSDK.getInstance().onResult(11, "get oder fail");
                } else {
                    ZwSDK.getInstance().onResult(11, "get oder fail");
                    ToastUtil.showLong(activity, response.getMessage());
                }
            }

            @Override
            public void onFailed(String exception) {
                // A transport failure only closes the loader and shows a short toast; no pay
                // result code is sent here.
                ZWLoadingDialog.cancelDialogForLoading();
                ToastUtil.showShort(activity, exception);
            }
        });
    }

    //合并支付入口
    public void sdkAuthPay(final Activity activity, final ZwPayParams payParams) {

        // Same flow as sdkPay, but the order also carries ext, copied into payParams, and a
        // payType that picks the payer.
        this.payParams = payParams;
        ZWLoadingDialog.showDialogForLoading(activity);
        PayImplApi.getAuthOrder(activity, payParams, new ZwHttpCallback<ZwOrderBean>() {
            @Override
            public void onSuccess(ZwOrderBean response) {
                ZWLoadingDialog.cancelDialogForLoading();
                if (response.getCode() == 200) {
                    order = response.data;
                    //上报订单号
                    payParams.setOrderID(response.data.getOrderid());
                    payParams.setExtension(response.data.getExt());
                    ZwSDK.getInstance().onResult(41, "get auth order success");
                    // payType 1 hands payParams, now with orderid and ext, to FenledorPay; any
                    // other value opens the SDK pay dialog as sdkPay does.
                    if (response.data.getPayType()==1){
                        //渠道支付
                        FenledorPay.getInstance().pay(payParams);
                    }else {
                        //SDK支付
                        showPayDialog(activity);
                    }


                } else if (response.getCode() == 400) {
                    ToastUtil.showLong(activity, response.getMessage());
                    //余额不足
                    new ZwBindCardDialog().show(activity.getFragmentManager(), "cardDialog");
                    ZwSDK.getInstance().onResult(11, "get oder fail");
                } else {
                    ToastUtil.showLong(activity, response.getMessage());
                    ZwSDK.getInstance().onResult(11, "get oder fail");
                }
            }

            @Override
            public void onFailed(String exception) {
                ZWLoadingDialog.cancelDialogForLoading();
                ToastUtil.showShort(activity, exception);
            }
        });
    }

    public void showPayDialog(Activity activity){
        new ZwStartPayDialog().show(activity.getFragmentManager(), "ZwStartPayDialog");
    }

    public boolean isActive(Context context) {
        // Reads the fenledor_activate flag that ZwConnectSDK stores after a 200 init response;
        // ZwConnectSDK.init sends install 1 while this is false.
        return ZwUtils.getStringKeyForBoolValue(context, "fenledor_activate");
    }

    private void setUserInfoNull() {
        // With no token present nothing is cleared, not even the ZwSDK user. Otherwise the fields
        // are reset on the existing token object, so any other holder of that reference sees
        // userID 0 and suc false.
        if (ZwSDK.getInstance().getZWToken() != null) {
            ZwSDK.getInstance().getZWToken().setExtension(null);
            ZwSDK.getInstance().getZWToken().setSdkUserID(null);
            ZwSDK.getInstance().getZWToken().setSdkUsername(null);
            ZwSDK.getInstance().getZWToken().setToken(null);
            ZwSDK.getInstance().getZWToken().setSuc(false);
            ZwSDK.getInstance().getZWToken().setUserID(0);
            ZwSDK.getInstance().getZWToken().setUsername(null);
            ZwSDK.getInstance().setUserNull();
        }
    }

    public void queryAntiAddiction(final Activity activity) {
        // The bind-card dialog appears only when a user is stored and its is_idcard_check equals
        // 0; with no user, or any other value, nothing happens.
        if (ZwBaseInfo.gUser != null && ZwBaseInfo.gUser.getIs_idcard_check() == 0) {
            new ZwBindCardDialog().showAllowingStateLoss(activity.getFragmentManager(), "ZwBindCardDialog");
        }
    }
}
