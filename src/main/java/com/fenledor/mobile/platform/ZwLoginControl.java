package com.fenledor.mobile.platform;

import android.app.Activity;
import android.app.DialogFragment;
import android.text.TextUtils;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.dialog.ZWLoadingDialog;
import com.fenledor.mobile.dialog.ZwAutoLoginDialog;
import com.fenledor.mobile.dialog.ZwBindCardDialog;
import com.fenledor.mobile.dialog.ZwLoginDialog;
import com.fenledor.mobile.dialog.ZwQuickLoginDialog;
import com.fenledor.mobile.dialog.callback.ZwSwiAccountCallBack;
import com.fenledor.mobile.floatview.ZwFloatView;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.entity.UserBean;
import com.fenledor.mobile.net.utils.ToastUtil;
import com.fenledor.mobile.utils.ZwGetAccountUtil;
import com.fenledor.mobile.utils.ZwUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform's login: which screen opens, the account request, and what follows a login.
 */
public class ZwLoginControl {
    private static ZwLoginControl instance;

    public static ZwLoginControl getInstance() {
        if (instance == null) {
            instance = new ZwLoginControl();
        }
        return instance;
    }

    /**
     * The saved account logs in again by itself while auto login is on; otherwise the login
     * dialog opens.
     */
    public void sdkLogin(final Activity activity) {
        final String name = ZwGetAccountUtil.getName(activity);
        if (TextUtils.isEmpty(name) || !ZwUtils.getStringKeyForBoolValue(activity, "fenledor_auto_login")) {
            showLoginDialog(activity);
            return;
        }
        new ZwAutoLoginDialog(new ZwSwiAccountCallBack() {
            @Override
            public void swiAccount() {
                showLoginDialog(activity);
            }

            @Override
            public void timeOutLogin() {
                login(activity, name, ZwGetAccountUtil.getPassword(activity), null);
            }
        }, name).showAllowingStateLoss(activity.getFragmentManager(), "ZwAutoLoginDialog");
    }

    private void showLoginDialog(Activity activity) {
        activity.getFragmentManager().beginTransaction().add(new ZwLoginDialog(), "ZwLoginDialog")
                .addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Signs in with an account; the dialog it came from, if any, closes on success.
     */
    public void login(final Activity activity, final String name, final String password, final DialogFragment from) {
        ZWLoadingDialog.showDialogForLoading(activity);
        LoginImplAPI.login(name, password, new ZwHttpCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean response) {
                if (response.getCode() == 200) {
                    ZwBaseInfo.gUser = response.getData();
                    startFloatViewService(activity, name, password, false);
                    if (from != null) {
                        from.dismissAllowingStateLoss();
                    }
                } else {
                    ZWLoadingDialog.cancelDialogForLoading();
                    ToastUtil.showShort(activity, response.getMsg());
                    ZwSDK.getInstance().onResult(5, response.getMsg());
                }
            }

            @Override
            public void onFailed(String message) {
                ZWLoadingDialog.cancelDialogForLoading();
                ToastUtil.showShort(activity, message);
                ZwSDK.getInstance().onResult(5, message);
            }
        });
    }

    /**
     * After any login or register: keeps the account for auto login, hands the user to the game,
     * shows the float button, then the new account's screen or the real-name binding.
     */
    public void startFloatViewService(Activity activity, String name, String password, boolean quick) {
        ZWLoadingDialog.cancelDialogForLoading();
        ZwGetAccountUtil.saveLoginInfo(activity, name, password);
        ZwUtils.setSharePreferences(activity, "fenledor_auto_login", true);
        JSONObject json = new JSONObject();
        try {
            json.put("uid", ZwBaseInfo.gUser.getUser_id());
            json.put("user_name", ZwBaseInfo.gUser.getUsername());
            json.put("access_token", ZwBaseInfo.gUser.getAccess_token());
            json.put("sdk_token", ZwBaseInfo.gUser.getSdk_token());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ZwSDK.getInstance().onLoginResult(json.toString());
        ZwFloatView.getInstance().showFloatView(activity);
        if (quick) {
            new ZwQuickLoginDialog().showAllowingStateLoss(activity.getFragmentManager(), "ZwQuickLoginDialog");
        } else if (ZwBaseInfo.gUser.getOpen_bind() == 1 && ZwBaseInfo.gUser.getIs_idcard_check() == 0) {
            new ZwBindCardDialog().showAllowingStateLoss(activity.getFragmentManager(), "ZwBindCardDialog");
        }
    }
}
